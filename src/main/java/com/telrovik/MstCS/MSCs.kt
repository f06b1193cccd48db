package com.telrovik.MstCS

import android.content.Context
import android.util.Log
import com.newcam.aarlibrary.R
import com.telrovik.dvCS.Callback
import com.telrovik.dvCS.Case
import com.telrovik.dvCS.Chip
import com.telrovik.dvCS.CameraMode
import com.telrovik.dvCS.dvcsBean.AlbumDirectory
import com.telrovik.dvCS.dvcsBean.DeviceConfig
import com.telrovik.dvCS.dvcsBean.FileMetadata
import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCS.dvcsBean.WorkMode
import com.telrovik.dvCS.dvcsBean.RecordSettings
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsPer.LiveStreamPlayer
import com.telrovik.dvCS.dvcsPer.ijk.GeneralIJKLiveStreamPlayer
import com.telrovik.dvCS.dvcsPre.bsPrefcksn
import com.telrovik.dvCom.yh.httpTolNoe.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The MStar camera (gateway 192.168.1.1): requests through MSPr (Config.cgi, "0\nOK\nkey=value"),
 * events as text ("action=…\nstatus=…") through CaseEventManager on UDP 49142.
 */
class MSCs : Case(), CaseEventManager.EventMessage {

    val protocol = MSPr()

    private val tag = "MSCs"

    /** The camera's Wi-Fi name, read on connect (IjkPlayerView picks its 8K set-up by it). */
    var deviceName: String = ""
        private set

    private var version = ""
    private var hasSdcard = false
    /** Loop length in minutes (Camera.Menu.LRecTime) while the camera is in loop mode, else -1. */
    private var maxLoopRecordTime = -1
    private lateinit var tMap: Map<String, MsTranslation>
    private var cameraEventMessage: CaseEventManager? = null

    private fun ApiResult<MSPr.Response>.toApiResultBoolean(): ApiResult<Boolean> {
        val ok = data?.success == true
        return ApiResult(resultCode = if (ok) 0 else -1, data = ok)
    }

    private fun Boolean.toApiResultBoolean(): ApiResult<Boolean> =
        ApiResult(resultCode = if (this) 0 else -1, data = this)

    private fun Int.toApiResult(): ApiResult<Int> =
        ApiResult(resultCode = if (this != -1) 0 else -1, data = this)

    /** "MODE0".."MODE7" as the camera names its work modes; anything else is CASE_MODE_NONE. */
    private fun initMode(value: String?): CameraMode =
        getSupportModeList().find { it.value == value }?.mode ?: CameraMode.CASE_MODE_NONE

    // ---- events ----------------------------------------------------------------------------

    override suspend fun openEventConnection() {
        if (cameraEventMessage == null)
            cameraEventMessage = CaseEventManager(protocol.ip, this)
        cameraEventMessage?.connectTo()
    }

    override fun closeEventConnection() {
        cameraEventMessage?.onRelease()
    }

    override fun release() {
        super.release()
        closeEventConnection()
    }

    override fun onEventMessage(event: Int, info: Any?) {
        Log.d(tag, "onEventMessage event=$event info=$info")
        info?.let { dispatchEvent(PlayerEvent.XiangjiEvNo(event, it as String)) }
    }

    override fun onInfo(info: String?) {
        dispatchEvent(PlayerEvent.bzdSsm(info ?: ""))
    }

    // ---- connection and status -------------------------------------------------------------

    override fun getChip(): Chip = Chip.MStar

    override fun getLiveStreamPlayer(): LiveStreamPlayer = GeneralIJKLiveStreamPlayer()

    override fun getSupportModeList(): Array<WorkMode> = arrayOf(
        WorkMode(CameraMode.MODE0_VIDEO, "MODE0"),
        WorkMode(CameraMode.MODE1_VIDEO_SLOW, "MODE1"),
        WorkMode(CameraMode.MODE2_VIDEO_LOOP, "MODE2"),
        WorkMode(CameraMode.MODE3_VIDEO_TIMELAPSE, "MODE3"),
        WorkMode(CameraMode.MODE4_PHOTO, "MODE4"),
        WorkMode(CameraMode.MODE5_PHOTO_AUTO, "MODE5"),
        WorkMode(CameraMode.MODE6_PHOTO_BLURT, "MODE6"),
        WorkMode(CameraMode.MODE7_PHOTO_TIMER, "MODE7"),
    )

    override suspend fun checkConnection(): ApiResult<Boolean> =
        protocol.getPreviewParamStatus().toApiResultBoolean()

    override suspend fun connectTo(): ApiResult<DeviceConfig> {
        val status = protocol.getPreviewParamStatus()
        val ok = status.data?.success == true
        if (ok) {
            liveStreamId = status.data.attr("Camera.Preview.RTSP.av")
            version = protocol.getMenuValues()["Camera.Menu.FWversion"] ?: ""
            deviceName = protocol.getWifiName()
            getSdInfo()
        }
        return ApiResult(
            resultCode = if (ok) 0 else -1,
            errorMsg = status.errorMsg,
            data = DeviceConfig(version = version, name = deviceName, hasSdCard = hasSdcard, chip = Chip.MStar)
        )
    }

    override suspend fun syncTime(): ApiResult<Boolean> = protocol.setDate().toApiResultBoolean()

    override suspend fun sendHeartbeat() {
        protocol.heartBeat()
    }

    override suspend fun getTransMap() {
        tMap = protocol.getTranslationList()
    }

    override suspend fun getDeviceStatus(): ApiResult<RecordSettings> {
        liveStreamId = protocol.getLiveStreamId()
        val isRecording = protocol.isRecording()
        val workMode = initMode(protocol.getWorkMode())
        syncCurrentWorkMode(workMode)
        maxLoopRecordTime = if (workMode == CameraMode.MODE2_VIDEO_LOOP)
            protocol.getMenuValues()["Camera.Menu.LRecTime"]?.replace("MIN", "")?.toIntOrNull() ?: -1
        else -1
        val resolution = when (workMode) {
            CameraMode.MODE4_PHOTO, CameraMode.MODE5_PHOTO_AUTO, CameraMode.MODE6_PHOTO_BLURT,
            CameraMode.MODE7_PHOTO_TIMER -> getPicFblCurr(workMode).data
            else -> getMp4FblCurr(workMode).data
        } ?: ""
        return ApiResult(
            resultCode = 0,
            data = RecordSettings(
                mode = workMode,
                recording = isRecording,
                hasSdcard = hasSdcard,
                res = resolution,
                version = version,
                resolution = resolution
            )
        )
    }

    /** hasCard "0" = a card with space reported, "1" = none; sizes in MB (the camera gives KB). */
    override suspend fun getSdInfo(): sdInfo {
        val (total, free) = protocol.getSdcardInfo()
        val totalKb = total.toDoubleOrNull() ?: 0.0
        val freeKb = free.toDoubleOrNull() ?: 0.0
        hasSdcard = totalKb > 0
        return sdInfo(if (hasSdcard) "0" else "1", totalKb / 1024, freeKb / 1024)
    }

    override fun checkCard(): ApiResult<Boolean> = ApiResult(resultCode = 0, data = hasSdcard)

    override suspend fun getRecTime(): ApiResult<Int> = protocol.getRecordingTime().toApiResult()

    override suspend fun getLoopTime(): ApiResult<Int> = maxLoopRecordTime.toApiResult()

    override suspend fun getMp4Mode(): Boolean = protocol.isRecording()

    override suspend fun chackPhotoNumber(): Boolean = true

    override suspend fun getBatteryLevel(): ApiResult<Pair<Boolean, Int>> {
        // The MStar camera reports no battery.
        return ApiResult(data = false to -1)
    }

    override fun getLiveStreamUrl(): ApiResult<String> =
        ApiResult(resultCode = 0, data = protocol.getLiveStreamUrl(liveStreamId))

    // ---- resolution and values -------------------------------------------------------------

    override suspend fun getMp4FblCurr(mode: CameraMode): ApiResult<String> {
        val key = MSCsUtil().getVideoParUtil(mode)
        return ApiResult(resultCode = 0, data = protocol.getParameterValue(key).data?.attr(key) ?: "")
    }

    override suspend fun getPicFblCurr(mode: CameraMode): ApiResult<String> {
        val key = MSCsUtil().getImgParUtil(mode)
        return ApiResult(resultCode = 0, data = protocol.getParameterValue(key).data?.attr(key) ?: "")
    }

    override suspend fun getTimeInterval(mode: CameraMode): ApiResult<String> = ApiResult(data = "")

    override suspend fun getResolution(mode: CameraMode): ApiResult<Pair<String, Int>> =
        ApiResult(resultCode = 0, data = Pair(protocol.getResolution(mode == CameraMode.CASE_MODE_VIDEO), 0))

    override suspend fun getValue(key: String): ApiResult<String> =
        ApiResult(resultCode = 0, data = protocol.getParameterValue(key).data?.attr(key) ?: "")

    override suspend fun getParValue(mode: CameraMode): ApiResult<Map<String, String>> =
        ApiResult(resultCode = 0, data = protocol.getMenuValues())

    override suspend fun getParValue(keys: List<String>): ApiResult<Map<String, String>> {
        val values = protocol.getMenuValues()
        return ApiResult(resultCode = 0, data = keys.filter { values.containsKey(it) }.associateWith { values[it]!! })
    }

    override suspend fun zoomDv(b: Boolean): ApiResult<String> = ApiResult(data = "")

    // ---- settings --------------------------------------------------------------------------

    override suspend fun getPreferences(mode: CameraMode, context: Context): ApiResult<List<bsPrefcksn>> {
        if (!::tMap.isInitialized) tMap = protocol.getTranslationList()
        val values = mutableMapOf<String, String>()
        values.putAll(protocol.getMenuValues())
        val (ssid, key) = protocol.getWifiInfo()
        values["Net.WIFI_AP.SSID"] = ssid
        values["Net.WIFI_AP.CryptoKey"] = key
        val (total, free) = protocol.getSdcardInfo()
        val util = MSCsUtil()
        values["Camera.Menu.SD_space"] =
            "${util.getReadableSize(free.toLongOrNull() ?: 0)}/${util.getReadableSize(total.toLongOrNull() ?: 0)}"
        val current = if (getSupportModeList().any { it.mode == mode }) mode else initMode(protocol.getWorkMode())
        val menus = mutableMapOf<String, MsMenu>()
        menus.putAll(protocol.getMenuList(current))
        // The settings menu comes last, so it wins where both name the same command.
        menus.putAll(protocol.getMenuList(CameraMode.public_sett))
        val pfb = MSPfb(version, context, values, emptyMap())
        return ApiResult(resultCode = 0, data = pfb.loadForMenuJson(menus, tMap, R.raw.json_to_ms_per))
    }

    override suspend fun set2ParValue(mode: CameraMode, name: String, value: String): ApiResult<Boolean> =
        set2ParValue(name, value, false)

    override suspend fun set2ParValue(name: String, value: String, sysKey: Boolean): ApiResult<Boolean> {
        Log.d(tag, "set2ParValue name=$name value=$value")
        return protocol.setParameterValue(name, value).toApiResultBoolean()
    }

    override suspend fun formatCard(): ApiResult<Boolean> {
        // Recording is stopped before the card is formatted.
        if (protocol.isRecording()) protocol.record(false)
        return protocol.formatAndWaitForCardInfo().toApiResultBoolean()
    }

    override suspend fun restartDevice(): ApiResult<Boolean> = protocol.reset().toApiResultBoolean()

    override suspend fun set2WiFiInfo(name: String, password: String): ApiResult<Boolean> {
        val r1 = protocol.setWifiName(name).toApiResultBoolean()
        val r2 = protocol.setWifiPassword(password).toApiResultBoolean()
        return (r1.success && r2.success).toApiResultBoolean()
    }

    override suspend fun set2WiFiName(name: String): ApiResult<Boolean> =
        protocol.setWifiName(name).toApiResultBoolean()

    override suspend fun set2WiFiPwd(password: String): ApiResult<Boolean> =
        protocol.setWifiPassword(password).toApiResultBoolean()

    override suspend fun genXiangFirmwareSghd(file: File, progressCallback: Callback): ApiResult<Pair<Int, String>> =
        ApiResult(data = -1 to "")

    override suspend fun selectCameraSdagh(id: Int): ApiResult<Boolean> =
        protocol.switchCamera(if (id == CAMERA_ID_FRONT) "front" else "rear").toApiResultBoolean()

    // ---- modes, shooting -------------------------------------------------------------------

    override suspend fun set2Mode(mode: CameraMode): ApiResult<Boolean> = when (mode) {
        CameraMode.CASE_MODE_ALBUM_IN -> protocol.playback(true).toApiResultBoolean()
        CameraMode.CASE_MODE_ALBUM_OUT -> protocol.playback(false).toApiResultBoolean()
        else -> {
            // The local work mode follows only once the camera takes the change.
            val r = protocol.setWorkMode(mode.toModeValue()).toApiResultBoolean()
            if (r.success) syncCurrentWorkMode(mode)
            r
        }
    }

    override suspend fun set2HuiFangMode(mode: CameraMode): ApiResult<Boolean> {
        val success = when (mode) {
            CameraMode.CASE_MODE_ALBUM_IN -> protocol.playback(true).data?.success == true
            CameraMode.CASE_MODE_ALBUM_OUT -> protocol.playback(false).data?.success == true
            else -> {
                syncCurrentWorkMode(mode)
                true
            }
        }
        delay(500)
        return success.toApiResultBoolean()
    }

    /** One "capture" starts a shot (or a timer/auto run); while a timer/auto run goes, it stops it. */
    override suspend fun capture(caseWorkMode: CameraMode, work: Boolean): ApiResult<Boolean> =
        protocol.capture().toApiResultBoolean()

    override suspend fun record(mode: CameraMode, work: Boolean): ApiResult<Boolean> {
        val r = protocol.record(work).toApiResultBoolean()
        delay(500)
        postResult(mode, work, r.success, -1)
        return r
    }

    override suspend fun lock(): ApiResult<Boolean> = protocol.lock().toApiResultBoolean()

    // ---- album -----------------------------------------------------------------------------

    override suspend fun initAlbMedia(context: Context): ApiResult<Boolean> =
        protocol.playback(true).toApiResultBoolean()

    override suspend fun getAlbumFolders(): ApiResult<List<AlbumDirectory>> = ApiResult(data = emptyList())

    override suspend fun getDbFile(outPath: String): Boolean = protocol.getFileDb(outPath)

    override suspend fun getMediaFilesDb(db: String, directory: Int): ApiResult<List<MediaJsdsd>> =
        ApiResult(resultCode = 0, data = protocol.getMediaFiles(db, directory))

    override suspend fun getMediaFiles(directoryName: String, page: Int): ApiResult<List<MediaJsdsd>> =
        protocol.getMediaFiles(directoryName, from = page * 20)

    override suspend fun getMediaFileInfo(url: String): ApiResult<FileMetadata> = ApiResult(data = FileMetadata(0L, 0L, ""))

    override suspend fun uploadCamFile(path: String): ApiResult<Boolean> =
        protocol.deleteFile(path).toApiResultBoolean()

    override suspend fun uploadCamFileList(paths: List<String>): ApiResult<Map<String, Boolean>> =
        withContext(Dispatchers.IO) { MStarCaseUploadBlock(paths, this@MSCs).invoke() }
}

/** The name CamConAtvVmd uses for the MStar case. */
typealias MStarCase = MSCs
