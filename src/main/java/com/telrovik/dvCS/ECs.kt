/*
 * Implements Case without contacting any device, so most methods return a fixed value. Queries
 * come back wrapped in ApiResult as empty lists, maps or strings, false, -1 or default-constructed
 * beans, and commands report false. The class holds no fields, so the order of calls has no effect
 * on any result. The exceptions are getLiveStreamPlayer, which builds a real
 * GeneralIJKLiveStreamPlayer, getChip, which reports Chip.None, and getSdInfo and getDbFile, which
 * return their value without an ApiResult wrapper.
 */
package com.telrovik.dvCS

import android.content.Context
import com.telrovik.dvCS.dvcsBean.AlbumDirectory
import com.telrovik.dvCS.dvcsBean.DeviceConfig
import com.telrovik.dvCS.dvcsBean.FileMetadata
import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCS.dvcsBean.RecordSettings
import com.telrovik.dvCS.dvcsBean.WorkMode
import com.telrovik.dvCS.dvcsPer.LiveStreamPlayer
import com.telrovik.dvCS.dvcsPer.ijk.GeneralIJKLiveStreamPlayer
import com.telrovik.dvCS.dvcsPre.bsPrefcksn
import com.telrovik.dvCom.yh.httpTolNoe.ApiResult
import java.io.File

/** Case without a device behind it: every call returns an empty, false or -1 result. */
class ECs: Case() {
    /**
     * Both mode and context are ignored, and the empty list leaves callers with no preferences to
     * iterate.
     */
    override suspend fun getPreferences(mode: CameraMode, context: Context): ApiResult<List<bsPrefcksn>> {
        return ApiResult(data = emptyList())
    }

    /**
     * Each call constructs a new player, so two calls yield two separate instances;
     * getLiveStreamUrl below gives it only an empty string to play.
     */
    override fun getLiveStreamPlayer(): LiveStreamPlayer {
        return GeneralIJKLiveStreamPlayer()
    }

    override fun getChip(): Chip {
        return Chip.None
    }

    /**
     * Returns Unit without filling anything, so nothing is mapped after this call.
     */
    override suspend fun getTransMap() {
    }

    override suspend fun chackPhotoNumber(): Boolean {
        return false
    }

    /**
     * Wraps a default-constructed DeviceConfig rather than null, so callers reading fields get default
     * values.
     */
    override suspend fun connectTo(): ApiResult<DeviceConfig> {
        return ApiResult(data = DeviceConfig())
    }
    /**
     * Unlike most overrides here, this one is not suspend, so it can be called outside a
     * coroutine.
     */
    override fun checkCard(): ApiResult<Boolean> {
        return ApiResult(data = false)
    }
    /**
     * Returned bare rather than inside ApiResult, so callers read the default sdInfo fields
     * directly.
     */
    override suspend fun getSdInfo(): sdInfo {
        return sdInfo()
    }

    override suspend fun getMp4Mode(): Boolean {
        return false
    }

    /**
     * The flag is false and the level is -1, so a caller that checks the flag first never reads
     * the -1 as a level.
     */
    override suspend fun getBatteryLevel(): ApiResult<Pair<Boolean, Int>> {
        return ApiResult(data = false to -1)
    }

    override suspend fun getMp4FblCurr(mode: CameraMode): ApiResult<String> {
        return ApiResult(data ="")
    }

    override suspend fun getPicFblCurr(mode: CameraMode): ApiResult<String> {
        return ApiResult(data = "")
    }
    override suspend fun getTimeInterval(mode: CameraMode): ApiResult<String> {
        return ApiResult(data = "")
    }

    override suspend fun getValue(key: String): ApiResult<String> {
        return ApiResult(data = "")
    }

override suspend fun syncTime(): ApiResult<Boolean> {
    return ApiResult(data = false)
}

    /**
     * Does nothing, so calling it on any schedule sends nothing anywhere.
     */
    override suspend fun sendHeartbeat() {
    }

    override suspend fun getDeviceStatus(): ApiResult<RecordSettings> {
        return ApiResult(data = RecordSettings())
    }

    override suspend fun capture(caseWorkMode: CameraMode, work: Boolean): ApiResult<Boolean> {
        return ApiResult(data = false)
    }

    override suspend fun record(mode: CameraMode, work: Boolean): ApiResult<Boolean> {
        return ApiResult(data = false)
    }

    override suspend fun uploadCamFile(path: String): ApiResult<Boolean> {
        return ApiResult(data = false)
    }

    override suspend fun uploadCamFileList(paths: List<String>): ApiResult<Map<String, Boolean>> {
        TODO("Not yet implemented")
    }

    /**
     * The mode, name and value are ignored, and false is reported for every setting.
     */
    override suspend fun set2ParValue(mode: CameraMode, name: String, value: String): ApiResult<Boolean> {
        return ApiResult(data = false)
    }
    /**
     * The sysKey flag makes no difference; this overload also reports false.
     */
    override suspend fun set2ParValue(name: String, value: String, sysKey: Boolean): ApiResult<Boolean> {
        return ApiResult(data = false)
    }

    override suspend fun getParValue(mode: CameraMode): ApiResult<Map<String, String>> {
        return ApiResult(data = emptyMap())
    }

    /**
     * The same empty string is returned whether b is true or false.
     */
    override suspend fun zoomDv(b: Boolean): ApiResult<String>{
        return ApiResult(data = "")
    }
    override suspend fun getParValue(keys: List<String>): ApiResult<Map<String, String>> {
        return ApiResult(data = emptyMap())
    }
    override suspend fun set2Mode(mode: CameraMode): ApiResult<Boolean> {
        return ApiResult(data = false)
    }

    override suspend fun set2HuiFangMode(mode: CameraMode): ApiResult<Boolean> {
        return ApiResult(data = false)
    }

    override suspend fun getResolution(mode: CameraMode): ApiResult<Pair<String, Int>> {
        // Empty string and -1 follow the same no-value convention as getBatteryLevel.
        return ApiResult(data = "" to -1)
    }

    override suspend fun formatCard(): ApiResult<Boolean> {
        return ApiResult(data = false)
    }
    override suspend fun restartDevice(): ApiResult<Boolean> {
        return ApiResult(data = false)
    }
    override suspend fun set2WiFiInfo(name: String, password: String): ApiResult<Boolean> {
        return ApiResult(data = false)
    }
    override suspend fun set2WiFiName(name: String): ApiResult<Boolean> {
        return ApiResult(data = false)
    }
    override suspend fun set2WiFiPwd(password: String): ApiResult<Boolean> {
        return ApiResult(data = false)
    }
    /**
     * -1 is returned in place of a loop time.
     */
    override suspend fun getLoopTime(): ApiResult<Int> {
        return ApiResult(data = -1)
    }

    /**
     * The file is never read and progressCallback is never invoked, so a caller waiting on
     * progress gets no updates before this result.
     */
    override suspend fun genXiangFirmwareSghd(
        file: File,
        progressCallback: Callback
    ): ApiResult<Pair<Int, String>> {
        // The order here is -1 first, then the empty string, the reverse of getResolution.
        return ApiResult(data = -1 to "")
    }

    override suspend fun selectCameraSdagh(id: Int): ApiResult<Boolean> {
       return ApiResult(data = false)
    }

    override suspend fun initAlbMedia(context: Context): ApiResult<Boolean> {
        return ApiResult(data = false)
    }

    /**
     * Neither the db name nor the directory index changes the empty result.
     */
    override suspend fun getMediaFilesDb(db:String,directory: Int): ApiResult<List<MediaJsdsd>> {
        return ApiResult(data = emptyList())
    }

    override suspend fun getDbFile(outPath: String): Boolean {
        return false
    }

    override suspend fun getAlbumFolders(): ApiResult<List<AlbumDirectory>> {
        return ApiResult(data = emptyList())
    }
    /**
     * The return type is inferred from the expression as ApiResult<List<MediaJsdsd>>, which has to
     * match the declared override type; the page number is ignored.
     */
    override suspend fun getMediaFiles(directoryName: String, page: Int) = ApiResult(data =emptyList<MediaJsdsd>())
    /**
     * The url is ignored, and the result always holds a FileMetadata built from 0L, 0L and an
     * empty string.
     */
    override suspend fun getMediaFileInfo(url: String) = ApiResult(data =FileMetadata(0L, 0L, ""))

    override fun getLiveStreamUrl(): ApiResult<String> {
        return ApiResult(data = "")
    }

    /**
     * An empty array means no work mode is offered to callers building a mode list.
     */
    override fun getSupportModeList(): Array<WorkMode> {
        return emptyArray()
    }


}
