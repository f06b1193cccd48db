package com.telrovik.dvCS

import android.content.Context
import com.telrovik.dvCS.dvcsBean.AlbDirFaasa
import com.telrovik.dvCS.dvcsBean.DeviceConfig
import com.telrovik.dvCS.dvcsBean.FileMetadata
import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCS.dvcsBean.RecordSettings
import com.telrovik.dvCS.dvcsBean.WorkMode
import com.telrovik.dvCS.dvcsPer.PlLvStrHsdf
import com.telrovik.dvCS.dvcsPer.ijk.GeneralIJKLiveStreamPlayer
import com.telrovik.dvCS.dvcsPre.bsPrefcksn
import com.telrovik.dvCom.yh.httpTolNoe.ResoutApDA
import java.io.File

/** Case without a device behind it: every call returns an empty, false or -1 result. */
class ECs: Case() {
    override suspend fun getPrefersadafaces(mode: CsWmJk, context: Context): ResoutApDA<List<bsPrefcksn>> {
        return ResoutApDA(data = emptyList())
    }

    /**
     * Builds a new GeneralIJKLiveStreamPlayer on every call, so callers get separate player
     * instances.
     */
    override fun getLiveStreamPlayer(): PlLvStrHsdf {
        return GeneralIJKLiveStreamPlayer()
    }

    /**
     * Chip.None lets callers that branch on getChip tell this case apart from one backed by a
     * device.
     */
    override fun getChip(): Chip {
        return Chip.None
    }

    /**
     * No-op, so repeated calls have no side effect.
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
    override suspend fun connectTo(): ResoutApDA<DeviceConfig> {
        return ResoutApDA(data = DeviceConfig())
    }
    override fun checkCard(): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }
    override suspend fun getSdInfo(): sdInfo {
        return sdInfo()
    }

    override suspend fun getMp4Mode(): Boolean {
        return false
    }

    /**
     * Same false and -1 pair used elsewhere in this class to mean no reading.
     */
    override suspend fun getDianLiang(): ResoutApDA<Pair<Boolean, Int>> {
        return ResoutApDA(data = false to -1)
    }

    override suspend fun getMp4FblCurr(mode: CsWmJk): ResoutApDA<String> {
        return ResoutApDA(data ="")
    }

    override suspend fun getPicFblCurr(mode: CsWmJk): ResoutApDA<String> {
        return ResoutApDA(data = "")
    }
    override suspend fun getTimeInterval(mode: CsWmJk): ResoutApDA<String> {
        return ResoutApDA(data = "")
    }

    override suspend fun getValue(key: String): ResoutApDA<String> {
        return ResoutApDA(data = "")
    }

override suspend fun syncTime(): ResoutApDA<Boolean> {
    return ResoutApDA(data = false)
}

    /**
     * No-op, so a periodic heartbeat loop sends nothing.
     */
    override suspend fun sendHeartbeat() {
    }

    override suspend fun getDeviceStatus(): ResoutApDA<RecordSettings> {
        return ResoutApDA(data = RecordSettings())
    }

    override suspend fun capture(caseWorkMode: CsWmJk, work: Boolean): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }

    override suspend fun record(mode: CsWmJk, work: Boolean): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }

    override suspend fun uploadCamFile(path: String): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }

    override suspend fun uploadCamFileList(paths: List<String>): ResoutApDA<Map<String, Boolean>> {
        // Unlike the other members, this one throws NotImplementedError when called.
        TODO("Not yet implemented")
    }

    /**
     * Returns false whatever mode, name or value is passed.
     */
    override suspend fun set2ParValue(mode: CsWmJk, name: String, value: String): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }
    override suspend fun set2ParValue(name: String, value: String, sysKey: Boolean): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }

    override suspend fun getParValue(mode: CsWmJk): ResoutApDA<Map<String, String>> {
        return ResoutApDA(data = emptyMap())
    }

    override suspend fun zoomDv(b: Boolean): ResoutApDA<String>{
        return ResoutApDA(data = "")
    }
    override suspend fun getParValue(keys: List<String>): ResoutApDA<Map<String, String>> {
        return ResoutApDA(data = emptyMap())
    }
    override suspend fun set2Mode(mode: CsWmJk): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }

    override suspend fun set2HuiFangMode(mode: CsWmJk): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }

    override suspend fun getResolutionSADudgd(mode: CsWmJk): ResoutApDA<Pair<String, Int>> {
        // Empty string and -1 follow the same no-value convention as getDianLiang.
        return ResoutApDA(data = "" to -1)
    }

    override suspend fun geShihuaCard(): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }
    override suspend fun restartDevice(): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }
    override suspend fun set2WiFiInfo(name: String, password: String): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }
    override suspend fun set2WiFiName(name: String): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }
    override suspend fun set2WiFiPwd(password: String): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }
    override suspend fun getLoopTime(): ResoutApDA<Int> {
        return ResoutApDA(data = -1)
    }

    override suspend fun genXiangFirmwareSghd(
        file: File,
        progressCallback: Callback
    ): ResoutApDA<Pair<Int, String>> {
        // The order here is -1 first, then the empty string, the reverse of getResolutionSADudgd.
        return ResoutApDA(data = -1 to "")
    }

    override suspend fun selectCameraSdagh(id: Int): ResoutApDA<Boolean> {
       return ResoutApDA(data = false)
    }

    override suspend fun initAlbMedia(context: Context): ResoutApDA<Boolean> {
        return ResoutApDA(data = false)
    }

    override suspend fun getMediaFilesDb(db:String,directory: Int): ResoutApDA<List<MediaJsdsd>> {
        return ResoutApDA(data = emptyList())
    }

    /**
     * Returns false and writes nothing to outPath.
     */
    override suspend fun getDbFile(outPath: String): Boolean {
        return false
    }

    override suspend fun getAlbFileJiaList(): ResoutApDA<List<AlbDirFaasa>> {
        return ResoutApDA(data = emptyList())
    }
    /**
     * The explicit type argument is needed because the expression body gives the return type, and
     * a bare emptyList() has nothing to infer MediaJsdsd from.
     */
    override suspend fun getMediaFiles(directoryName: String, page: Int) = ResoutApDA(data =emptyList<MediaJsdsd>())
    /**
     * Both numeric fields are 0L and the text is empty.
     */
    override suspend fun getMediaFileInfo(url: String) = ResoutApDA(data =FileMetadata(0L, 0L, ""))

    override fun getLiveStreamUrl(): ResoutApDA<String> {
        return ResoutApDA(data = "")
    }

    /**
     * Empty array, so any list built from supported modes has no entries.
     */
    override fun getSupportModeList(): Array<WorkMode> {
        return emptyArray()
    }


}
