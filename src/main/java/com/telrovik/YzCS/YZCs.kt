/*
 * Adapts a camera device to the shared Case interface by turning each Case call into one or more
 * requests on a single YZPr instance and reshaping the replies into ApiResult values. connectTo
 * caches the live-stream URL, the supported work-mode list and a card-present flag; checkCard and
 * getLiveStreamUrl later return these without contacting the device, and getDeviceStatus refreshes
 * the card flag. The translation map tMap is loaded by getTransMap or lazily by the preference and
 * resolution getters, and filterLanguage needs one of them to have run first. Device events arrive
 * through CaseEventManager callbacks and are forwarded as PlayerEvent objects through
 * dispatchEvent, while album listings are parsed from getFileList JSON into MediaJsdsd items.
 */
package com.telrovik.YzCS

import android.content.Context
import android.util.Log
import com.newcam.aarlibrary.R
import com.telrovik.MstCS.CaseEventManager
import com.telrovik.MstCS.MSCsUtil
import com.telrovik.MstCS.MSPfb
import com.telrovik.MstCS.MsMenu
import com.telrovik.MstCS.MsTranslation
import com.telrovik.MstCS.MsTranslationItem
import com.telrovik.dvCS.Callback
import com.telrovik.dvCS.Case
import com.telrovik.dvCS.CameraMode
import com.telrovik.dvCS.Chip
import com.telrovik.dvCS.dvcsBean.AlbumDirectory
import com.telrovik.dvCS.dvcsBean.DeviceConfig
import com.telrovik.dvCS.dvcsBean.FileMetadata
import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCS.dvcsBean.RecordSettings
import com.telrovik.dvCS.dvcsBean.WorkMode
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsPer.LiveStreamPlayer
import com.telrovik.dvCS.dvcsPer.ijk.GeneralIJKLiveStreamPlayer
import com.telrovik.dvCS.dvcsPre.bsPrefcksn
import com.telrovik.dvCom.yh.httpTolNoe.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

/**
 * Implements CaseEventManager.EventMessage so that the manager built in openEventConnection can
 * call onEventMessage and onInfo on this same instance.
 */
class YZCs : Case(), CaseEventManager.EventMessage {

    companion object {
        /**
         * Host handed to the CaseEventManager; the shown code uses it only in openEventConnection.
         */
        const val API_HOST_IP_YZ           = "192.168.169.1"
        /**
         * These strings are what selectCameraSdagh sends to switchCamera for the front and rear
         * ids.
         */
        const val MS_CAMERA_ID_FRONT       = "front"
        const val MS_CAMERA_ID_REAR        = "rear"
        const val MS_MODE_PLAYBACK         = "PLAYBACK"
    }

    /**
     * Every device request in this class, apart from the event channel, goes through this one
     * instance.
     */
    val protocol = YZPr()

    private var tag = "YZ Case"

    // ── 连接状态 ──────────────────────────────────────────────────────────────
    private var version          = ""
    /**
     * Set only by connectTo and getDeviceStatus, both of which treat a status of 0 as the only
     * card-present case; checkCard returns it as cached.
     */
    private var hasSdcard        = false
    /**
     * getLoopTime wraps this value, and while it is -1, toApiResult reports resultCode -1.
     */
    private var maxLoopRecordTime = -1
    /**
     * Filled by connectTo; until then getLiveStreamUrl returns an empty string.
     */
    private var liveStreamUrl    = ""

    // 设备 capability 值，为空时向设备查询
    private var capabilityValue = ""

    // ── 语言映射（名称 → 翻译条目） ──────────────────────────────────────────
    private lateinit var tMap: Map<String, MsTranslation>

    // ── 事件监听 ──────────────────────────────────────────────────────────────
    private var cameraEventMessage: CaseEventManager? = null

    // ═════════════════════════════════════════════════════════════════════════
    // ApiResult 扩展
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * YZPr.Response 结果 → ApiResult<Boolean>
     *
     *   resultCode：取自响应的 code
     *   data：响应的 success
     */
    private fun ApiResult<YZPr.Response>.toApiResultBoolean(): ApiResult<Boolean> =
        ApiResult(
            resultCode  = data.code,
            data        = data.success
        )

    /** 直接构造 ApiResult<Boolean>（用于业务成功/失败已知的场合） */
    private fun toApiResultBoolean(ok: Boolean): ApiResult<Boolean> =
        ApiResult(
            resultCode  = if (ok) 0 else -1,
            data        = ok
        )

    /**
     * Int 型 result
     * -1 → resultCode=-1
     */
    private fun toApiResult(value: Int): ApiResult<Int> =
        ApiResult(
            resultCode  = if (value != -1) 0 else -1,
            data        = value
        )

    // ═════════════════════════════════════════════════════════════════════════
    // 事件管理
    // ═════════════════════════════════════════════════════════════════════════

    override suspend fun openEventConnection() {
        // The manager is created once. closeEventConnection does not clear the field, so a later open
        // reconnects the same instance.
        if (cameraEventMessage == null)
            cameraEventMessage = CaseEventManager(API_HOST_IP_YZ, this)
        cameraEventMessage?.connectTo()
    }

    override fun closeEventConnection() {
        cameraEventMessage?.onRelease()
    }

    override fun release() {
        super.release()
        // Closing the event channel here lets callers skip a separate closeEventConnection after
        // release.
        closeEventConnection()
        Log.d(tag,"release112313")
    }

    // 由 CaseEventManager 回调
    override fun onEventMessage(event: Int, data: Any?) {
        Log.d(tag, "=======onEventMessage event=$event  data=$data")
        // Only non-null payloads are forwarded; the payload is cast to String, so a value of any
        // other type throws ClassCastException here.
        data?.let { dispatchEvent(PlayerEvent.XiangjiEvNo(event, it as String)) }
    }

    override fun onInfo(info: String?) {
        // A null info is sent on as an empty string, so listeners always receive a non-null
        // message.
        dispatchEvent(PlayerEvent.bzdSsm(info ?: ""))
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 偏好 / 菜单
    // ═════════════════════════════════════════════════════════════════════════

    override suspend fun getTransMap() {
        // Replaces any map already loaded, whereas the getters below load it only while it is
        // still uninitialized.
        tMap = protocol.getTranslationList()
    }

    /**
     * Builds the settings data by merging current menu values, device info strings and SD space
     * into one key/value map. It then gathers the menu definitions for the device's current work
     * mode plus the public settings, and passes both with the translations to
     * MSPfb.loadForMenuJson. The result goes back with the default resultCode.
     */
    override suspend fun getPreferences(mode: CameraMode, context: Context): ApiResult<List<bsPrefcksn>> {
        // 懒加载翻译表
        if (!::tMap.isInitialized) tMap = protocol.getTranslationList()

        // Holds setting values under both their raw name and a Camera.Menu.-prefixed copy.
        val lSettings = mutableMapOf<String, String>()

        // menu values（含 key 和 Camera.Menu.key 两份）
        val menuValues = protocol.getMenuValues()
        lSettings.putAll(menuValues)
        // Keys that already contain a dot get no prefixed copy; for example, mic=1 yields both mic
        // and Camera.Menu.mic, while Camera.Menu.x stays a single entry.
        menuValues.forEach { (k, v) ->
            if ("." !in k) lSettings["Camera.Menu.$k"] = v
        }

        // device info
        val devName = protocol.getGetTmpInfo("device_name")["device_name"].toString()
        val fwVer   = protocol.getGetTmpInfo("FWVersion")["FWVersion"].toString()
        val fwDate  = protocol.getGetTmpInfo("FWUpdateDate")["FWUpdateDate"].toString()

        // SD space
        val sdInfo = getSdInfo()
        // Example: total 2048 and free 512 become "512.0 MB/2.0 GB".
        lSettings["Camera.Menu.SD_space"] = sdSpaceFormat(Pair(sdInfo.totalSpace, sdInfo.freeSpace))
        lSettings["Camera.Menu.versionInfo"] = devName
        lSettings["Camera.Menu.fwversion"]   = fwVer
        lSettings["Camera.Menu.fwupdatedate"] = fwDate

        Log.d(tag, "getPrefer()  versionInfo=$devName  fwversion=$fwVer    fwupdatedate=$fwDate")

        // This local hides the mode parameter, so the menus shown follow the device's current
        // work_mode and not the mode the caller passed.
        val mode = initMode(menuValues)
        val lMenuItems = mutableMapOf<String, MsMenu>()
        val modeMenus = protocol.getMenuList(mode)
        val publicMenus = protocol.getMenuList(CameraMode.public_sett)
        lMenuItems.putAll(modeMenus)
        // Public menus are added after the mode menus, so where both define a key the public
        // definition wins.
        lMenuItems.putAll(publicMenus)
        Log.d(tag, "tMap??? " + tMap)
        val pfb = MSPfb(version, context, lSettings, emptyMap())
        val LsPfb = pfb.loadForMenuJson(
            lMenuItems,
            tMap,
            R.raw.json_to_ms_per
        )
        return ApiResult(data = LsPfb)
    }

    /**
     * Turns the device's work_mode string into a CameraMode; a missing key or any value outside
     * "0".."7" gives CASE_MODE_NONE. The pairs match those in getSupportModeList.
     */
    private fun initMode(menuValues: Map<String, String>): CameraMode {
        return when (menuValues["work_mode"]) {
            "0" -> CameraMode.MODE0_VIDEO
            "1" -> CameraMode.MODE4_PHOTO
            "2" -> CameraMode.MODE7_PHOTO_TIMER
            "3" -> CameraMode.MODE5_PHOTO_AUTO
            "4" -> CameraMode.MODE6_PHOTO_BLURT
            "5" -> CameraMode.MODE1_VIDEO_SLOW
            "6" -> CameraMode.MODE2_VIDEO_LOOP
            "7" -> CameraMode.MODE3_VIDEO_TIMELAPSE
            else -> CameraMode.CASE_MODE_NONE
        }
    }

    /**
     * Each call creates a new player instance.
     */
    override fun getLiveStreamPlayer(): LiveStreamPlayer = GeneralIJKLiveStreamPlayer()

    /**
     * Lists the same eight mode/value pairs that initMode decodes, so the modes offered and the
     * modes read back agree.
     */
    override fun getSupportModeList(): Array<WorkMode> = arrayOf(
        WorkMode(CameraMode.MODE0_VIDEO,          "0"),
        WorkMode(CameraMode.MODE4_PHOTO,       "1"),
        WorkMode(CameraMode.MODE7_PHOTO_TIMER,"2"),
        WorkMode(CameraMode.MODE5_PHOTO_AUTO,    "3"),
        WorkMode(CameraMode.MODE6_PHOTO_BLURT,     "4"),
        WorkMode(CameraMode.MODE1_VIDEO_SLOW,             "5"),
        WorkMode(CameraMode.MODE2_VIDEO_LOOP,      "6"),
        WorkMode(CameraMode.MODE3_VIDEO_TIMELAPSE,        "7"),
    )

    override fun getChip(): Chip = Chip.YZ

    // ═════════════════════════════════════════════════════════════════════════
    // 连接
    // ═════════════════════════════════════════════════════════════════════════

    override suspend fun checkConnection(): ApiResult<Boolean> = protocol.getProductInfo().toApiResultBoolean()

    /**
     * Always reports true without asking the device.
     */
    override suspend fun chackPhotoNumber(): Boolean = true


    /**
     * Queries product info, the live-view URL, SD status and parameter items in that order,
     * caching the URL, the supported work modes and the card flag. Only the product-info reply
     * decides resultCode and errorMsg, so a failing SD or parameter query does not fail the
     * connection.
     */
    override suspend fun connectTo(): ApiResult<DeviceConfig> {
        val prodtInfoResponse = protocol.getProductInfo()

        liveStreamUrl = protocol.getSupportLiveViewUrl()

        val b = protocol.getSdInfo()

        val paramItemsResult = protocol.getParamItems()
        // Data that is missing or not a String becomes "", which getSupportWorkModeItems turns
        // into an empty list.
        supportWorkMode = getSupportWorkModeItems(paramItemsResult.data as? String ?: "")
        Log.d(tag, "work_mode items: $supportWorkMode")

        // status=0 → 表示有卡可用
        hasSdcard = b.data.map["status"]?.toIntOrNull()?.let { it == 0 } ?: false
        return ApiResult(
            resultCode  = if (prodtInfoResponse.success) 0 else -1,
            errorMsg    = prodtInfoResponse.errorMsg,
            data        = DeviceConfig(hasSdCard = hasSdcard)
        )
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 设备信息
    // ═════════════════════════════════════════════════════════════════════════

    /** 从 getParamItems 响应中解析 work_mode 的 items 列表 */
    private fun getSupportWorkModeItems(json: String): List<String> {
        // Expects {"info":[{"name":...,"items":[...]},...]}, and the first entry named work_mode
        // wins. For example, {"info":[{"name":"work_mode","items":["0","1"]}]} gives ["0","1"].
        // Any parse error, empty input included, yields an empty list instead of throwing.
        return try {
            val info = org.json.JSONObject(json).getJSONArray("info")
            for (i in 0 until info.length()) {
                val item = info.getJSONObject(i)
                if (item.getString("name") == "work_mode") {
                    val items = item.getJSONArray("items")
                    return (0 until items.length()).map { items.getString(it) }
                }
            }
            emptyList()
        } catch (e: Exception) {
            Log.e(tag, "解析 work_mode items 失败: ${e.message}")
            emptyList()
        }
    }

    /**
     * A -1 from getRecordingTime becomes resultCode -1; any other value, 0 included, counts as
     * success.
     */
    override suspend fun  getRecTime(): ApiResult<Int> = toApiResult(protocol.getRecordingTime())

    override suspend fun getUuid(): String {
        // 直接从 attr 中取 uuid 字段
        val r = protocol.getDeviceAttr()
        // A failed attr request and a missing uuid both yield an empty string.
        return if (r.data.success) r.data.map["uuid"].orEmpty() else ""
    }

    /**
     * Returns the flag cached by connectTo or getDeviceStatus without a device request.
     */
    override fun checkCard(): ApiResult<Boolean> = ApiResult(resultCode = 0, data = hasSdcard)

    /**
     * Reads status, total and free from the SD query. An unparsable status counts as 2, and
     * missing or non-numeric sizes count as 0.0. Unlike connectTo, status values other than 0 can
     * also map to "0".
     */
    override suspend fun getSdInfo(): sdInfo {
        val response = protocol.getSdInfo()
        val device_status = response.data.map["status"]?.toIntOrNull() ?: 2
        val device_total = response.data.map["total"]?.toDoubleOrNull() ?: 0.0
        var device_mb = 0.0
        response.data.map["free"]?.toDoubleOrNull()?.let { device_mb = it }

        // 设备状态 → hasCardFlag
        val hasCardFlag = when (device_status) {
            // Example: status 11, total 30000 and free 12000 give sdInfo("0", 30000.0, 12000.0),
            // while status 2 or an unlisted status such as 7 gives "1".
            0 ->  "0"
            1 -> "0"
            2 -> "1"
            3 -> "3"
            4 -> "0"
            10 -> "0"
            11 -> "0"
            12 -> "0"
            13 -> "0"
            else -> "1"
        }
        Log.d(tag,"getSdInfo()  status=$device_status  total=$device_total  free=$device_mb  hasCardFlag=$hasCardFlag")
        return sdInfo(hasCardFlag,device_total,device_mb)
    }

    // 输出 "剩余/总量"，小于 1024 MB 以 MB 显示，否则以 GB 显示
    private fun sdSpaceFormat(sdSpace: Pair<Double, Double>): String {
        val total = sdSpace.first
        // Values under 1024 stay in MB, so 1023.9 prints "1023.9 MB" and 1536 prints "1.5 GB". The
        // format uses the default locale, so the decimal separator can differ.
        val totalText = if (total < 1024.0) "%.1f MB".format(total) else "%.1f GB".format(total / 1024.0)
        val free = sdSpace.second
        val freeText = if (free < 1024.0) "%.1f MB".format(free) else "%.1f GB".format(free / 1024.0)
        return "$freeText/$totalText"
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 模式
    // ═════════════════════════════════════════════════════════════════════════

    override suspend fun getMp4Mode(): Boolean = protocol.isRecording()

    // ═════════════════════════════════════════════════════════════════════════
    // 分辨率
    // ═════════════════════════════════════════════════════════════════════════
    override suspend fun getTimeInterval(mode: CameraMode): ApiResult<String> {
        // Always returns an empty string with the default resultCode.
        return ApiResult(data = "")
    }

    /**
     * Picks the title for name from tMap according to the default locale, and throws
     * UninitializedPropertyAccessException if tMap was never loaded. For Chinese locales it
     * chooses the zh_CN or zh_TW item by script when the locale text carries '#', otherwise by
     * region, defaulting to zh_CN. For example, zh_TW_#Hant picks zh_TW and zh_HK picks zh_CN.
     */
    fun filterLanguage(name: String): String{
        val currentLanguage = Locale.getDefault().toString()
        Log.d("TAG", "filterLanguageadasd: $currentLanguage")
        // This is a contains test, not a prefix test, so any locale text that holds "zh" takes
        // this branch.
        if (currentLanguage.contains("zh")) {
            if (currentLanguage.contains("#")) {
                if (currentLanguage.contains("Hans")) {
                    //简体
                    return findTitle("zh_CN", tMap[name]?.items ?: emptyArray())
                } else if (currentLanguage.contains("Hant")) {
                    //繁体
                    return findTitle("zh_TW", tMap[name]?.items ?: emptyArray())
                } else {
                    //默认简体
                    return findTitle("zh_CN", tMap[name]?.items ?: emptyArray())
                }
            } else {
                //默认简体
                return if (currentLanguage.contains("CN")) {
                    findTitle("zh_CN", tMap[name]?.items ?: emptyArray())
                } else if (currentLanguage.contains("TW")) {
                    findTitle("zh_TW", tMap[name]?.items ?: emptyArray())
                } else {
                    findTitle("zh_CN", tMap[name]?.items ?: emptyArray())
                }
            }
        }else{
            // Outside Chinese, the part of an item id before its first "_" must equal the locale's
            // language, e.g. "en" for "en_US". The last matching item wins, and no match gives "".
            var id = ""
            tMap[name]?.items?.forEach {
                val n= (it.id.split("_"))
                if(n[0]==currentLanguage.split("_")[0]){
                    id= it.title
                }
            }
            return id
        }

    }


    /**
     * Returns the title of the first item whose id equals tr exactly, or "" when nothing matches
     * or items is empty.
     */
    fun findTitle(tr: String, items: Array<MsTranslationItem>): String {
        for (item in items) {
            // 判断内容的这个id是跟pref的id是否相同，相同拿当前title的数值
            if (item.id == tr) {  // 比较 id
                return item.title
            }
        }
        return ""
    }
    /**
     * Reads the raw video parameter for mode. If the menu for the device's current work mode
     * defines that setting, the raw value is matched against item titles to find an item id, and
     * that id's translation from tMap replaces the value. When no title matches, the id stays
     * empty and the result is whatever filterLanguage returns for an empty name.
     */
    override suspend fun getMp4FblCurr(mode: CameraMode): ApiResult<String> {
        val videoPar = getVideoPar(mode)
        var value: String? = protocol.getParameterValue(videoPar).data.map[videoPar]
        val menuItems = protocol.getMenuList(initMode(protocol.getMenuValues()))
        // For a parameter named like Camera.Menu.NRecRes, the menu key looked up is NRecRes.
        val currentId = videoPar.split(".").last()
        if (menuItems.containsKey(currentId)) {

            var id=""
            menuItems[currentId]?.items?.forEach {
                if(it.title==value){
                    id=it.id
                }
            }
            if (!::tMap.isInitialized) tMap = protocol.getTranslationList()
            value = filterLanguage(id)
        }
        Log.d(tag, "khssdhsaidsgaj  $videoPar")

        return ApiResult(
            resultCode  = 0,
            data        = value ?: "")
    }

    /**
     * Each call builds a new MSCsUtil and lets it map the mode to a parameter name; getVideoPar
     * below does the same for video.
     */
    fun getImgPar(mode: CameraMode): String {
        val msCsUtil = MSCsUtil()
        return msCsUtil.getImgParUtil(mode)
    }

    fun getVideoPar(mode: CameraMode): String {
        val msCsUtil = MSCsUtil()
        return msCsUtil.getVideoParUtil(mode)
    }

    /**
     * Performs the same title-to-id-to-translation lookup as getMp4FblCurr, applied to the image
     * parameter.
     */
    override suspend fun getPicFblCurr(mode: CameraMode): ApiResult<String> {
        val microRecordPar = getImgPar(mode)
        var value: String? = protocol.getParameterValue(microRecordPar).data.map[microRecordPar]
        val menuItems = protocol.getMenuList(initMode(protocol.getMenuValues()))
        val currentId = microRecordPar.split(".").last()
        if (menuItems.containsKey(currentId)) {
            var id=""
            menuItems[currentId]?.items?.forEach {
                if(it.title==value){
                    id=it.id
                }
            }
            if (!::tMap.isInitialized) tMap = protocol.getTranslationList()
            value = filterLanguage(id)
        }
        return ApiResult(resultCode = 0, data = value ?: "")
    }

    /**
     * A missing key comes back as "" with resultCode 0, so callers cannot tell an absent value
     * from an empty one.
     */
    override suspend fun getValue(key: String): ApiResult<String>{
        val result = protocol.getParameterValue(key)
        val value = result.data.map[key]
        return ApiResult(resultCode = 0, data = value ?: "")
    }

    /**
     * A capacity that is missing or not an integer becomes 0, and readings are clamped, so 120
     * reports 100 and -5 reports 0.
     */
    override suspend fun getBatteryLevel(): ApiResult<Pair<Boolean, Int>> {
        val response = protocol.getBatteryInfo()
        val capacity = response.data.map["capacity"]?.toIntOrNull() ?: 0
        val isCharging = response.data.map["charge"] == "1"

        return ApiResult(data = Pair(true,capacity.coerceIn(0, 100)))
    }

    /**
     * Passes the phone clock as epoch milliseconds to setDate.
     */
    override suspend fun syncTime(): ApiResult<Boolean> = protocol.setDate(System.currentTimeMillis()).toApiResultBoolean()

    /**
     * Builds a status snapshot in a fixed order: menu values, SD status (which refreshes
     * hasSdcard), capability if not yet cached, recording time and state, and resolution. It then
     * syncs the current work mode and reads the translated video resolution for that mode.
     */
    override suspend fun getDeviceStatus(): ApiResult<RecordSettings> {
        val menuValues = protocol.getMenuValues()

        val sdInfo = protocol.getSdInfo()
        val device_status = sdInfo.data.map["status"]?.toIntOrNull() ?: 2
        hasSdcard = (device_status == 0)

        // The capability is fetched only while empty, so after one successful read capture reuses
        // it too; a failed read leaves it empty, and the next call tries again.
        if (capabilityValue.isEmpty()) {
            val capResult = protocol.getCapability()
            if (capResult.data.success) capabilityValue = capResult.data.attr("value")
        }

        val recordingSeconds = protocol.getRecordingTime()
        val isRecording = protocol.isRecording()

        // getResolution always returns non-null data with index 0, so both !! operators succeed
        // and resIndex is always 0.
        val resComp = getResolution(CameraMode.CASE_MODE_VIDEO).data!!

        val isMicOn = menuValues["mic"] == "1"
        val captureMode = initMode(menuValues)

        // Passes the mode decoded from the device's work_mode to syncCurrentWorkMode before the
        // resolution lookup.
        syncCurrentWorkMode(captureMode)

        // The resolution reported is the translated title, not the raw parameter value.
        val getFblCurr = getMp4FblCurr(captureMode)

        return ApiResult(
            resultCode = 0,
            data = RecordSettings(
                mode            = captureMode,
                recording       = isRecording,
                recTime         = recordingSeconds,
                hasSdcard       = hasSdcard,
                res             = resComp.first,
                resIndex        = resComp.second!!,
                version         = version,
                soundRecord     = isMicOn,
                resolution      = getFblCurr.data ?: ""
            )
        )
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 拍照 / 录像
    // ═════════════════════════════════════════════════════════════════════════

    override suspend fun capture(caseWorkMode: CameraMode, work: Boolean): ApiResult<Boolean> {
        // capability 第8位为"1"时不拍照
        if (capabilityValue.isEmpty()) {
            val capResult = protocol.getCapability()
            if (capResult.data.success) capabilityValue = capResult.data.attr("value")
        }
        // The length check prevents indexing past a short value. For example, "00000001" has '1'
        // at index 7 and blocks the capture, while "0000000" is too short and lets it proceed.
        if (capabilityValue.length > 7 && capabilityValue[7] == '1')
            return ApiResult(resultCode = -1, data = false)
        return protocol.capture().toApiResultBoolean()
    }

    override suspend fun record(mode: CameraMode, work: Boolean): ApiResult<Boolean> {
        // postResult runs after a 500 ms pause with the request's success flag and -1, and the
        // returned result reflects only the record request.
        val da = protocol.record(work)
        delay(500)
        postResult(mode, work, da.data.success, -1)
        return da.toApiResultBoolean()
    }

    var heart:Boolean=true
    // 喂狗，yz不用处理
    override suspend fun sendHeartbeat(){
    }

    override suspend fun lock(): ApiResult<Boolean> = protocol.lock().toApiResultBoolean()

    /**
     * Sends a delete for the file at path, and the result follows the delete reply.
     */
    override suspend fun uploadCamFile(path: String): ApiResult<Boolean> = protocol.deleteFile(path).toApiResultBoolean()

    //删除多个文件
    override suspend fun uploadCamFileList(paths: List<String>): ApiResult< Map<String, Boolean>>  = withContext(Dispatchers.IO){
        // Deletes each path in turn on the IO dispatcher and records per-path success in input
        // order. Duplicate paths collapse into one entry holding the last result, and resultCode
        // is 0 even if every delete fails.
        val results = LinkedHashMap<String, Boolean>()
        paths.forEach { path ->
            results[path] = protocol.deleteFile(path).data.success
        }
        ApiResult(resultCode = 0, data = results)
    }



    // ═════════════════════════════════════════════════════════════════════════
    // 参数设置
    // ═════════════════════════════════════════════════════════════════════════

    override suspend fun set2ParValue(mode: CameraMode, name: String, value: String): ApiResult<Boolean> =
        set2ParValue(name, value, false)

    /**
     * Maps a resolution setting name to the mode whose current value set2ParValue reads back; any
     * other name gives CASE_MODE_NONE.
     */
    fun getCaseMode(name: String): CameraMode {
        return when (name) {
            "Camera.Menu.NPhotoRes"  -> CameraMode.MODE4_PHOTO          // 当前拍照
            "Camera.Menu.APhotoRes"  -> CameraMode.MODE5_PHOTO_AUTO          // 自动拍照
            "Camera.Menu.CPhotoRes"  -> CameraMode.MODE6_PHOTO_BLURT          // 连拍
            "Camera.Menu.TPhotoRes"  -> CameraMode.MODE7_PHOTO_TIMER          // 定时拍照

            "Camera.Menu.NRecRes"    -> CameraMode.MODE0_VIDEO           // 普通录像分辨率
            "Camera.Menu.SRecType"   -> CameraMode.MODE1_VIDEO_SLOW             // 慢动作录像
            "Camera.Menu.LRecRes"    -> CameraMode.MODE2_VIDEO_LOOP      // 循环录像
            "Camera.Menu.TLRecRes"   -> CameraMode.MODE3_VIDEO_TIMELAPSE        // 延时录影

            else                     -> CameraMode.CASE_MODE_NONE
        }
    }
    /**
     * Writes one setting, stopping an active recording first for NRecRes or NPhotoRes. For video
     * or photo resolution names it waits 300 ms and rereads the current value, writing the same
     * value once more if they differ. It then dispatches a resolution event carrying the requested
     * value. The return reflects only the first write.
     */
    override suspend fun set2ParValue(name: String, value: String, sysKey: Boolean): ApiResult<Boolean> {
        Log.d(tag, "asdhadhauidha  name=$name value=$value")
        if (name == "Camera.Menu.NRecRes" || name == "Camera.Menu.NPhotoRes"){
            if(protocol.isRecording()){
                protocol.record(false)
            }
        }
        val result = protocol.setParameterValue(name, value)
        // By operator precedence, result.success applies only to NRecRes; SRecType, LRecRes and
        // TLRecRes count as video even when the write failed.
        val isVideo = (result.success && name == "Camera.Menu.NRecRes")
                || name == "Camera.Menu.SRecType"
                || name == "Camera.Menu.LRecRes"
                || name == "Camera.Menu.TLRecRes"
        if (isVideo) {
            delay(300)
            val mode = getCaseMode(name)
            val getFblCu = getMp4FblCurr(mode)
            // The reread value is the translated title when the menu defines this setting, so the
            // comparison is made against that text.
            if(getFblCu.data != value){
                protocol.setParameterValue(name, value)
            }
            Log.e("778899","Videores1")
            dispatchEvent(PlayerEvent.vHaisiMp4(value))
            return result.toApiResultBoolean()
        }

        // Uses the same precedence as the video check: only NPhotoRes requires a successful write.
        val isPhoto = (result.success && name == "Camera.Menu.NPhotoRes")
                || name == "Camera.Menu.APhotoRes"
                || name == "Camera.Menu.CPhotoRes"
                || name == "Camera.Menu.TPhotoRes"
        if (isPhoto) {
            delay(300)
            val mode = getCaseMode(name)
            val getFb = getPicFblCurr(mode)
            if(getFb.data != value){
                protocol.setParameterValue(name, value)
            }
            Log.e("778899","Imageres1")
            dispatchEvent(PlayerEvent.iHaisiPic(value))
            return result.toApiResultBoolean()
        }

        return result.toApiResultBoolean()
    }

    /**
     * Ignores mode and returns all current menu values.
     */
    override suspend fun getParValue(mode: CameraMode): ApiResult<Map<String, String>>  = ApiResult(resultCode = 0, data = protocol.getMenuValues())

    // 逐个查询参数值，成功且有值时放入结果
    override suspend fun getParValue(keys: List<String>): ApiResult<Map<String, String>> {
        val map = LinkedHashMap<String, String>()
        keys.forEach { n ->
            val result = protocol.getParameterValue(n)
            // Failed requests and missing keys are dropped, so the map can hold fewer keys than
            // were asked for, while resultCode stays 0.
            if(result.success){
                val m = result.data.map[n]
                if (m != null) {
                    map[n] = m
                }
            }
        }
        return ApiResult(resultCode = 0, data = map)
    }

    /**
     * Reads frame_zoom, counting a missing or non-numeric value as 0, steps it by one and writes
     * it back. Zooming in from 2 writes 2 again, and zooming out from 0 writes 0. The returned
     * data is the raw response body and resultCode of that write.
     */
    override suspend fun zoomDv(b: Boolean): ApiResult<String> {
        val result = protocol.getParameterValue("frame_zoom")
        val value = result.data.map["frame_zoom"]?.toIntOrNull() ?: 0
        // 缩放级别限制在 0..2
        val target = if (b) (value + 1).coerceAtMost(2) else (value - 1).coerceAtLeast(0)
        val r = protocol.setParameterValue("frame_zoom", target.toString())
        return ApiResult(resultCode = r.resultCode, data = r.bodyString)
    }

    // ═══════════════════ 2. set2Mode ════════════════════════════════════════
    override suspend fun set2Mode(mode: CameraMode): ApiResult<Boolean> = when (mode) {
        // Album entry and exit map to playback on and off. Every other mode is sent as a work-mode
        // value and, only when that succeeds, recorded through syncCurrentWorkMode.
        CameraMode.CASE_MODE_ALBUM_IN  ->{
            toApiResultBoolean(protocol.playback(true).success)
        }
        CameraMode.CASE_MODE_ALBUM_OUT ->{
            toApiResultBoolean(protocol.playback(false).success)
        }
        else -> {
            val r = protocol.setWorkMode(mode.toModeValue()); if (r.success) syncCurrentWorkMode(mode)
            toApiResultBoolean(r.success)
        }
    }

    /**
     * Unlike set2Mode, a non-album mode is only recorded locally with no device request and always
     * reports success, and every path waits 500 ms before returning.
     */
    override suspend fun set2HuiFangMode(mode: CameraMode): ApiResult<Boolean>{
        val success = when (mode) {
            CameraMode.CASE_MODE_ALBUM_IN -> protocol.playback(true).success
            CameraMode.CASE_MODE_ALBUM_OUT-> protocol.playback(false).success
            else ->{
                syncCurrentWorkMode(mode)
                true
            }
        }
        delay(500)
        return toApiResultBoolean(success)
    }

    /**
     * Only CASE_MODE_VIDEO asks for the video resolution; every other mode, photo modes included,
     * asks for the non-video one.
     */
    override suspend fun getResolution(mode: CameraMode): ApiResult<Pair<String, Int>> {
        val isVideo = mode == CameraMode.CASE_MODE_VIDEO
        return ApiResult<Pair<String,Int>>(resultCode = 0, data = Pair(protocol.getResolution(isVideo),0))
    }

    /**
     * Stops an active recording before formatting, and the plain Boolean result is wrapped as
     * resultCode 0 or -1.
     */
    override suspend fun formatCard(): ApiResult<Boolean> {
        if(protocol.isRecording()){// 停止录像
            protocol.record(false)
        }
        val result = protocol.format()
        return toApiResultBoolean(result)
    }

    //重启记录仪
    override suspend fun restartDevice() = toApiResultBoolean(protocol.reset())


    // ═════════════════════════════════════════════════════════════════════════
    // WiFi
    // ═════════════════════════════════════════════════════════════════════════

    override suspend fun set2WiFiInfo(name: String, password: String): ApiResult<Boolean> {
        // Both requests are sent even if the name change fails; success needs both, and the result
        // carries no device code.
        val r1 = protocol.setWifiName(name)
        val r2 = protocol.setWifiPassword(password)
        val ok = r1.success && r2.success
        return ApiResult(resultCode = if (!ok) -1 else 0, data = ok)
    }

    override suspend fun set2WiFiName(name: String):ApiResult<Boolean> = protocol.setWifiName(name).toApiResultBoolean()

    override suspend fun set2WiFiPwd(password: String): ApiResult<Boolean> = protocol.setWifiPassword(password).toApiResultBoolean()

    // ═════════════════════════════════════════════════════════════════════════
    // 循环录像时长
    // ═════════════════════════════════════════════════════════════════════════

    override suspend fun getLoopTime(): ApiResult<Int> = toApiResult(maxLoopRecordTime)

    // ═════════════════════════════════════════════════════════════════════════
    // 设置模式
    // ═════════════════════════════════════════════════════════════════════════

    override suspend fun settingEnter() {
        protocol.settingEnter()
    }

    override suspend fun settingExit() {
        protocol.settingExit()
    }

    // ------------固件升级-----------
    override suspend fun genXiangFirmwareSghd(
        file: File,
        progressCallback: Callback,
    ): ApiResult<Pair<Int, String>> {
        TODO("Not yet implemented")
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 切换摄像头
    // ═════════════════════════════════════════════════════════════════════════

    override suspend fun selectCameraSdagh(id: Int): ApiResult<Boolean>  {
        // This local hides the tag field, and an id other than CAMERA_ID_FRONT or CAMERA_ID_REAR
        // throws IllegalArgumentException instead of returning a failed result.
        val tag = when (id) {
            CAMERA_ID_FRONT -> MS_CAMERA_ID_FRONT
            CAMERA_ID_REAR -> MS_CAMERA_ID_REAR
            else -> throw IllegalArgumentException("id未支持 $id")
        }
        return protocol.switchCamera(tag).toApiResultBoolean()
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 相册文件
    // ═════════════════════════════════════════════════════════════════════════

    override suspend fun initAlbMedia(context: Context): ApiResult<Boolean> = protocol.playback(true).toApiResultBoolean()

    // ═════════════════════════════════════════════════════════════════════════
    // 文件夹 & 列表
    // ═════════════════════════════════════════════════════════════════════════
    /**
     * 查询文件夹列表
     * 调用 getFileList，解析顶层文件夹路径列表（去重）
     */
    override suspend fun getAlbumFolders(): ApiResult<List<AlbumDirectory>>{
        // Expects {"info":[{"folder":...},...]} and keeps folders in first-seen order, skipping
        // empty or repeated names; for example, loop, event, loop gives [loop, event]. A non-zero
        // request code or a parse error gives resultCode -1, while empty text or a missing info
        // array gives an empty list with the default resultCode.
        val response = protocol.getFileList()
        if (response.resultCode != 0) return ApiResult(resultCode = -1, data = emptyList())

        val json = response.data
        if (json.isEmpty()) return ApiResult(data = emptyList())

        val dirs = mutableListOf<AlbumDirectory>()
        try {
            val info = org.json.JSONObject(json).optJSONArray("info")
                ?: return ApiResult(data = emptyList())
            for (i in 0 until info.length()) {
                val folderPath =info.optJSONObject(i)?.optString("folder")
                    ?: continue
                if (folderPath.isNotEmpty() && dirs.none { it.path == folderPath })
                    dirs.add(AlbumDirectory(name = folderPath, path = folderPath))
            }
            return ApiResult(data = dirs)
        } catch (e: Exception) {
            Log.e("YZCs", "getAlbumFolders parse error:$e")
            return ApiResult(resultCode = -1, data = emptyList())
        }


    }

    /**
     * 获取文件列表
     * @param type  1=event, 2=loop, 3=emr, 4=park，其它为全部文件
     * @param page  页码，每页 30 条
     */
    override suspend fun albGetFileList(type: Int, page: Int): ApiResult<List<MediaJsdsd>> {
        // Types outside 1..4 leave the folder empty.
        val folder = when (type) {
            1 -> "event"
            2 -> "loop"
            3 -> "emr"
            4 -> "park"
            else -> ""
        }
        // Pages are zero-based with 30 files each and an inclusive end, so page 2 asks for 60
        // through 89. With an empty folder, the unpaged full list is requested, and page has no
        // effect.
        val offset = page * 30
        val end = offset + 29
        val response = if (folder.isNotEmpty())
            protocol.getFileList(folder, offset, end)
        else
            protocol.getFileList()

        if (response.resultCode != 0) return ApiResult(resultCode = -1, data = emptyList())

        val json = response.data
        if (json.isEmpty()) return ApiResult(data = emptyList())

        val all = mutableListOf<MediaJsdsd>()
        try {
            val info = org.json.JSONObject(json).optJSONArray("info")
                ?: return ApiResult(data = emptyList())

            for (i in 0 until info.length()) {
                val group = info.optJSONObject(i) ?: continue
                val groupFolder = group.optString("folder")
                // 按 folder 过滤（指定文件夹时）
                if (folder.isNotEmpty() && groupFolder != folder) continue

                val files3 = group.optJSONArray("files") ?: continue
                for (j in 0 until files3.length()) {
                    val f = files3.optJSONObject(j) ?: continue
                    val name = f.optString("name")
                    if (name.isEmpty()) continue

                    val typeInt = f.optInt("type", 0)
                    // Any file type other than 1 is treated as 2.
                    val t = if (typeInt == 1) 1 else 2
                    // type过滤：type==1 只要类型 1 的文件，其它只要类型 2 的文件
                    if (type == 1 && t != 1) continue
                    if (type != 1 && t != 2) continue

                    val item = MediaJsdsd()
                    val url = protocol.getDownloadUrl(name)
                    item.path = url
                    item.pathPlayOrdown = url
                    item.source = url
                    item.fileName = name.substringAfterLast('/')
                    item.type = t
                    item.thumbUrl = protocol.getThumbnailUrl(name)
                    val sizeKb = f.optLong("size", 0L)
                    // Size arrives in KB and is stored in bytes, so 2048 becomes 2097152; a zero
                    // or missing size leaves the item's default.
                    if (sizeKb > 0) item.setSiez(sizeKb * 1024)
                    val createTime = f.optLong("createtime", 0L)
                    if (createTime > 0) {
                        // createtime is in seconds and is stored as milliseconds in both date and
                        // cTime, so 100 becomes 100000; this date also drives the newest-first
                        // sort below.
                        item.date = createTime * 1000
                        item.setcTime(createTime * 1000)
                    }
                    item.duration = f.optInt("duration", 0)
                    // Only files from the emr group are flagged.
                    if (groupFolder == "emr") item.emr = true
                    all.add(item)
                }
            }
        } catch (e: Exception) {
            Log.e("YZCs", "albGetFileList parse error:$e")
            return ApiResult(resultCode = -1, data = emptyList())
        }

        // 按创建时间倒序（newest first）
        return ApiResult(data = all.sortedByDescending { it?.date })
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 数据库相关（YZ 不支持）
    // ═════════════════════════════════════════════════════════════════════════

    override suspend fun getDbFile(outPath: String): Boolean {
        // Always false, with no device request.
        return false
    }

    override suspend fun getMediaFilesDb(
        db: String,
        directory: Int,
    ): ApiResult<List<MediaJsdsd>> {
        // Returns no files, whatever db and directory are.
        return ApiResult(data = emptyList())
    }

    override suspend fun getMediaFiles(directoryName: String, page: Int ): ApiResult<List<MediaJsdsd>> {

        // Names follow the folder numbering of albGetFileList, and any unknown name falls back to
        // the loop folder.
        val position = when (directoryName) {
            "event" -> 1
            "loop" -> 2
            "emr" -> 3
            "park" -> 4
            else -> 2
        }
        return albGetFileList(position, page)
    }

    override suspend fun getMediaFileInfo(url: String): ApiResult<FileMetadata> {
        TODO("Not yet implemented")
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 直播
    // ═════════════════════════════════════════════════════════════════════════

    override fun getLiveStreamUrl(): ApiResult<String> =  ApiResult(resultCode = 0, data = liveStreamUrl)

}
