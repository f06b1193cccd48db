/*
 * Drives a camera over HTTP by sending query strings of the form action=…&property=…&value=… to
 * the camera's Config.cgi. Most getters and setters funnel through getParameterValue and
 * setParameterValue into asyncExecuteCommand. That call parses replies with MSCgR into a Response
 * key/value map, and any failure other than cancellation becomes a Response with code -1 and an
 * empty map, so callers read "" instead of catching. Media listings reuse the same endpoint but
 * parse with MSmfc. Other calls fetch files from the camera's web root directly: the DCF.db media
 * database and the menu and string files, each with its own converter. One HtProlFg instance
 * carries every request, and release passes through to it.
 */
package com.telrovik.MstCS

import android.util.Log

import com.telrovik.dvCS.CameraMode
import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCSManager.CamHost
import com.telrovik.dvCom.yh.SQLiteAiCn.AMDBClaas
import com.telrovik.dvCom.yh.SQLiteAiCn.AVCnmBzdCon
import com.telrovik.dvCom.yh.httpTolNoe.BaseHttpProtocol
import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg
import com.telrovik.dvCom.yh.httpTolNoe.ApiResult

import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ip is read once at construction to build host, baseUrl and the RTSP address, so changing the
 * camera's address needs a new instance.
 */
class MSPr(val ip: String = CamHost.addr("192.168.1.1")) : BaseHttpProtocol() {

    /**
     * One HTTP helper is shared by every request in this class, both the blocking and the
     * suspending ones.
     */
    private val httpProtocol = HtProlFg(true)
    private val host = "http://$ip"
    /**
     * Ends in "?" so the query built by the command methods follows it, e.g.
     * action=get&property=Camera.Menu.UIMode.
     */
    private val baseUrl = "${host}/cgi-bin/Config.cgi?"
    private val converter = MSCgR()
    /**
     * Built only on the first media listing, with no locking around its creation.
     */
    private val mediaConverter by lazy(LazyThreadSafetyMode.NONE) {
        MSmfc(host)
    }

    /**
     * The defaults (code -1, empty map) mark a failed or unparsed reply; success holds only for
     * code 0.
     */
    class Response(
        val code: Int = -1,
        val map: Map<String, String> = emptyMap()
    ) {
        val success get() = (code == 0)

        /**
         * A missing key and an empty value both come back as "", which is why getWifiInfo and
         * formatAndWaitForCardInfo test isEmpty.
         */
        fun attr(name: String): String{
            Log.d("MSPr", "===name:${map.keys}")
            return map[name] ?: ""
        }
    }

    fun getLiveStreamUrl(id: String): String {
        return "rtsp://$ip/liveRTSP/av${id}"
    }

    /**
     * Recording means the status is exactly "Recording" or "ON" in any letter case; a missing key
     * means false.
     */
    fun isRecording(map: Map<String, String>): Boolean
    {
        val isRecord = map["Camera.Preview.MJPEG.status.record"] ?: return false
        return (isRecord == "Recording" || "ON".equals(other = isRecord, ignoreCase = true))
    }

    /**
     * Reads back the same key it requested, so a failed call yields "".
     */
    suspend fun getResolution(video: Boolean): String {
        val name = if (video) "Camera.Menu.VideoRes" else "Camera.Menu.ImageRes"
        return getParameterValue(name).data.attr(name)
    }

    override fun release()
    {
        httpProtocol.release()
    }

    /**
     * The query is "action=X" alone when query is empty, otherwise "action=X&" plus the joined
     * items. For example, get with ["property=A"] gives action=get&property=A. Cancellation is
     * rethrown so coroutine cancellation still propagates, while any other exception becomes a
     * code -1 Response.
     */
    private suspend fun asyncExecuteCommand(
        action: String,
        query: Array<String>
    ): ApiResult<Response>
    {
        val q = if(query.isEmpty()) "action=${action}"
        else "action=${action}&${query.joinToString("&")}"
        return try {
            httpProtocol.getAsync(baseUrl, q, converter).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(data = Response())
        }
    }
    /**
     * Blocking twin of asyncExecuteCommand that runs on the caller's thread; every exception
     * becomes a code -1 Response. deleteFileSync is its only caller in this class.
     */
    private fun executeCommand(
        action: String,
        vararg query: String
    ): ApiResult<Response>
    {
        val q = if(query.isEmpty()) "action=${action}"
        else "action=${action}&${query.joinToString("&")}"
        return try {
            httpProtocol.get(baseUrl, q, converter)
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(data = Response())
        }
    }
    suspend fun getParameterValue(name: String): ApiResult<Response>
    {
        return asyncExecuteCommand("get", arrayOf("property=${name}"))
    }
    suspend fun setParameterValue(name: String, value: String): ApiResult<Response>
    {
        // The Wi-Fi name and password are the user's text, so they go out encoded (a space as %20);
        // other values, such as the "$"-separated time, go out as written.
        val sent = if (name.startsWith("Net.WIFI_AP.")) URLEncoder.encode(value, "UTF-8").replace("+", "%20") else value
        // URLEncoder turns a literal "+" into %2B before the replace runs, so only the "+" it
        // emits for spaces becomes %20.
        return asyncExecuteCommand("set", arrayOf("property=${name}", "value=${sent}"))
    }

    /**
     * The wildcard returns every Camera.Menu key in one map, or an empty map on failure.
     */
    suspend fun getMenuValues(): Map<String, String> {
        return getParameterValue("Camera.Menu.*").data.map
    }
    suspend fun getLiveStreamId(): String {
        return getPreviewParamStatus().data.attr("Camera.Preview.RTSP.av")
    }

    suspend fun playback(on: Boolean): ApiResult<Response> {
        return setParameterValue("Playback", if(on) "enter" else "exit")
    }

    /**
     * True only when the camera answers with code 0.
     */
    suspend fun heartBeat(): Boolean {
        return setParameterValue("StreamStatus", "ON").success
    }

    suspend fun record(work: Boolean): ApiResult<Response>{
        return setParameterValue("Video", if(work) "recordon" else "recordoff")
    }

    suspend fun capture(): ApiResult<Response>{
        return setParameterValue("Video", "capture")
    }

    suspend fun lock(): ApiResult<Response> {
        return setParameterValue("Video", "lock")
    }
    /**
     * Returns "" both on a failed request and when the key is absent.
     */
    suspend fun getWorkMode(): String {
        val result = getParameterValue("Camera.Menu.UIMode")
        if (!result.success) return ""
        return result.data.attr("Camera.Menu.UIMode")
    }

    suspend fun setWorkMode(mode: String): ApiResult<Response> {
        return setParameterValue("sysworkmode", mode)
    }

    /**
     * Yields -1 when the value is missing or not an integer, e.g. "" or "12s".
     */
    suspend fun getRecordingTime(): Int {
        val da = getParameterValue("CurDuration")
        Log.d("MSPr", "==========getRecordingTime  ${da.data.map}")
        return da.data.attr("CurDuration").toIntOrNull() ?: -1
    }

    /**
     * Asks for the single status key, then applies the map-based check above.
     */
    suspend fun isRecording(): Boolean {
        val result = getParameterValue("Camera.Preview.MJPEG.status.record")
        return if (result.success) isRecording(result.data.map) else false
    }

    /**
     * Produces year, month, day, hour, minute and second separated by "$" with Locale.US digits;
     * with no argument it uses the device's current time.
     */
    suspend fun setDate(date: Date? = null): ApiResult<Response>{
        val formatter = SimpleDateFormat("yyyy\$MM\$dd\$HH\$mm\$ss", Locale.US)
        val dateString = formatter.format(date ?: Date())
        return setParameterValue("TimeSettings", dateString)
    }

    /**
     * @param path 文件名：
     * http://192.168.1.1/DCIM/video/2024\01\01\NF_20240101030400_000686.MP4
     * /DCIM/video/2024\01\01\NF_20240101030400_000686.MP4
     */
    suspend fun deleteFile(path: String): ApiResult<Response> {
        // The path is rewritten by formatDelPath before it goes into the property.
        return asyncExecuteCommand("del", arrayOf("property=${formatDelPath(path)}"))
    }

    suspend fun getPreviewParamStatus(): ApiResult<Response> {
        return getParameterValue("Camera.Preview.*")
    }
    /**
     * For example, "/DCIM/video/a.MP4" becomes "$DCIM$video$a.MP4". A URL starting with this
     * instance's host drops that prefix first and then converts the same way, and backslashes are
     * left untouched.
     */
    private fun formatDelPath(path: String): String {
        // URLs lose the host; both forms use "$" as separator
        return when {
            path.startsWith("http") -> path.replace(host, "").replace("/", "$")
            else -> path.replace("/", "$")
        }
    }
    /**
     * Blocks the calling thread.
     */
    fun deleteFileSync(path: String): ApiResult<Response> {
        return executeCommand("del", "property=${formatDelPath(path)}")
    }

    suspend fun format(): Boolean {
        return setParameterValue("SD0", "format").success
    }

    /**
     * Each attempt waits intervalMs before reading the card, so with the defaults the total wait
     * is up to 15 × 1500 = 22500 ms plus request time. A hit on the third attempt logs (2 + 1) ×
     * 1500 = 4500 ms.
     */
    suspend fun formatAndWaitForCardInfo(maxRetries: Int = 15, intervalMs: Long = 1500L): Boolean {
        if (!format()) return false
        repeat(maxRetries) {
            kotlinx.coroutines.delay(intervalMs)
            val (total, free) = getSdcardInfo()
            // 格式化完成后才能拿到有效数据；轮询等待直到 total 与 free 都有效
            if (total.isNotEmpty() && free.isNotEmpty() &&
                total != "0" && free != "0" &&
                (total.toDoubleOrNull() ?: 0.0) > 0 &&
                (free.toDoubleOrNull() ?: 0.0) > 0
            ) {
                Log.d("MSPr", "formatAndWaitForCardInfo success after ${(it + 1) * intervalMs}ms total=$total free=$free")
                return true
            }
        }
        Log.d("MSPr", "formatAndWaitForCardInfo timeout after ${maxRetries * intervalMs}ms")
        return false
    }

    /**
     * True only when the camera answers with code 0.
     */
    suspend fun reset(): Boolean {
        return setParameterValue("FactoryReset", "FactoryReset").success
    }

    /**
     * The file is written to outPath/DCF.db, and the download runs on the IO dispatcher because
     * downloadMediaDB blocks.
     */
    override suspend fun getFileDb(outPath: String, dbPath: String): Boolean {
        return withContext(Dispatchers.IO) { downloadMediaDB(outPath) }
    }
    /**
     * Returns the raw map for any property or wildcard, or an empty map on failure.
     */
    suspend fun getGetTmpInfo(property: String): Map<String, String> {
        return getParameterValue(property).data.map
    }
    suspend fun getTmpInfo(cmd: String): String {
        try {
            httpProtocol.get("$host/tmp/$cmd").use { response ->
                if (response.isSuccessful) {
                    Log.d("MSPr", "kldsjfkdshfjks  $cmd=${response.body.toString()}")
                }
            }
        } catch (e: Exception) {
            Log.d("MSPr", "kldsjfkdshfjks   Exception $e")
        }
        return ""
    }
    /**
     * Any existing DCF.db is deleted before the body is streamed into a new file. The method
     * returns false on a non-success status, a null body or any exception.
     */
    private fun downloadMediaDB(outPath: String): Boolean {
        try {
            httpProtocol.get("$host/tmp/DCF.db").use { response ->
                if (response.isSuccessful) {
                    val inputStream = response.body?.byteStream() ?: return false
                    inputStream.use { input ->
                        val file = File("$outPath/DCF.db")
                        if (file.exists()) file.delete()
                        file.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }


    /**
     * emr takes precedence over video, so emr=true lists Event whatever video is, and rear
     * switches the action to reardir. With the defaults and video=true the query is
     * action=dir&property=DCIM&format=all&from=0&count=100&backward=. A failure gives an empty
     * list.
     */
    suspend fun getMediaFiles(
        video: Boolean,
        from: Int = 0,
        count: Int = 100,
        rear: Boolean = false,
        emr: Boolean = false
    ): ApiResult<List<MediaJsdsd>> {
        val directory = if(emr) "Event" else if(video) "DCIM" else "Photo"
        val q = "action=${if(rear) "reardir" else "dir"}&property=${directory}&format=all&from=${from}&count=${count}&backward="
        return try {
            val result = httpProtocol.getAsync(baseUrl, q, mediaConverter).await()
            result
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult<List<MediaJsdsd>>(data = emptyList())
        }
    }


    /**
     * Opens a local database file, so the work runs on the IO dispatcher; entries are built with
     * the camera host passed to AVCnmBzdCon.
     */
    suspend fun getMediaFiles(
        db: String,
        directory: Int
    ): List<MediaJsdsd>{
        return withContext(Dispatchers.IO) {
            AMDBClaas().apply {
                open(db.toString())
            }.getMediaFiles("DCF", "type", directory, AVCnmBzdCon(host))
        }
    }

    suspend fun getMediaFiles(from: Int = 0, count: Int = 100, mediaType: Int): ApiResult<List<MediaJsdsd>>{
        // Any type outside 1 to 4 falls back to Normal, e.g. 0 lists Normal.
        val directory = when(mediaType){
            1->"Photo"
            2->"Normal"
            3->"Event"
            4->"Parking"
            else-> "Normal"
        }
        val q = "action=dir&property=${directory}&format=all&from=${from}&count=${count}&backward="
        return try {
            httpProtocol.getAsync(baseUrl, q, mediaConverter).await()
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult<List<MediaJsdsd>>(data = emptyList())
        }
    }
    /**
     * directoryName is sent as given, and count defaults to 20, unlike the other listings.
     */
    suspend fun getMediaFiles(
        directoryName: String,
        rear: Boolean = false,
        from: Int = 0,
        count: Int = 20
    ): ApiResult<List<MediaJsdsd>> {
        val q = "action=${if(rear) "reardir" else "dir"}&property=${directoryName}&format=all&from=${from}&count=${count}&backward="
        return try {
            httpProtocol.getAsync(baseUrl, q, mediaConverter).await()
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult<List<MediaJsdsd>>(data = emptyList())
        }
    }

    /**
     * Each checked mode overwrites xml with its own menu path, and any other mode keeps
     * /cammenu.xml. Entries are keyed by id, and with duplicate ids associateBy keeps the last
     * one.
     */
    suspend fun getMenuList(mode: CameraMode): Map<String, MsMenu> {
        try {
            var xml = "/cammenu.xml"
            if(mode == CameraMode.MODE0_VIDEO) xml = "/customer/UI/release/assets/default/raw/menu/user_menus_mode_normal_rec"
            if(mode == CameraMode.MODE1_VIDEO_SLOW) xml = "/customer/UI/release/assets/default/raw/menu/user_menus_mode_slowly_rec"
            if(mode == CameraMode.MODE2_VIDEO_LOOP) xml = "/customer/UI/release/assets/default/raw/menu/user_menus_mode_loop_rec"
            if(mode == CameraMode.MODE3_VIDEO_TIMELAPSE) xml = "/customer/UI/release/assets/default/raw/menu/user_menus_mode_timelapse_rec"
            if(mode == CameraMode.MODE4_PHOTO) xml = "/customer/UI/release/assets/default/raw/menu/user_menus_mode_normal_pic"
            if(mode == CameraMode.MODE5_PHOTO_AUTO) xml = "/customer/UI/release/assets/default/raw/menu/user_menus_mode_auto_pic"
            if(mode == CameraMode.MODE6_PHOTO_BLURT) xml = "/customer/UI/release/assets/default/raw/menu/user_menus_mode_continue_pic"
            if(mode == CameraMode.MODE7_PHOTO_TIMER) xml = "/customer/UI/release/assets/default/raw/menu/user_menus_mode_timing_pic"
            if(mode == CameraMode.public_sett) xml = "/customer/UI/release/assets/default/raw/menu/user_menus_setting"
            Log.d("MSPr", "ysdfgsdyufgsytu http://${ip}${xml}")
            val response = httpProtocol.getAsync("http://${ip}${xml}", null, MSMc()).await()
            return try {
                response.data.associateBy { it.id}
            } catch (e: Exception) {
                e.printStackTrace()
                emptyMap()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyMap()
        }

    }

    /**
     * Keyed by str; a duplicate str keeps the last entry, and any failure gives an empty map.
     */
    suspend fun getTranslationList(): Map<String, MsTranslation>
    {
        try {
            val response = httpProtocol.getAsync(
                "http://${ip}/customer/UI/release/assets/default/raw/strings/strings",
                null,
                MSTCidn()
            ).await()
            return try {
                response.data.associateBy { it.str }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyMap()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyMap()
        }
    }

    suspend fun switchCamera(id: String): ApiResult<Response>{
        // The property and value travel as one query item, giving
        // action=setcamid&property=Camera.Preview.Source.1.Camid&value=<id>, with id not encoded.
        return asyncExecuteCommand("setcamid", arrayOf("property=Camera.Preview.Source.1.Camid&value=${id}"))
    }

    /**
     * The name starts with Net.WIFI_AP., so setParameterValue URL-encodes the SSID; the password
     * setter below takes the same path.
     */
    suspend fun setWifiName(name: String): ApiResult<Response> {
        return setParameterValue("Net.WIFI_AP.SSID", name)
    }
    suspend fun setWifiPassword(pws: String): ApiResult<Response> {
        return setParameterValue("Net.WIFI_AP.CryptoKey", pws)
    }

    suspend fun getWifiName(): String {
        return getParameterValue("Net.WIFI_AP.SSID").data.attr("Net.WIFI_AP.SSID")
    }
    suspend fun getWifiPws(): String {
        return getParameterValue("Net.WIFI_AP.CryptoKey").data.attr("Net.WIFI_AP.CryptoKey")
    }
    /**
     * Tries the wildcard first, then issues a single-key request for each empty value, so one call
     * makes up to three requests.
     */
    suspend fun getWifiInfo(): Pair<String, String> {
        val da = getParameterValue("Net.WIFI_AP.*")
        var wifiName = da.data.attr("Net.WIFI_AP.SSID")
        if(wifiName.isEmpty()) wifiName = getWifiName()
        var wifiPassword = da.data.attr("Net.WIFI_AP.CryptoKey")
        if(wifiPassword.isEmpty()) wifiPassword = getWifiPws()
        return Pair(wifiName, wifiPassword)
    }

    /**
     * The first value is LifeTimeTotal and the second is RemainLifeTime; formatAndWaitForCardInfo
     * reads them as total and free, and each is "" when missing.
     */
    suspend fun getSdcardInfo(): Pair<String, String> {
        val da = getParameterValue("Camera.Menu.CardInfo.*")
        return Pair(da.data.attr("Camera.Menu.CardInfo.LifeTimeTotal"),da.data.attr("Camera.Menu.CardInfo.RemainLifeTime"))
    }

}
