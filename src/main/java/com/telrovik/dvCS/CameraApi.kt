package com.telrovik.dvCS

import android.content.Context
import com.telrovik.dvCS.dvcsBean.AlbumDirectory
import com.telrovik.dvCS.dvcsBean.DeviceConfig
import com.telrovik.dvCS.dvcsBean.FileMetadata
import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCS.dvcsBean.RecordSettings
import com.telrovik.dvCS.dvcsBean.WorkMode
import com.telrovik.dvCS.dvcsPer.LiveStreamPlayer
import com.telrovik.dvCS.dvcsPre.bsPrefcksn
import com.telrovik.dvCom.yh.httpTolNoe.ApiResult
import java.io.File

/**
 * Every call except getSdInfo, getDbFile and a few no-result calls returns a ApiResult wrapper,
 * so callers read results through one type.
 */
interface CameraApi {
    suspend fun connectTo(): ApiResult<DeviceConfig>
    suspend fun getDeviceStatus(): ApiResult<RecordSettings>

    /**
     * Returns Case.sdInfo directly, without the ApiResult wrapper the other queries use.
     */
    suspend fun getSdInfo(): Case.sdInfo
    suspend fun formatCard(): ApiResult<Boolean>
    /**
     * Not suspend, unlike formatCard, so it can be called outside a coroutine.
     */
    fun checkCard(): ApiResult<Boolean>
    suspend fun getLoopTime(): ApiResult<Int>
    suspend fun set2WiFiInfo(name: String, password: String): ApiResult<Boolean>
    suspend fun set2WiFiName(name: String): ApiResult<Boolean>
    suspend fun set2WiFiPwd(password: String): ApiResult<Boolean>
    suspend fun getAlbumFolders(): ApiResult<List<AlbumDirectory>>

    suspend fun chackPhotoNumber(): Boolean
    suspend fun getMp4Mode(): Boolean
    /**
     * Two overloads: this one takes a work mode, the next a sysKey flag instead of a mode.
     */
    suspend fun set2ParValue(mode: CameraMode, name: String, value: String): ApiResult<Boolean>
    suspend fun set2ParValue(name: String, value: String,sysKey:Boolean): ApiResult<Boolean>
    suspend fun zoomDv(b: Boolean): ApiResult<String>
    suspend fun getMp4FblCurr(mode: CameraMode): ApiResult<String>
    suspend fun getPicFblCurr(mode: CameraMode): ApiResult<String>
    suspend fun getTimeInterval(mode: CameraMode): ApiResult<String>
    suspend fun getResolution(mode: CameraMode): ApiResult<Pair<String,Int>>
    suspend fun getValue(key: String): ApiResult<String>
    suspend fun getParValue(mode: CameraMode): ApiResult<Map<String, String>>
    /**
     * Overload of the mode-based getParValue that takes an explicit key list instead.
     */
    suspend fun getParValue(keys: List<String>): ApiResult<Map<String, String>>
    suspend fun getPreferences(mode: CameraMode, context: Context): ApiResult<List<bsPrefcksn>>

    suspend fun set2Mode(mode: CameraMode): ApiResult<Boolean>
    suspend fun set2HuiFangMode(mode: CameraMode): ApiResult<Boolean>
    suspend fun getMediaFilesDb(db: String, directory: Int): ApiResult<List<MediaJsdsd>>

    suspend fun getMediaFiles(directoryName: String, page: Int): ApiResult<List<MediaJsdsd>>
    suspend fun getMediaFileInfo(url: String): ApiResult<FileMetadata>
    suspend fun capture(caseWorkMode: CameraMode, work: Boolean): ApiResult<Boolean>
    suspend fun record(mode: CameraMode, work: Boolean): ApiResult<Boolean>

    suspend fun uploadCamFile(path: String): ApiResult<Boolean>
    suspend fun uploadCamFileList(paths: List<String>): ApiResult<Map<String,Boolean>>
    
    suspend fun genXiangFirmwareSghd(file: File, progressCallback: Callback): ApiResult<Pair<Int,String>>
    suspend fun selectCameraSdagh(id: Int): ApiResult<Boolean>
    suspend fun initAlbMedia(context: Context): ApiResult<Boolean>
    /**
     * Player, URL, mode list, chip and release are plain functions and need no coroutine scope.
     */
    fun getLiveStreamPlayer():LiveStreamPlayer

    fun getLiveStreamUrl(): ApiResult<String>
    fun getSupportModeList(): Array<WorkMode>
    fun getChip(): Chip
    fun release()
    suspend fun getTransMap()
    /**
     * Empty default body, so implementations override settingEnter and settingExit only when they
     * need them.
     */
    suspend fun settingEnter() {}
    suspend fun getBatteryLevel(): ApiResult<Pair<Boolean, Int>>
    suspend fun settingExit() {}
    suspend fun syncTime(): ApiResult<Boolean>
    suspend fun sendHeartbeat()
    /**
     * Reports success as a bare Boolean, not through ApiResult.
     */
    suspend fun getDbFile(outPath: String): Boolean
    suspend fun restartDevice(): ApiResult<Boolean>

}

