package com.telrovik.dvCS

import android.content.Context
import com.telrovik.dvCS.dvcsBean.AlbDirFaasa
import com.telrovik.dvCS.dvcsBean.DeviceConfig
import com.telrovik.dvCS.dvcsBean.FileMetadata
import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCS.dvcsBean.RecordSettings
import com.telrovik.dvCS.dvcsBean.WorkMode
import com.telrovik.dvCS.dvcsPer.PlLvStrHsdf
import com.telrovik.dvCS.dvcsPre.bsPrefcksn
import com.telrovik.dvCom.yh.httpTolNoe.ResoutApDA
import java.io.File

/**
 * Every call except getSdInfo, getDbFile and a few no-result calls returns a ResoutApDA wrapper,
 * so callers read results through one type.
 */
interface CsFghj {
    suspend fun connectTo(): ResoutApDA<DeviceConfig>
    suspend fun getDeviceStatus(): ResoutApDA<RecordSettings>

    /**
     * Returns Case.sdInfo directly, without the ResoutApDA wrapper the other queries use.
     */
    suspend fun getSdInfo(): Case.sdInfo
    suspend fun geShihuaCard(): ResoutApDA<Boolean>
    /**
     * Not suspend, unlike geShihuaCard, so it can be called outside a coroutine.
     */
    fun checkCard(): ResoutApDA<Boolean>
    suspend fun getLoopTime(): ResoutApDA<Int>
    suspend fun set2WiFiInfo(name: String, password: String): ResoutApDA<Boolean>
    suspend fun set2WiFiName(name: String): ResoutApDA<Boolean>
    suspend fun set2WiFiPwd(password: String): ResoutApDA<Boolean>
    suspend fun getAlbFileJiaList(): ResoutApDA<List<AlbDirFaasa>>

    suspend fun chackPhotoNumber(): Boolean
    suspend fun getMp4Mode(): Boolean
    /**
     * Two overloads: this one takes a work mode, the next a sysKey flag instead of a mode.
     */
    suspend fun set2ParValue(mode: CsWmJk, name: String, value: String): ResoutApDA<Boolean>
    suspend fun set2ParValue(name: String, value: String,sysKey:Boolean): ResoutApDA<Boolean>
    suspend fun zoomDv(b: Boolean): ResoutApDA<String>
    suspend fun getMp4FblCurr(mode: CsWmJk): ResoutApDA<String>
    suspend fun getPicFblCurr(mode: CsWmJk): ResoutApDA<String>
    suspend fun getTimeInterval(mode: CsWmJk): ResoutApDA<String>
    suspend fun getResolutionSADudgd(mode: CsWmJk): ResoutApDA<Pair<String,Int>>
    suspend fun getValue(key: String): ResoutApDA<String>
    suspend fun getParValue(mode: CsWmJk): ResoutApDA<Map<String, String>>
    /**
     * Overload of the mode-based getParValue that takes an explicit key list instead.
     */
    suspend fun getParValue(keys: List<String>): ResoutApDA<Map<String, String>>
    suspend fun getPrefersadafaces(mode: CsWmJk, context: Context): ResoutApDA<List<bsPrefcksn>>

    suspend fun set2Mode(mode: CsWmJk): ResoutApDA<Boolean>
    suspend fun set2HuiFangMode(mode: CsWmJk): ResoutApDA<Boolean>
    suspend fun getMediaFilesDb(db: String, directory: Int): ResoutApDA<List<MediaJsdsd>>

    suspend fun getMediaFiles(directoryName: String, page: Int): ResoutApDA<List<MediaJsdsd>>
    suspend fun getMediaFileInfo(url: String): ResoutApDA<FileMetadata>
    suspend fun capture(caseWorkMode: CsWmJk, work: Boolean): ResoutApDA<Boolean>
    suspend fun record(mode: CsWmJk, work: Boolean): ResoutApDA<Boolean>

    suspend fun uploadCamFile(path: String): ResoutApDA<Boolean>
    suspend fun uploadCamFileList(paths: List<String>): ResoutApDA<Map<String,Boolean>>
    
    suspend fun genXiangFirmwareSghd(file: File, progressCallback: Callback): ResoutApDA<Pair<Int,String>>
    suspend fun selectCameraSdagh(id: Int): ResoutApDA<Boolean>
    suspend fun initAlbMedia(context: Context): ResoutApDA<Boolean>
    /**
     * Player, URL, mode list, chip and release are plain functions and need no coroutine scope.
     */
    fun getLiveStreamPlayer():PlLvStrHsdf

    fun getLiveStreamUrl(): ResoutApDA<String>
    fun getSupportModeList(): Array<WorkMode>
    fun getChip(): Chip
    fun release()
    suspend fun getTransMap()
    /**
     * Empty default body, so implementations override settingEnter and settingExit only when they
     * need them.
     */
    suspend fun settingEnter() {}
    suspend fun getDianLiang(): ResoutApDA<Pair<Boolean, Int>>
    suspend fun settingExit() {}
    suspend fun syncTime(): ResoutApDA<Boolean>
    suspend fun sendHeartbeat()
    /**
     * Reports success as a bare Boolean, not through ResoutApDA.
     */
    suspend fun getDbFile(outPath: String): Boolean
    suspend fun restartDevice(): ResoutApDA<Boolean>

}

typealias CameraApi = CsFghj
