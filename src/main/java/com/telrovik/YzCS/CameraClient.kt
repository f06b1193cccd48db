/*
 * Wraps a camera's HTTP command interface in suspend functions that return an ApiResult, a string,
 * a map or a flag. Most commands go through asyncSendCommandWith, which joins baseUrl with a
 * command path and query and parses the reply with converter into a Response holding a code and a
 * string map. Parameter reads and writes use the getparamvalue and setparamvalue endpoints under
 * host. Text endpoints such as file lists and parameter items use stringConverter, and
 * getMenuValues and getMenuList parse that JSON text themselves. The command helpers rethrow
 * cancellation and turn other failures into resultCode -1, while release hands shutdown to the
 * shared httpProtocol.
 */
package com.telrovik.YzCS

import android.util.Log
import com.telrovik.MstCS.MSTCidn
import com.telrovik.MstCS.MsMenu
import com.telrovik.MstCS.MsMenuItem
import com.telrovik.MstCS.MsTranslation
import com.telrovik.dvCS.CameraMode
import com.telrovik.dvCSManager.CamHost
import com.telrovik.dvCom.yh.httpTolNoe.BaseHttpProtocol
import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg
import com.telrovik.dvCom.yh.httpTolNoe.ApiResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import org.json.JSONObject

/**
 * The ip defaults to what CamHost.addr returns for the given address, and every URL built here is
 * derived from it, including the RTSP, thumbnail and download links.
 */
class YZPr(ip: String = CamHost.addr("192.168.169.1")) : BaseHttpProtocol() {

    val ip = ip
    private val httpProtocol = HtProlFg(true)
    private val host = "http://$ip/app"
    private val baseUrl = "$host/"
    /**
     * converter parses replies into Response. stringConverter keeps the body as text for endpoints
     * that are returned raw or parsed later.
     */
    private val converter = YZCgR()
    private val stringConverter = StringConverter()

    // 生成实时视频流 URL
    fun getLiveStreamUrl(id: String): String {
        return "rtsp://$ip/liveRTSP/av$id"
    }


    override fun release() {
        httpProtocol.release()
    }

    /**
     * cmd is interpolated via toString into the URL. The query is built from map, and an empty map
     * leaves params as "".
     */
    suspend fun asyncSendCommandWith(cmd: Any, map: HashMap<String, String>): ApiResult<Response> {
        val url = cmd
        var params = ""
        if (map.isNotEmpty()) {
            for (key in map.keys) {
                // The first pair gets no leading '&' and later pairs do, so {a=1, b=2} yields
                // a=1&b=2. Pair order follows the HashMap's iteration order.
                params += if (params.isEmpty()) {
                    "$key=${map[key]}"
                } else {
                    "&$key=${map[key]}"
                }
            }
        }
        return try {
            httpProtocol.getAsync("$baseUrl$url", params, converter).await()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine stops instead of receiving a
            // -1 result.
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            // Any other failure becomes resultCode -1, with a Response converted from an empty
            // body, so callers can still read data.
            ApiResult(-1, data = converter.onConvert(""))
        }
    }

    /**
     * Use this variant for commands whose query is already part of the path, such as
     * "playback?param=enter". It passes null as the separate query.
     */
    suspend fun asyncSendCommandWith(pathParams: String): ApiResult<Response> {
        return try {
            httpProtocol.getAsync("$baseUrl$pathParams", null, converter).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(-1, data = converter.onConvert(""))
        }
    }

    /**
     * Reads one parameter. When the reply succeeds and its map holds exactly the single key
     * "value", the map is rekeyed under the parameter name so callers can use attr(name): for
     * work_mode, {value=1} becomes {work_mode=1}. Any other reply is returned unchanged.
     */
    suspend fun getParameterValue(name: String): ApiResult<Response>  {
        try {
            val res = httpProtocol.getAsync("$host/getparamvalue", "param=$name", converter).await()
            if(res.data.success) {
                val data  = res.data.map
                if(data.size == 1 && data.containsKey("value")) {
                    val dt = data["value"]
                    // A null value is stored as an empty string.
                    val newMap = mapOf(name to (dt ?: ""))
                    val nres = Response(res.data.code, newMap)
                    return ApiResult(res.resultCode, data = nres)
                }
            }
            return res
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            return ApiResult(-1, data = converter.onConvert(""))
        }
    }

    suspend fun setParameterValue(name: String, value: String): ApiResult<Response> {
        return try {
            httpProtocol.getAsync("$host/setparamvalue", "param=$name&value=$value", converter).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(-1, data = converter.onConvert(""))
        }
    }

    /**
     * 获取参数值列表
     *
     * @return 参数集合
     */
    suspend fun getMenuValues(): Map<String, String> {
        val ret: String
        try {
            // This catch covers every Exception, cancellation included, and yields an empty map.
            val result = httpProtocol.getAsync("$host/getparamvalue", "param=all", stringConverter).await()
            ret = result.data ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyMap()
        }

        // Expects {"info":[{"name":..., "value":...}]}. Entries that are not objects, that have an
        // empty or missing name, or that lack a value key are skipped. A repeated name overwrites
        // the earlier entry.
        fun handleInfo(jsObj: JSONObject): Map<String, String> {
            val info = jsObj.optJSONArray("info") ?: return emptyMap()
            val rm = mutableMapOf<String, String>()
            for (i in 0 until info.length()) {
                val item = info.optJSONObject(i) ?: continue
                val name = item.optString("name")
                if (name.length > 0) {
                    val value: Any? = if (item.has("value")) item.get("value") else null
                    if (value == null) {
                       continue
                    }
                    // Values are stored via toString, so a numeric 1 becomes "1".
                    rm.put(name, value.toString())
                }
            }
            return rm
        }

        try {
            if (ret.isNotEmpty()) {
                // Malformed JSON throws here and ends in the empty map below.
                val obj = JSONObject(ret)
                val rest: Map<String, String> = handleInfo(obj)
                return rest
            } else {
                return emptyMap()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return emptyMap()
    }

    suspend fun playback(on: Boolean): ApiResult<Response> {
        return asyncSendCommandWith("playback?param=${if (on) "enter" else "exit"}")
    }

    suspend fun settingEnter(): ApiResult<Response> {
        return asyncSendCommandWith("setting?param=enter")
    }

    suspend fun settingExit(): ApiResult<Response> {
        return asyncSendCommandWith("setting?param=exit")
    }

    suspend fun record(work: Boolean): ApiResult<Response> {
        // Recording is driven through the rec parameter: 1 starts it and 0 stops it.
        return asyncSendCommandWith("setparamvalue?param=rec&value=${if (work) 1 else 0}")
    }

    // 拍照
    suspend fun capture(): ApiResult<Response> {
        return asyncSendCommandWith("snapshot")
    }

    // 标记
    suspend fun lock(): ApiResult<Response> {
        return asyncSendCommandWith("lockvideo")
    }
    // 获取工作模式
    suspend fun getWorkMode(): String {
       // Relies on getParameterValue rekeying the reply under work_mode. Returns "" when
       // res.success is false.
       val res = this.getParameterValue("work_mode")
       if(res.success){
           return res.data.attr("work_mode")
       }
        return ""
    }

    suspend fun setWorkMode(mode: String): ApiResult<Response> {
        return setParameterValue("work_mode", mode)
    }

    // 获取录制时间
    suspend fun getRecordingTime(): Int {
        val res = asyncSendCommandWith("getrecduration")
        // A missing or non-integer duration gives -1.
        return res.data.attr("duration").toIntOrNull() ?: -1
    }

    // 获取分辨率信息
    suspend fun getResolution(video: Boolean): String {
       // Reads rec_resolution through the rekeyed map, and returns "" when the request does not
       // succeed.
       val res = this.getParameterValue("rec_resolution")
        if(res.success){
            return res.data.attr("rec_resolution")
        }
        return ""
    }

    // 判读是否在录制视频
    suspend fun isRecording(): Boolean {
        val res = asyncSendCommandWith("getrecduration")
        // A missing or non-numeric duration counts as 0, which reports not recording.
        // getRecordingTime maps the same case to -1.
        val duration = res.data.map["duration"]?.toIntOrNull() ?: 0
        return duration>0
    }

    suspend fun setDate(date: Date? = null): ApiResult<Response> {
        // The '$' signs are escaped in the Kotlin string, so the fields are separated by literal
        // '$' characters. Locale.US keeps the digits ASCII. With no date given, the current time
        // is used.
        val sdf = SimpleDateFormat("yyyy\$MM\$dd\$HH\$mm\$ss", Locale.US)
        val dateText = sdf.format(date ?: Date())
        return setParameterValue("TimeSettings", dateText)
    }

    suspend fun setTimezone(timezone: Int): ApiResult<Response> {
        return asyncSendCommandWith("settimezone?timezone=$timezone")
    }

    /**
     * Returns the raw item text, which getMenuList parses.
     */
    suspend fun getParamItems(param: String = "all"): ApiResult<String> {
        return try {
            // getparamitems接口返回的是文本格式，使用Raw转换器
            httpProtocol.getAsync("${host}/getparamitems", "param=$param", stringConverter).await()
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult<String>(-1, data = "")
        }
    }

    // 删除文件
    suspend fun deleteFile(path: String): ApiResult<Response> {
        // The path is normalised first, so a Windows-style path such as \DCIM\a.mp4 is sent as
        // DCIM/a.mp4.
        return asyncSendCommandWith("deletefile?file=${formatDeleteFilePath(path)}")
    }

    // 获取设备信息
    suspend fun getProductInfo(): ApiResult<Response> {
        return asyncSendCommandWith("getproductinfo")
    }

    suspend fun getSupportLiveViewUrl(): String{
        // Returns the rtsp entry of the getmediainfo reply, or "" when it is absent.
        return asyncSendCommandWith("getmediainfo").data.map["rtsp"] ?: ""
    }

    suspend fun getBatteryInfo(): ApiResult<Response> {
        return asyncSendCommandWith("getbatteryinfo")
    }

    suspend fun getLockVideoStatus(): ApiResult<Response> {
        return asyncSendCommandWith("getlockvideostatus")
    }

    /**
     * Unlike setDate(Date), this formatter puts the digits together without separators, and it
     * uses the default locale.
     */
    private val sdf = SimpleDateFormat("yyyyMMddHHmmss")
    // 设置时间
    suspend fun setDate(date: Long): ApiResult<Response> {
        // SimpleDateFormat.format treats the Long as epoch milliseconds. The result is sent as
        // date= through the map overload.
        val hms = sdf.format(date)
        return asyncSendCommandWith("setsystime", hashMapOf("date" to hms))
    }

    private fun formatDeleteFilePath(path: String): String {
        var tmp = path.replace("\\", "/")
        val pre1 = "http://$ip/"
        if (tmp.startsWith(pre1)) {
            tmp = tmp.removePrefix(pre1)
        }
        if (tmp.startsWith("/")) {
            tmp = tmp.removePrefix("/")
        }
        return tmp
    }

    fun deleteFileSync(path: String): ApiResult<Response> {
        // Blocking counterpart of deleteFile, for callers outside a coroutine.
        return syncSendWith("deletefile?file=${formatDeleteFilePath(path)}")
    }

    // 格式化SD卡
    suspend fun format(): Boolean {
        // True only when the reply's code is 0.
        return asyncSendCommandWith("sdformat").data.success
    }

    // 重置相机
    suspend fun reset(): Boolean {
        return asyncSendCommandWith("reset").data.success
    }

    suspend fun wifiReboot(): ApiResult<Response> {
        return asyncSendCommandWith("wifireboot")
    }

    override suspend fun getFileDb(outPath: String, dbPath: String): Boolean {
        return false
    }

    suspend fun getGetTmpInfo(property: String): Map<String, String> {
        // Returns the parameter's map, which is keyed by property when the reply had a single
        // value key.
        return this.getParameterValue(property).data.map
    }

    suspend fun getTmpInfo(cmd: String): String {
        try {
            val info = httpProtocol.get("$host/tmp/${cmd}")
            if(info.isSuccessful) {
                Log.d("YZPr", "kldsjfkdshfjks  ${cmd}=${info.body}")
            }
        } catch (e: Exception) {
            Log.d("YZPr", "kldsjfkdshfjks   Exception ${e}")
        }
        return ""
    }

    suspend fun getMenuList(mode: CameraMode): Map<String, MsMenu> {
        val ret: String
        try {
            val res = getParamItems("all")
            ret = res.data ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyMap()
        }

        // Each item title is paired with the index entry at the same position. Items ["Off","On"]
        // with index [0,5] give values "0" and "5"; without an index array they give "0" and "1".
        // A shorter index array yields 0 for the missing positions, through optInt's default.
        fun handleInfo(jsObj: JSONObject): Map<String, MsMenu> {
            val info = jsObj.optJSONArray("info") ?: return emptyMap()
            val rm = mutableMapOf<String, MsMenu>()
            for (i in 0 until info.length()) {
                val item = info.optJSONObject(i) ?: continue
                val name = item.optString("name")
                if (name.length == 0) {
                    continue
                }
                val me = MsMenu()
                me.id = name
                me.title = name
                val items = item.optJSONArray("items")
                val indexs = item.optJSONArray("index")
                // Menus with missing or empty items are stored without setting items.
                if (items != null && items.length() > 0) {
                    me.items = Array(items.length()) { index ->
                        val title = items.optString(index)
                        val value = (indexs?.optInt(index) ?: index).toString()
                        MsMenuItem(title, value)
                    }
                }
                // Menus are keyed by name, so a repeated name replaces the earlier menu.
                rm.put(me.id, me)
            }
            return rm
        }

        try {
            if (ret.isNotEmpty()) {
                val obj = JSONObject(ret)
                val rest: Map<String, MsMenu> = handleInfo(obj)
                return rest
            } else {
                return emptyMap()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyMap()
        }
    }

    suspend fun getTranslationList(): Map<String, MsTranslation> {
        try {
            // Fetches a strings resource outside /app and parses it with MSTCidn. Entries are
            // keyed by str, and a later duplicate wins.
            val res = httpProtocol.getAsync("http://$ip/customer/UI/release/assets/default/raw/strings/strings", null, MSTCidn()).await()
            return res.data.associateBy { it.str }
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyMap()
        }
    }

    suspend fun switchCamera(id: String): ApiResult<Response> {
        return asyncSendCommandWith("setparamvalue?param=switchcam&value=$id")
    }

    suspend fun setWifiName(name: String): ApiResult<Response> {
        // The SSID and the password are set by separate setwifi requests, each carrying a single
        // field.
        return asyncSendCommandWith("setwifi", hashMapOf("wifissid" to name))
    }

    suspend fun setWifiPassword(pws: String): ApiResult<Response> {
        return asyncSendCommandWith("setwifi", hashMapOf("wifipwd" to pws))
    }

    suspend fun getSdcardInfo(): Pair<String, String> {
        val res = asyncSendCommandWith("getsdinfo")
        // Total and free are returned as the text the camera sends. Missing keys become "".
        return Pair(res.data.map["total"] ?: "", res.data.map["free"] ?: "")
    }

    suspend fun getSdInfo(): ApiResult<Response> {
        return asyncSendCommandWith("getsdinfo")
    }

    // 获取摄像头信息
    suspend fun getCameraInfo(): ApiResult<Response> {
        return asyncSendCommandWith("getcamerainfo")
    }

    suspend fun getDeviceAttr(): ApiResult<Response> {
        return asyncSendCommandWith("getdeviceattr")
    }

    suspend fun getCapability(): ApiResult<Response> {
        return asyncSendCommandWith("capability")
    }

    // 获取文件列表
    suspend fun getFileList(): ApiResult<String> {
        return try {
            // 使用Raw转换器
            httpProtocol.getAsync("${host}/getfilelist", null, stringConverter).await()
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult<String>(-1, data = "")
        }
    }

    //根据条件查询
    suspend fun getFileList(folder: String, start: Int, end: Int): ApiResult<String> {
        // folder, start and end are passed through as given.
        return try {
            // 使用Raw转换器
            httpProtocol.getAsync(
                "${host}/getfilelist",
                "folder=$folder&start=$start&end=$end",
                stringConverter
            ).await()
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult<String>(-1, data = "")
        }
    }

    //获取带gps的视频列表
    suspend fun getGpsFileList(): ApiResult<String> {
        return try {
            // 使用Raw转换器
            httpProtocol.getAsync("${host}/getgpsfilelist", null, stringConverter).await()
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult<String>(-1, data = "")
        }
    }

    // 获取缩略图地址
    fun getThumbnailUrl(filePath: String): String {
        // Reuses the delete-path normalisation so that file is relative to the camera root.
        val encodedPath = formatDeleteFilePath(filePath)
        return "${host}/getthumbnail?file=$encodedPath"
    }

    fun getDownloadUrl(filePath: String): String {
        var tmp = filePath.replace("\\", "/")
        val pre1 = "http://$ip/"
        if (tmp.startsWith(pre1)) {
            tmp = tmp.removePrefix(pre1)
        }
        if (tmp.startsWith("/")) {
            tmp = tmp.removePrefix("/")
        }
        return "http://$ip/$tmp"
    }

    /**
     * A blocking request through httpProtocol.get. On failure the ApiResult wraps a Response
     * converted from an empty body, and its result code is left at the constructor default.
     */
    private fun syncSendWith(command: String): ApiResult<Response> {
        return try {
            httpProtocol.get("$baseUrl$command", null, converter)
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(data = converter.onConvert(""))
        }
    }

    /**
     * success means code 0. The defaults of -1 and an empty map describe a reply with nothing
     * parsed.
     */
    class Response(val code: Int = -1, val map: Map<String, String> = mapOf()) {
        val success: Boolean
            get() = code == 0

        /**
         * Returns "" for a missing key, and logs the whole map on each call.
         */
        fun attr(name: String): String {
            Log.i("YZPr", "===name:${map}")
            return map[name] ?: ""
        }
    }
}
