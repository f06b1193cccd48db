/*
 * Adapts a camera reached at a default local IP to the Case interface: each Case call becomes one
 * or more CameraClient (protocol) requests, and the replies are wrapped as ApiResult values. A
 * CaseEventManagerQZ connection brings pushed events into onEventMessage, where pan-tilt events
 * update supportPtz and are re-dispatched as PlayerEvents, and it carries heartbeats out.
 * getTransMap must load the translation map and menu string before getPreferences, getMp4FblCurr
 * or getTimeInterval can build the settings menu for the mode returned by getCurrentMode. Mode
 * changes are mirrored locally through syncCurrentWorkMode, and getDbFile fills filePathInfoMap,
 * which getMediaFilesDb then reads.
 */
package com.telrovik.QzCS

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
import com.telrovik.dvCS.dvcsBean.MediaEntry
import com.telrovik.dvCS.dvcsBean.RecordSettings
import com.telrovik.dvCS.dvcsBean.WorkMode
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsPer.LiveStreamPlayer
import com.telrovik.dvCS.dvcsPer.ijk.GeneralIJKLiveStreamPlayer
import com.telrovik.dvCS.dvcsPre.Preference
import com.telrovik.dvCom.yh.httpTolNoe.ApiResult
import com.telrovik.dvCSManager.CamHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

class QZCs : Case(), CaseEventManagerQZ.EventMessage {
    companion object{
        // 默认连接 IP
        const val API_HOST_IP_QZ = "192.168.10.1"
    }
    /**
     * Replaced by a new manager on every openEventConnection, and null until the first one;
     * sendHeartbeat and closeEventConnection do nothing while it is null.
     */
    private var cameraEventMessage: CaseEventManagerQZ? = null
    /**
     * Set to true by connectTo, then recomputed from the disk status each time getSdInfo runs;
     * checkCard and getDeviceStatus report whatever value it holds at that moment.
     */
    private var hasSdcard = false
    private var version = ""
    /**
     * Starts at -1, which getLoopTime reports with result code -1 through Int.toApiResult.
     */
    private var maxLoopRecordTime = -1
    /**
     * Filled by getDbFile from the camera's file-info query; getMediaFilesDb reads its
     * "Thumb_path" entry from here.
     */
    var filePathInfoMap = mapOf<String, String>()
    // 全局属性：存储当前实时流的完整 URL
    private var liveStreamUrl: String = ""
    /**
     * Together with tMap, this is loaded by getTransMap, and the menu-building methods return
     * early or empty until it has run.
     */
    private var setMenuString: String? = null
    private var tMap: Map<String, QZTranslation> ?= null

    val protocol = CameraClient()

    /**
     * 用来暂停或者恢复心跳
     */
    var heart: Boolean = true

    // ======================================================================
    // 抽象方法实现
    // ======================================================================

    /**
     * 辅助函数：将 ApiResult<QZPr.Response> 转换为 ApiResult<Boolean>。
     */
    private fun ApiResult<QZPr.Response>.toApiResultBoolean(): ApiResult<Boolean> {
        // The result code comes from the camera response's own code and not from ApiResult's
        // resultCode, so the response body decides both fields.
        val success = this.data.success
        val code = this.data.code
        return ApiResult(
            resultCode = code,
            data = success
        )
    }

    /**
     * 辅助函数：将 Boolean 结果（如 format, reset）转换为 ApiResult<Boolean>。
     */
    private fun Boolean.toApiResultBoolean(): ApiResult<Boolean> {
        // Maps true to code 0 and false to code -1, for calls that return only a success flag.
        return ApiResult(
            resultCode = if (this) 0 else -1,
            data = this
        )
    }


    /**
     * 辅助函数：将 Int 结果转换为 ApiResult<Int>，-1 视为失败。
     * 常用于录像时间。
     */
    private fun Int.toApiResult(): ApiResult<Int> {
        // For example, 300 gives code 0 with data 300, while -1 gives code -1 with data -1.
        return ApiResult(
            resultCode = if (this != -1) 0 else -1,
            data = this
        )
    }

    override suspend fun openEventConnection() {
        // A manager whose connection ended (closed, or dropped by the camera) does not connect again, so each open
        // starts a new one.
        cameraEventMessage= CaseEventManagerQZ(CamHost.host(API_HOST_IP_QZ),this)
        cameraEventMessage?.connectTo()
    }
    override fun closeEventConnection() {
        cameraEventMessage?.onRelease()
    }

    /**
     * The base Case is released first, and then the event connection is closed.
     */
    override fun release() {
        super.release()
        closeEventConnection()
        Log.d("QZCs","release")
    }
    override fun onEventMessage(event: Int, data: Any?) {
        Log.d("QZCs","=======onEventMessage event=${event}  data=${data}")
        // Data that is not a String is dropped without dispatching any event, including the
        // XiangjiEvNo event sent below.
        val raw = data as? String ?: return
        // 解析 JSON 获取 event 字段和 status 字段
        try {
            val json = JSONObject(raw)
            val eventName = json.optString("event")
             val status = json.optInt("status", -1) // 预设一个未知状态

            // 判断事件是否包含 "5005" (云台事件标识)
                if (eventName.contains("5005")) {
                Log.d("QZCs", "收到云台复位事件 status=$status")
                supportPtz = true
                dispatchEvent(PlayerEvent.SupportEvent(supportPtz))
                if (status == 0) {
                    Log.d("QZCs", "云台保护")
                    dispatchEvent(PlayerEvent.PtZProtect(true))
                } else if (status == 1) {
                    Log.d("QZCs", "云台已复位")
                    dispatchEvent(PlayerEvent.PtZProtect(false))
                }
            }
        } catch (e: Exception) {
            Log.e("QZCs", "JSON解析失败: $raw", e)
        }
        // Runs for every string payload, even when JSON parsing failed, so listeners always
        // receive the raw text with its event number.
        dispatchEvent(PlayerEvent.XiangjiEvNo(event, raw))
    }

    override fun onInfo(info: String?) {
        dispatchEvent(PlayerEvent.InfoEvent(info ?: ""))
    }

    /**
     * Must finish before any menu-based query; until then tMap stays null, and getPreferences,
     * getMp4FblCurr and getTimeInterval return early.
     */
    override suspend fun getTransMap() {
        val translationList = protocol.getTranslationList()
        tMap = translationList
        setMenuString = protocol.getMenuString()
    }

    override suspend fun getPreferences(
        mode: CameraMode,
        context: Context
    ): ApiResult<List<Preference>> {
        // 确保映射已加载
        val translations = tMap ?: return ApiResult<List<Preference>>(-1, data = emptyList())

        // The menu is chosen by getCurrentMode() and not by the mode parameter, so it follows the
        // last syncCurrentWorkMode.
        val fileName = modeGetSettingXml()
        // 根据当前模式的设置项构建菜单列表
        val builder = MenuListBuilder(translations,fileName)
        val menuList = builder.onConvert(setMenuString)
        val menuData: MutableMap<String, QZMenu> = LinkedHashMap()
        val menuMap = menuList.associateBy { it.id }
        menuData.putAll(menuMap)
        val v = protocol.getMenuValues(2002, menuData)
        val v1 = protocol.getMenuValues(2006, menuData)
        // Values from command 2002 and command 2006 are merged, and on a duplicate key the 2006
        // value wins because the right-hand map overrides the left.
        val vMap = v + v1
        val pfb = MenuPreferenceLoader(
            version,
            context,
            vMap,
            emptyMap()
        )
        val pfbList = pfb.loadForMenuJson(menuData, tMap!!, R.raw.json_to_ms_per)
        return ApiResult<List<Preference>>(data = pfbList)
    }

    /**
     * Divides by 1024 until the value drops below 1024 or the last unit is reached, then
     * truncates. For example, 1536 becomes 1.5 and is formatted as "1 MB".
     */
    fun getReadableSize(bytes: Long): String {
        val units = arrayOf("KB", "MB", "GB", "TB")
        var index = 0
        var fileSize = bytes.toDouble()
        while (fileSize >= 1024 && index < units.size - 1) {
            fileSize /= 1024
            index++
        }
        return String.format("%d %s", fileSize.toInt(), units[index]) // 返回格式化
    }
    /**
     * Turns the current work mode into the name of its settings key list, which MenuListBuilder
     * uses to filter the menu string. Modes not listed here fall back to the normal-recording
     * list.
     */
    private fun modeGetSettingXml(): String {
        val currentMode = getCurrentMode() // 当前工作模式
        return when (currentMode) {
            CameraMode.MODE1_VIDEO_SLOW -> "record_slow_setting_keys"      // 慢动作录像
            CameraMode.MODE2_VIDEO_LOOP -> "record_loop_setting_keys"      // 循环录像
            CameraMode.MODE3_VIDEO_TIMELAPSE -> "record_timelapse_setting_keys"// 延时录影
            CameraMode.MODE4_PHOTO -> "photo_normal_setting_keys"          // 普通照片
            CameraMode.MODE5_PHOTO_AUTO -> "photo_auto_setting_keys"       // 自动拍照
            CameraMode.MODE6_PHOTO_BLURT -> "photo_burst_setting_keys"     // 连拍
            CameraMode.MODE7_PHOTO_TIMER -> "photo_time_setting_keys"      // 定时拍照
            // 默认情况：MODE0_VIDEO (普通录像) 及其他未匹配模式
            else -> "record_normal_setting_keys"
        }
    }
    /**
     * Converts the camera's work-mode name into a CameraMode; any name not listed maps to
     * CASE_MODE_NONE.
     */
    private fun initMode(mode:String):CameraMode {
        val caseMode = when(mode){
            "NormalRecordeMode"-> CameraMode.MODE0_VIDEO// 普通录像
            "SlowRecordeMode"->CameraMode.MODE1_VIDEO_SLOW// 慢动作录像
            "LoopRecordeMode"->CameraMode.MODE2_VIDEO_LOOP// 循环录像
            "TimeLapseMode"->CameraMode.MODE3_VIDEO_TIMELAPSE// 延时录影
            "NormalCaptureMode"->CameraMode.MODE4_PHOTO// 普通照片
            "AutoCaptureMode"->CameraMode.MODE5_PHOTO_AUTO// 自动拍照
            "ContinueCaptureMode"->CameraMode.MODE6_PHOTO_BLURT// 连拍
            "TimingCaptureMode"->CameraMode.MODE7_PHOTO_TIMER// 定时拍照
            else->CameraMode.CASE_MODE_NONE
        }
        return caseMode
    }
    override fun getLiveStreamPlayer(): LiveStreamPlayer {
        return GeneralIJKLiveStreamPlayer()
    }

    /**
     * Lists the eight modes the camera supports, each paired with its string value from "0" to
     * "7".
     */
    override fun getSupportModeList(): Array<WorkMode> {
        return arrayOf(
            WorkMode(
                mode = CameraMode.MODE0_VIDEO,
                value = "0",
            ),
            WorkMode(
                mode = CameraMode.MODE1_VIDEO_SLOW,
                value = "1",
            ),
            WorkMode(
                mode = CameraMode.MODE2_VIDEO_LOOP,
                value = "2",
            ),
            WorkMode(
                mode = CameraMode.MODE3_VIDEO_TIMELAPSE,
                value = "3",
            ),
            WorkMode(
                mode = CameraMode.MODE4_PHOTO,
                value = "4",
            ),
            WorkMode(
                mode = CameraMode.MODE5_PHOTO_AUTO,
                "5",
            ),
            WorkMode(
                mode = CameraMode.MODE6_PHOTO_BLURT,
                "6",
            ),
            WorkMode(
                mode = CameraMode.MODE7_PHOTO_TIMER,
                "7",
            )
        )
    }

    override fun getChip(): Chip {
        return Chip.QZ
    }

    // ======================================================================
    // 核心方法实现
    // ======================================================================

    override suspend fun checkConnection(): ApiResult<Boolean> =
        protocol.getPreviewParamStatus().toApiResultBoolean()

    override suspend fun chackPhotoNumber():Boolean{
      // Parameter 3021 reports "1" in its status field when the check passes. If the query itself
      // fails, the method returns true.
      val m=  protocol.getParameterValue(3021)
        return if (m.success){
           m.data.map["status"]=="1"
        }else{
            true
        }
    }

    /**
     * Reads parameter 2001 only to decide the result code (-1 on failure, 0 otherwise). The SD
     * card is assumed present, and the live stream id is fixed at "1" here.
     */
    override suspend fun connectTo(): ApiResult<DeviceConfig> {
        val ksda = protocol.getParameterValue(2001)
        hasSdcard = true
        liveStreamId = "1"
        // 查询云台状态，返回 pocket_status 表示支持云台
        val motorStatus = protocol.getMotorStatus()
        // PTZ support is detected only from the presence of pocket_status. An unparseable value
        // defaults to 1, which means protection is off.
        if (motorStatus.success && motorStatus.data.map.containsKey("pocket_status")) {
            supportPtz = true
            val pocketStatus = motorStatus.data.map["pocket_status"]?.toIntOrNull() ?: 1
            dispatchEvent(PlayerEvent.SupportEvent(true))
            dispatchEvent(PlayerEvent.PtZProtect(pocketStatus == 0))
        }
        val code = if (!ksda.success) -1 else 0
        val deviceConfig = DeviceConfig(hasSdCard = hasSdcard)
        return ApiResult(code, errorMsg = ksda.errorMsg, data = deviceConfig)
    }

    override suspend fun getRecTime(): ApiResult<Int> =
        protocol.getRecordingTime().toInt().toApiResult()

    override fun checkCard(): ApiResult<Boolean> {
        return ApiResult(0, data = hasSdcard)
    }

    var supportPtz = false//是否支持云台

    /**
     * Linear search that returns the first item whose id matches, or "" when none matches.
     */
    fun findTitle(tr:String, items:Array<QZTranslationItem>):String{
        items.forEach {
            if (it.id==tr)return it.title
        }
        return ""
    }

    /**
     * 获取当前模式的分辨率，以及自动拍照间隔或定时拍照倒计时
     */
    override suspend fun getMp4FblCurr(mode: CameraMode): ApiResult<String> {
        // 确保映射已加载
        val translations = tMap ?: return ApiResult<String>(0, data = "")
        // a holds the resolution title and b holds the auto-capture interval or timer countdown
        // title; the two are joined with two spaces at the end.
        var a = ""
        var b = ""
        val fileName = modeGetSettingXml() // 获取当前模式对应的设置XML (e.g., "record_loop_setting_keys")

        val builder = MenuListBuilder(translations,fileName)
        val menuList = builder.onConvert(setMenuString)

        val menuMap = menuList.associateBy { it.id }

        val menuData: MutableMap<String, QZMenu> = LinkedHashMap()
        menuData.putAll(menuMap)
        val v =
            protocol.getMenuValues(2002, menuData)// 获取当前模式下的设置值

        // Walks the menu in insertion order and skips system keys. If more than one resolution key
        // is present, the last match overwrites a.
        menuMap.forEach {
            if (!it.value.sysKeys) {
                // --- 获取分辨率/慢动作 ---
                if(it.key=="ml_photo_resolution" ||it.key=="ml_record_resolution" || it.key=="ml_record_slowmotion" || it.key=="ml_timelapse_resolution") {
                    val value = v[it.key]
                    if (value != null) {
                        try {
                            val ri = value.toInt()
                            // The stored value is an index into the item list. For example, "2"
                            // with three items takes items[2].title, while an index out of range
                            // leaves a unchanged.
                            if (it.value.items.isNotEmpty() && ri >= 0 && ri < it.value.items.size) {
                                a = it.value.items[ri].title
                            }
                        } catch (e: NumberFormatException) {
                            a = ""
                        }
                    }

                }
                // --- 获取拍照间隔/倒计时 ---
                val ri1=v[it.key]?.toIntOrNull()?:0
                // The b == "" check keeps only the first interval or countdown match. Only MODE5
                // reads the interval, and only MODE7 reads the countdown.
                if(b==""&&mode==CameraMode.MODE5_PHOTO_AUTO&&it.key=="ml_photo_interval"){
                    b=it.value.items.getOrNull(ri1)?.title ?: ""
                }else if (b==""&&mode==CameraMode.MODE7_PHOTO_TIMER&&it.key=="ml_photo_countdown"){
                    b=it.value.items.getOrNull(ri1)?.title ?: ""
                }
                Log.d("QZCs", "ASASASASAS =$a =$b")
            }
        }
        Log.d("QZCs","sifgauiftgay7f =$a =$b")
        // When no interval applies, the result ends with the two spaces, for example "X  " for
        // resolution title X.
        val data =a+"  "+b
        return ApiResult<String>(0, data = data)
    }


    /**
     * 获取延时时间
     */
    override suspend fun getTimeInterval(mode: CameraMode): ApiResult<String> {
        // 确保映射已加载
        val translations = tMap ?: return ApiResult<String>(0, data = "")
        var a = ""

        val fileName = modeGetSettingXml() // 获取当前模式对应的设置XML (e.g., "record_loop_setting_keys")

        val builder = MenuListBuilder(translations,fileName)
        val menuList = builder.onConvert(setMenuString)

        val menuMap = menuList.associateBy { it.id }

        val menuData: MutableMap<String, QZMenu> = LinkedHashMap()
        menuData.putAll(menuMap)
        val v =
            protocol.getMenuValues(2002, menuData)// 获取当前模式下的设置值

        menuMap.forEach {
            if (!it.value.sysKeys) {
                // Only the menu entry whose index is 1 is read. If several entries qualify, the
                // last one in map order decides the result.
                if (it.value.index == 1) {
                    val ri = v[it.key]?.toIntOrNull() ?: 0
                    a = it.value.items.getOrNull(ri)?.title ?: ""
                    Log.d("QZCs","fdghybgdfbdybghydbg "+a)
                }
            }
        }
        return ApiResult<String>(0, data = a)
    }
    /**
     * 获取照片分辨率对应的参数名
     */
      fun getImgPar(mode: CameraMode):String{
      // Maps each photo mode to its resolution parameter name; any other mode falls back to the
      // normal-photo name. getCaseMode performs the reverse lookup.
      val photoPar =  when(mode){
            CameraMode.MODE4_PHOTO->{
                "Camera.Menu.NPhotoRes"
            }
            CameraMode.MODE5_PHOTO_AUTO->{
                "Camera.Menu.APhotoRes"
            }
            CameraMode.MODE6_PHOTO_BLURT->{
                "Camera.Menu.CPhotoRes"
            }
            CameraMode.MODE7_PHOTO_TIMER->{
                "Camera.Menu.TPhotoRes"
            }else ->{
            "Camera.Menu.NPhotoRes"
            }
        }
        return photoPar
    }
    fun getVideoPar(mode: CameraMode):String{
        // Video counterpart of getImgPar; any mode that is not a video mode falls back to the
        // normal-recording name.
        val photoPar =  when(mode){
            CameraMode.MODE0_VIDEO->{
                "Camera.Menu.NRecRes"
            }
            CameraMode.MODE1_VIDEO_SLOW->{
                "Camera.Menu.SRecType"
            }
            CameraMode.MODE2_VIDEO_LOOP->{
                "Camera.Menu.LRecRes"
            }
            CameraMode.MODE3_VIDEO_TIMELAPSE->{
                "Camera.Menu.TLRecRes"
            }else ->{
            "Camera.Menu.NRecRes"
        }
        }
        return photoPar
    }

    override suspend fun getPicFblCurr(mode: CameraMode): ApiResult<String> {
        // Returns the same combined string as getMp4FblCurr, with the result code forced to 0.
        return ApiResult(0, data = getMp4FblCurr(mode).data)
    }

    override suspend fun getValue(key: String): ApiResult<String> {
        return ApiResult(0, data = "")
    }

    // --- 设备状态与信息查询 ---

    override suspend fun getBatteryLevel(): ApiResult<Pair<Boolean, Int>> {
        val ksda = protocol.getParameterValue(2009)
        // 判断电池是否充满
        val status = ksda.data.map

        // When the reply contains a full field, the percentage is level over full. For example,
        // level 3 and full 4 give 75, and the pair is flagged true.
        if (status.containsKey("full")) {
            // 拿到原始 JSON 字段
            val full = status["full"]?.toIntOrNull() ?: 1
            val level = (status["level"]?.toIntOrNull() ?: 1).toFloat()
            val percent = (level / full * 100f).toInt()

            return ApiResult(data = Pair(true, percent))
        } else {
            // 未充满时直接取 level 字段
            val percent =
                (status["level"]?.toIntOrNull() ?: 1).toInt()
            return ApiResult(data = Pair(false, percent))
        }
    }

    override suspend fun syncTime(): ApiResult<Boolean> =
        protocol.setDate().toApiResultBoolean()

    override suspend fun getDeviceStatus(): ApiResult<RecordSettings> {
        // 2. 获取直播流 ID 和完整 URL (用于更新全局 liveStreamUrl)
        val liveStreamId = protocol.getLiveStreamId()
        // Refreshes the cached live stream URL each time the status is polled.
        liveStreamUrl = protocol.getLiveStreamUrl(liveStreamId)

        // 4. 录制/存储状态
        val isRecording = protocol.isRecording()
        val recTime = 0
        Log.d("QZCs","======== recTime=${recTime}  maxLoopRecordTime=${maxLoopRecordTime}")

        // The resolution always comes from the recording side, and its index from getResolution is
        // always 0.
        val ksda = getResolution(CameraMode.CASE_MODE_VIDEO).data

        // 5. 构建 RecordSettings
        val  workMode=initMode(protocol.getWorkMode())
        // 同步当前的工作模式
        syncCurrentWorkMode(workMode)
        val ksda1 = getMp4FblCurr(workMode).data ?: ""
        var settings = RecordSettings(
            mode = workMode,
            recording = isRecording,
            recTime = recTime,
            hasSdcard = hasSdcard,
            res = ksda.first,
            resIndex = ksda.second,
            version = version,
            soundRecord = false,
            resolution = ksda1
        )

        return ApiResult(
            resultCode = 0,
            data = settings
        )
    }

    // --- 媒体操作 ---

    // 拍照
    override suspend fun capture(caseWorkMode: CameraMode, work: Boolean): ApiResult<Boolean> =
        protocol.capture(work).toApiResultBoolean()

    // 录像
    override suspend fun record(mode: CameraMode, work: Boolean): ApiResult<Boolean> {
        val ksda = protocol.record(work)
        // Waits 500 ms after the command before reporting the result through postResult.
        delay(500L)
        Log.d("QZCs","dfytuasfdtyausdf "+work)
            val ri = ksda.data.success
            postResult(mode,work,ri,-1)
        return ksda.toApiResultBoolean()
    }

    override suspend fun sendHeartbeat() {
        // Command 4016 is sent over the event connection, and only while heartbeats are not
        // paused. Nothing is sent before openEventConnection has created the connection.
        if (heart){// 心跳未暂停时发送
            val msgObj = JSONObject().apply {
                put("cmd_id", "4016")
            }
            Log.d("QZCs", "usdfgfsudifgyudfg 11111 " + msgObj)
            cameraEventMessage?.sendData(msgObj.toString().toByteArray())
            Log.d("QZCs", "usdfgfsudifgyudfg 22222 " + msgObj)
        }
    }
    // 锁定
    override suspend fun lock(): ApiResult<Boolean> =
        protocol.lock().toApiResultBoolean()

    /**
     * 删除相机上的文件
     */
    override suspend fun uploadCamFile(path: String): ApiResult<Boolean> =
        protocol.deleteFile(path).toApiResultBoolean()

    override suspend fun uploadCamFileList(paths: List<String>): ApiResult<Map<String, Boolean>> {
        return withContext(Dispatchers.IO) {
            // Runs the batch on the IO dispatcher and passes this instance to the lambda, which
            // performs the per-path work.
            UploadCamFileListLambda(paths,this@QZCs).invoke()
        }
    }

    override suspend fun set2ParValue(mode: CameraMode, name: String, value: String): ApiResult<Boolean> {
        TODO("Not yet implemented")
    }

    // 根据参数名获取对应的工作模式
    fun getCaseMode(name: String): CameraMode {
    return when (name) {
          "Camera.Menu.NPhotoRes" -> CameraMode.MODE4_PHOTO // 普通照片
          "Camera.Menu.APhotoRes" -> CameraMode.MODE5_PHOTO_AUTO // 自动拍照
          "Camera.Menu.CPhotoRes" -> CameraMode.MODE6_PHOTO_BLURT // 连拍
          "Camera.Menu.TPhotoRes" -> CameraMode.MODE7_PHOTO_TIMER // 定时拍照
          "Camera.Menu.NRecRes" -> CameraMode.MODE0_VIDEO// 普通录像
          "Camera.Menu.SRecType" -> CameraMode.MODE1_VIDEO_SLOW // 慢动作录像
          "Camera.Menu.LRecRes" -> CameraMode.MODE2_VIDEO_LOOP // 循环录像
          "Camera.Menu.TLRecRes" -> CameraMode.MODE3_VIDEO_TIMELAPSE // 延时录影
        else -> {
            CameraMode.CASE_MODE_NONE
        }
    }
}
    /**
     * System keys are sent under mode "8", and every other key under the current mode's value. The
     * value is sent as a par query fragment, so "3" becomes "&par=3".
     */
    override suspend fun set2ParValue(
        name: String,
        value: String,
        sysKey: Boolean
    ): ApiResult<Boolean> {
       Log.i("QZCs","set2ParValue ==$sysKey  ==$name  ==$value")
        Log.i("QZCs", "set2ParValue ==$sysKey  ==$name")
        // 参数赋值
        val ksda = if (sysKey) "8" else getCurrentMode().toModeValue()
        val kda1= "&par=$value"
        return   protocol.setParameterValue(ksda, name, kda1).toApiResultBoolean()

    }

    override suspend fun zoomDv(b: Boolean): ApiResult<String> {
        // Command 4004 takes 1 for true and 0 for false. The raw response body is returned
        // together with the protocol's result code.
        val kval11 = "&par=" + if (b) "1" else "0"
        val ksda = protocol.setParameterValue(4004, kval11)
        Log.d("QZCs", "sdugfyusdgfyusgd ${ksda.resultCode} ${ksda.bodyString}")
        return ApiResult(ksda.resultCode,  data = ksda.bodyString)
    }

    override suspend fun getParValue(mode: CameraMode): ApiResult<Map<String, String>> {
        TODO("Not yet implemented")
    }

    override suspend fun getParValue(keys: List<String>): ApiResult<Map<String, String>> {
        TODO("Not yet implemented")
    }

    /**
     * Album entry and exit only switch playback. Any other mode is sent to the camera and mirrored
     * locally only on success, so the local mode stays unchanged when the camera refuses.
     */
    override suspend fun set2Mode(mode: CameraMode): ApiResult<Boolean> {
        return when (mode) {
                CameraMode.CASE_MODE_ALBUM_IN -> {
                protocol.playback(true).success.toApiResultBoolean()
            }
                CameraMode.CASE_MODE_ALBUM_OUT -> {
                protocol.playback(false).success.toApiResultBoolean()
            }
            else -> {
                val  response = protocol.setWorkMode(mode.toModeValue())
                if (response.success) {
                    syncCurrentWorkMode(mode)
                }
            response.success.toApiResultBoolean()
            }
        }

    }

    /**
     * Unlike set2Mode, modes other than album entry and exit are recorded locally without
     * contacting the camera and always report success. Every branch then waits 500 ms before
     * returning.
     */
    override suspend fun set2HuiFangMode(mode: CameraMode): ApiResult<Boolean> {
        return when(mode){
            CameraMode.CASE_MODE_ALBUM_IN->{
                val ksda = protocol.playback(true)
                ksda.success.toApiResultBoolean()
            }
            CameraMode.CASE_MODE_ALBUM_OUT->{
                val ksda = protocol.playback(false)
                ksda.success.toApiResultBoolean()
            }else->{
                syncCurrentWorkMode(mode)
              true.toApiResultBoolean()
            }
        }.also {delay(500L)}

    }

    override suspend fun getResolution(mode: CameraMode): ApiResult<Pair<String, Int>> {
        // CASE_MODE_VIDEO queries the recording resolution, and every other mode queries the photo
        // resolution.
        val isRec = if (mode==CameraMode.CASE_MODE_VIDEO) true else false// false表示照片分辨率
        val resolution = protocol.getResolution(isRec)
        return ApiResult(0, data = Pair(resolution, 0))
    }

	// --- Case状态与设置查询实现结束 ---

	// --- 相册操作 ---
	override suspend fun initAlbMedia(context: Context): ApiResult<Boolean> {
        TODO("Not yet implemented")
    }

    override suspend fun getAlbumFolders(): ApiResult<List<AlbumDirectory>> {
        TODO("Not yet implemented")
    }

    override suspend fun albGetFileList(type: Int, page: Int): ApiResult<List<MediaEntry>> {
        // Pages hold 20 entries, so page 2 starts at offset 40.
        return protocol.getMediaFiles(from = page * 20, mediaType = type)
    }

    /**
     * Loads the camera's file-path info into filePathInfoMap and then copies the database at
     * Database_path to outPath. A missing key becomes the string "null" through toString().
     */
    override suspend fun getDbFile(outPath: String):Boolean {
        filePathInfoMap = protocol.getAboutFileInfo()
        var databasePath = filePathInfoMap["Database_path"].toString()
        return protocol.getFileDb(outPath,databasePath)
    }

    override suspend fun getMediaFilesDb(
        db: String,
        directory: Int,

    ): ApiResult<List<MediaEntry>> {
        // Depends on getDbFile having filled filePathInfoMap first; otherwise the thumbnail path
        // is the string "null".
        val thumbnailPath=filePathInfoMap["Thumb_path"].toString()
        val getMediaFiles = protocol.getMediaFiles(db, directory, thumbnailPath)
        return ApiResult(data = getMediaFiles)
    }
    override suspend fun getMediaFiles(directoryName: String, page: Int):
            ApiResult<List<MediaEntry>> {
        // 以 @ 结尾时去掉末尾的 @
        val isFile = directoryName.endsWith("@")
        val realDir = if (isFile) directoryName.substring(0, directoryName.length - 1)
        else directoryName
        return protocol.getMediaFiles(realDir, isFile, from = page * 20)
    }

    override suspend fun getMediaFileInfo(url: String): ApiResult<FileMetadata> {
        TODO("Not yet implemented")
    }

    override suspend fun getSdInfo(): sdInfo {
        // If the query fails, a default sdInfo is returned. In both cases hasSdcard is then set to
        // whether disk_status equals "0".
        var kmillis = protocol.getParameterValue(2004)
        var bb = sdInfo()
        if (kmillis.success) {
            val hasCard = kmillis.data.map["disk_status"].toString()
            val capacity = kmillis.data.map["capacity"]?.toDouble() ?: 0.0
            val freeSpace = kmillis.data.map.get("free_space")?.toDouble() ?: 0.0
            bb = sdInfo(hasCard, capacity, freeSpace)
        }
        hasSdcard = bb.hasCard=="0"
        return bb
    }

    override suspend fun getMp4Mode(): Boolean {
        return protocol.isRecording()
    }

    // --- 故障排除与工具 ---
    override suspend fun getUuid(): String {
        return ""
    }

    override suspend fun formatCard(): ApiResult<Boolean> {
        // An active recording is stopped before formatting. The stop result is not checked, and
        // the format runs regardless.
        if (protocol.isRecording()){
            protocol.record(false)
        }
        return protocol.format().toApiResultBoolean()
    }

    override suspend fun restartDevice(): ApiResult<Boolean> =
        protocol.reset().toApiResultBoolean()

    override suspend fun set2WiFiInfo(name: String, password: String): ApiResult<Boolean> {
        val ksda = protocol.setWiFiName(name)
        // The password is set only after the name succeeds; a failed name result is returned as
        // is.
        if (ksda.data.success==false)return ksda.toApiResultBoolean()
        return protocol.setWiFiPwd(password).toApiResultBoolean()
    }

    override suspend fun set2WiFiName(name: String): ApiResult<Boolean> =
        protocol.setWiFiName(name).toApiResultBoolean()

    override suspend fun set2WiFiPwd(password: String): ApiResult<Boolean> =
        protocol.setWiFiPwd(password).toApiResultBoolean()

    override suspend fun getLoopTime(): ApiResult<Int> {

        return maxLoopRecordTime.toApiResult()
    }


    override suspend fun selectCameraSdagh(id: Int): ApiResult<Boolean> {
        return ApiResult(data = false)
    }
    override suspend fun genXiangFirmwareSghd(
        file: File, progressCallback: Callback
    ): ApiResult<Pair<Int, String>> {
        TODO("Not yet implemented")
    }

    /**
     * 获取实时流播放的完整 URL。
     */
    override fun getLiveStreamUrl(): ApiResult<String> {
        // Builds the URL from liveStreamId, which connectTo sets to "1", rather than returning the
        // liveStreamUrl cached by getDeviceStatus.
        val kda=liveStreamId
        val ksda = protocol.getLiveStreamUrl(kda)
        return ApiResult(0, data = ksda)
    }
    suspend fun sendPtzDirectionCommand(direction: QZPr.PtzDirection): ApiResult<QZPr.Response> {
       return protocol.sendPtzDirectionCommand(direction)
    }

}
