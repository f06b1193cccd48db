/*
 * Controls a camera device over HTTP on port 8082 and exposes its live stream over RTSP on port
 * 8554. Most commands are numeric codes sent to "getdeviceinfo" or "setdeviceinfo" under /api/ as
 * "<name>/?custom=1&cmd=<n>" plus extra "&key=value" text, through one shared HtProlFg instance.
 * Replies are parsed by QZCgR into ApiResult<Response>; on most failures a default Response with
 * code -1 is returned instead of an exception. The class also downloads a media database file,
 * lists media, and fetches the settings and translation XML files that getMenuList and
 * getMenuValues combine by id and index. release() hands cleanup to the shared httpProtocol.
 */
package com.telrovik.QzCS

import android.util.Log

import com.telrovik.MstCS.MSmfc
import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCom.yh.SQLiteAiCn.AMDBClaasQZ
import com.telrovik.dvCom.yh.SQLiteAiCn.AVCnmBzdConQZ
import com.telrovik.dvCom.yh.httpTolNoe.BaseHttpProtocol
import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg
import com.telrovik.dvCom.yh.httpTolNoe.ApiResult
import com.telrovik.dvCSManager.CamHost

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ip is resolved once through CamHost.host with a fallback address, and host and baseUrl are
 * derived from it in init, so every URL built here uses that one address.
 */
class QZPr(val ip: String = CamHost.host("192.168.10.1")) : BaseHttpProtocol() {

    private val httpProtocol: HtProlFg
    private val host: String
    private val baseUrl: String
    /**
     * Shared by the four command helpers below to turn each reply body into a Response.
     */
    private val converter = QZCgR()


    init {
        httpProtocol = HtProlFg(true)
        host = "http://$ip:8082"
        baseUrl = "$host/api/"
    }

    /**
     * The id argument is not used; the URL depends only on ip.
     */
    fun getLiveStreamUrl(id: String):String {
        return "rtsp://$ip:8554/ch00"
    }

    /**
     * Builds the query as, for example, "getdeviceinfo/?custom=1&cmd=2017"; param is appended
     * verbatim, so it must start with "&". CancellationException is rethrown so coroutine
     * cancellation still propagates; any other exception yields a default Response, whose code -1
     * makes Response.success false.
     */
    private suspend fun asyncExecuteCommand(cmdname: String,cmd: Int, param: String = ""): ApiResult<Response> {
        var realParam = "$cmdname/?custom=1&cmd=$cmd"
        if (param != "") realParam += param
        return try {
            httpProtocol.postAsyncQz(baseUrl, realParam, converter).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(data = Response())
        }
    }

    /**
     * Sends the same query form as a POST; setParameterValue(Int, String) and deleteFile go
     * through here.
     */
    private suspend fun postAsyncExecuteCommand(cmdname: String,cmd: Int, param: String = ""): ApiResult<Response> {
        var realParam = "$cmdname/?custom=1&cmd=$cmd"
        if (param != "") realParam += param
        return try {
            httpProtocol.postAsyncQz(baseUrl, realParam, converter).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(data = Response())
        }
    }


    /**
     * cmd is appended directly after "custom=1" and must carry its own "&" prefixes, e.g. cmd
     * "&mode=video&item=x" with param "&par=1" gives
     * "setdeviceinfo/?custom=1&mode=video&item=x&par=1".
     */
    private suspend fun postAsyncExecuteCommandSett(cmdname: String,cmd: String, param: String = ""): ApiResult<Response> {
        var realParam = "$cmdname/?custom=1$cmd"
        if (param != "") realParam += param
        return try {
            httpProtocol.postAsyncQz(baseUrl, realParam, converter).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(data = Response())
        }
    }

    /**
     * Same query form as a GET; every getParameterValue call goes through here.
     */
    private suspend fun getAsyncExecuteCommand(cmdname: String,cmd: Int, param: String = ""): ApiResult<Response> {
        var realParam = "$cmdname/?custom=1&cmd=$cmd"
        if (param != "") realParam += param
        return try {
            httpProtocol.getAsyncQz(baseUrl, realParam, converter).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(data = Response())
        }
    }


    /**
     * Blocking call that uses the "action=" query form instead of custom=1; executeCommand("del",
     * "property=x") yields "action=del&property=x".
     */
    private fun executeCommand(cmd: String, vararg param: String): ApiResult<Response> {
        var realParam = "action=$cmd"
        if (param.isNotEmpty()) realParam += "&" + param.joinToString("&")
        return try {
            httpProtocol.get(baseUrl, realParam, converter)
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(data = Response())
        }
    }

    suspend fun getParameterValue(cmd: Int): ApiResult<Response> {
        return getAsyncExecuteCommand("getdeviceinfo",cmd)
    }

    suspend fun setParameterValue(cmd: Int, value: String): ApiResult<Response> {
        return postAsyncExecuteCommand("setdeviceinfo",cmd, value)
    }

    /**
     * Addresses a setting by mode and item names instead of a numeric cmd.
     */
    suspend fun setParameterValue(mode: String,cmd: String, value: String): ApiResult<Response> {
        return postAsyncExecuteCommandSett("setdeviceinfo",  "&mode=$mode&item=$cmd",value)
    }

    /*获取电机位置信息(cmd=2017 地址：/api/getdeviceinfo)*/
    suspend fun getMotorStatus(): ApiResult<Response> {
        return getParameterValue(2017)
    }

    /**
     * Fetches current values for cmd and keeps each menu whose index matches a returned entry.
     * With cmd 2002 only menus without sysKeys are kept, with 2006 only menus with sysKeys, and
     * any other cmd yields an empty map. Exceptions are logged and the map built so far is
     * returned.
     */
    suspend fun getMenuValues(cmd: Int,map: Map<String,QZMenu>):Map<String,String>{
        val result= mutableMapOf<String,String>()
        try{
            val httpResult=httpProtocol.getAsyncQz(baseUrl, "getdeviceinfo/?custom=1&cmd=$cmd", JsonConverter2(MenuCurrValue::class.java)).await()
            if(httpResult!=null && httpResult.success){
                val data=httpResult.data
                if(data==null){
                    return result
                }
                // A deviceId of -1 is treated as an empty reply.
                if(data.deviceId==-1){
                    return result
                }
                val info=data.info
                if(info==null){
                    return result
                }
                if(map==null){
                    return result
                }
                for( me in map.entries){
                    for( v in info){
                        // If several entries share an index, put keeps the last value seen for
                        // that menu key.
                        if(me.value.index==v.index){
                            if(cmd==2002){
                                if(!(me.value.sysKeys)){
                                    result.put(me.key,v.value.toString())
                                }
                            }
                            if(cmd==2006){
                                if((me.value.sysKeys)){
                                    result.put(me.key,v.value.toString())
                                }
                            }
                        }
                    }
                }
                Log.d("QZPr","sdgfiyugayu "+info.size+"  "+result.size)
            }
        }catch (e:Exception){
            Log.e("QZPr","getMenuValues error: "+e.message, e)
        }
        return result
    }

    suspend fun getPreviewParamStatus(): ApiResult<Response> {
        // Returns a default Response without contacting the device.
        return ApiResult(data = Response())
    }

    suspend fun sendPtzDirectionCommand(direction: PtzDirection): ApiResult<Response> {
        // Directions map to par 0 to 3 for command 4005, e.g. FLIP sends
        // "setdeviceinfo/?custom=1&cmd=4005&par=2".
        var param = when (direction) {
            PtzDirection.LEFT -> "0"
            PtzDirection.RIGHT -> "1"
            PtzDirection.FLIP -> "2"
            PtzDirection.RESET -> "3"
        }
        param="&par=$param"
        return setParameterValue(4005, param)
    }

    suspend fun setWorkMode(mode: String): ApiResult<Response> {
        return setParameterValue(3034,"&par=$mode")
    }

    suspend fun getWorkMode(): String {
        val result = getParameterValue(2008)
        // Returns "" both on failure and when the key "curworkmodename" is missing.
        return if (result.success) result.data.map["curworkmodename"] ?: "" else ""
    }

    suspend fun capture(take: Boolean): ApiResult<Response> {      //拍照
        return setParameterValue(1101,if (take) "&par=1" else "&par=0")
    }

    suspend fun record(work: Boolean): ApiResult<Response> {  //录像
        return setParameterValue(1100,if(work)"&par=1" else "&par=0")
    }

    suspend fun lock(): ApiResult<Response> {
        return ApiResult(data = Response())
    }

    suspend fun getLiveStreamId(): String {
        return "1"
    }

    suspend fun getResolution(video: Boolean): String {
        return ""
    }

    suspend fun setWiFiName(name: String): ApiResult<Response> {
        // URLEncoder uses form encoding, where spaces become "+"; replacing "+" turns "My Cam"
        // into "My%20Cam", while a literal "+" is already "%2B" and is left alone.
        return setParameterValue(CMD_set_WIFI_NAME,"&str=${URLEncoder.encode(name, "UTF-8").replace("+", "%20")}")
    }
    suspend fun setWiFiPwd(password: String): ApiResult<Response> {
        return setParameterValue(CMD_set_WIFI_PWS,"&str=${URLEncoder.encode(password, "UTF-8").replace("+", "%20")}")
    }
    suspend fun setDate(date: Date? = null): ApiResult<Response> {
        // When date is null, each format call takes its own Date(), so time and day come from two
        // separate readings of the clock.
        val time = SimpleDateFormat("HH:mm:ss", Locale.US).format(date ?: Date())
        val day = "&str=${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date ?: Date())}"
        // The date is sent first with 3005 and its result is discarded; only the result of the
        // 3006 time command is returned.
        setParameterValue(3005,day)
        return setParameterValue(3006, "&str=$time")
    }

    suspend fun getAboutFileInfo(): Map<String, String> {
        val result = getParameterValue(3020)
        return if (result.success) result.data.map else emptyMap()
    }

    private fun formatDelPath(path: String): String {
        return if (path.startsWith("http")) path.replace(host, "") else path.replace("/", "&")
    }

    suspend fun format(): Boolean {
        return setParameterValue(1030,"&par=0").success
    }

    suspend fun reset(): Boolean {
        return setParameterValue(1031,"&par=0").success
    }

    //使用3033控制播放暂停
    suspend fun playback(on: Boolean): ApiResult<Response> {
        return setParameterValue(3033,if (on) "&par=1" else "&par=0")
    }

    suspend fun heartBeat(): Boolean {
        return true
    }

    suspend fun getRecordingTime(): Int {
        val result = getParameterValue(2005)
        Log.d("QZPr", "==========getRecordingTime  ${result.data.map}")
        // Reads data.map even when the request failed; a missing or non-numeric "RecodStatus"
        // gives -1.
        return result.data.map["RecodStatus"]?.toIntOrNull() ?: -1
    }

    suspend fun isRecording(): Boolean {
        val result = getParameterValue(2005)
        return result.success && isRecording(result.data.map)
    }


    suspend fun getTmpInfo(cmd: String):String{
        try{
            // Fetches host + "/tmp/" + cmd and only logs the body on success; the method returns
            // "" in every case.
            val result=httpProtocol.get(host+"/tmp/"+cmd)
            if(result.isSuccessful){
                Log.d("QZPr","kldsjfkdshfjks  "+cmd+"="+result.body)
            }
        }catch (e:Exception){
            Log.d("QZPr","kldsjfkdshfjks   Exception "+e)
        }
        return ""
    }


    @Throws(IOException::class)
    fun getResponseHeaders(urlString: String): Map<String, List<String>> {
        val url = URL(urlString)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        val headers = connection.headerFields
        connection.disconnect()
        return headers
    }

    fun extractData(input: String): String? {
        // The non-greedy match takes the first bracketed part, so "a[b]c[d]" gives "b"; input
        // without brackets gives null.
        val regex = Regex("\\[(.*?)\\]")               //获取中括号内部的内容
        val matchResult = regex.find(input)
        return matchResult?.groups?.get(1)?.value
    }

    suspend fun deleteFile(path: String): ApiResult<Response> {
        // Sends command 4003 with par=0 and the rewritten path as str; the path is not
        // URL-encoded.
        return postAsyncExecuteCommand("setdeviceinfo",4003,"&par=0&str="+formatDelPath(path))

    }

    fun deleteFileSync(path: String):ApiResult<Response>{
        // Blocking counterpart of deleteFile that uses the "action=del" form.
        return executeCommand("del",
            "property=" + formatDelPath(path))
    }

    override fun release() {
        httpProtocol.release()
    }

    /**
     * success is true only for code 0, so the default code of -1 reads as a failure.
     */
    class Response(val code: Int = -1, val map: Map<String, String> = emptyMap()) {
        val success: Boolean get() = code == 0
        fun attr(name: String): String{
            // Returns "" when name is not in the map.
            Log.d("QZPr","===name:"+map)
            return map[name] ?: ""
        }
    }

    enum class PtzDirection {
        LEFT, RIGHT, FLIP, RESET
    }


    /**
     * On a parse failure it falls back to newInstance(), which requires a public no-argument
     * constructor; otherwise that call throws out of onConvert.
     */
    class JsonConverter2<T>(val classOfT: Class<T>) : HtProlFg.Converter<T> {
        override fun onConvert(content: String?): T {
            return try {
                GsonUtils.fromJson(content, classOfT)
            } catch (e: Exception) {
                e.printStackTrace()
                classOfT.newInstance()
            }
        }
    }

    /**
     * Downloads host + dbPath + "sunxi.db" and saves it as outPath/DCF.db, replacing any existing
     * file. dbPath is concatenated as is, so "/mnt/" gives ".../mnt/sunxi.db". It returns false on
     * an unsuccessful response, a null body or any exception, and both streams are closed in
     * finally with close errors ignored.
     */
    private fun downloadMediaDB(outPath: String, dbPath: String): Boolean {
        var input: InputStream? = null
        var out: OutputStream? = null
        try {
            val response = httpProtocol.get(host + dbPath + "sunxi.db")
            if (!response.isSuccessful)
                return false

            input = response.body?.byteStream()
            if (input == null)
                return false

            val desPath = "$outPath/DCF.db"
            val desFile = File(desPath)
            if (desFile.exists()) {
                desFile.delete()
            }
            out = FileOutputStream(desFile)
            val buffer = ByteArray(1024)
            var n = input?.read(buffer)
            // Copies 1 KB chunks until read returns -1 at end of stream, or 0; a null n counts as
            // 0.
            while ((n ?: 0) > 0) {
                n?.also { out?.write(buffer, 0, it) }
                n = input?.read(buffer)
            }

        } catch (e: Exception) {
            return false
        } finally {
            try {
                input?.close()
            } catch (e: Exception) {
            }
            try {
                out?.close()
            } catch (e: Exception) {
            }
        }
        return true
    }

    class JsonConverter<T> : HtProlFg.Converter<org.json.JSONObject> {
        override fun onConvert(content: String?): org.json.JSONObject {
            return try {
                // A null content becomes the text "null", which is not a JSON object, so it ends
                // in the empty JSONObject fallback.
                org.json.JSONObject(content.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                org.json.JSONObject()
            }
        }
    }

    class GsonConverter<T>(val classOfT: Class<T>) : HtProlFg.Converter<T> {
        override fun onConvert(content: String?): T {
            return try {
                GsonUtils.fromJson(content, classOfT)
            } catch (e: Exception) {
                e.printStackTrace()
                classOfT.newInstance()
            }
        }
    }

    override suspend fun getFileDb(outPath: String, dbPath: String): Boolean {
        // The download blocks, so it runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            downloadMediaDB(outPath, dbPath)
        }
    }

    /**
     * Opens the downloaded database at db and passes "MediaFile100", "type" and directory to the
     * reader; a null db becomes the text "null". Media entries are built with host and thumbPath.
     */
    suspend fun getMediaFiles(db: String?, directory: Int, thumbPath: String): List<MediaJsdsd> {
        return withContext(Dispatchers.IO) {
            val dbReader = AMDBClaasQZ()
            dbReader.open(db.toString())
            val converter = AVCnmBzdConQZ(host, thumbPath)
            dbReader.getMediaFiles("MediaFile100", "type", directory, converter)
        }
    }



    /**
     * mediaType 1 maps to Photo, 3 to Event, 4 to Parking and anything else to Normal. For
     * example, mediaType 3 with the defaults sends
     * "action=dir&property=Event&format=all&from=0&count=100&backward=". Any exception yields an
     * empty list.
     */
    suspend fun getMediaFiles(from: Int = 0, count: Int = 100, mediaType: Int): ApiResult<List<MediaJsdsd>> {
        var medianame = "Normal"
        when(mediaType){
            1 -> {
                    medianame = "Photo"
            }
            3 -> {
                medianame = "Event"
            }
            4 -> {
                medianame = "Parking"
            }
        }

        val param = "action=dir&property=$medianame&format=all&from=$from&count=$count&backward="

        return try {
            httpProtocol.getAsync(baseUrl, param, mediaConverter).await()
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(data=emptyList())
        }
    }

    suspend fun getMediaFiles(directoryName: String, rear: Boolean = false, from: Int = 0, count: Int = 20): ApiResult<List<MediaJsdsd>> {
        // rear switches the listing to the "reardir" action.
        val etc = if (rear) "action=reardir" else "action=dir"
        val param = "$etc&property=$directoryName&format=all&from=$from&count=$count&backward="

        return try {
            httpProtocol.getAsync(baseUrl, param, mediaConverter).await()
        } catch (e: Exception) {
            e.printStackTrace()
            ApiResult(data=emptyList())
        }
    }
    /**
     * Built lazily on first use, so it is ready even though it is declared after the functions
     * that read it; NONE skips synchronization, so concurrent first uses could each build an
     * MSmfc.
     */
    private val mediaConverter: MSmfc by lazy(LazyThreadSafetyMode.NONE) {
        MSmfc(host)
    }



    /**
     * Parses setting_keys.xml with QZMc, using the translations and the mode name, and indexes the
     * menus by id; associateBy keeps the last menu for a repeated id. Any failure, including the
     * cast, yields an empty map.
     */
    suspend fun getMenuList(tMap:Map<String, QZTranslation>,modeXmlName:String):Map<String, QZMenu> {
        try {
            var result=httpProtocol.getAsync(host+"/usr/share/minigui/res/lang/setting_keys.xml", null, QZMc(tMap,modeXmlName)).await()
            var menumap=result.data
            val resultMap=(menumap as Iterable<QZMenu>).associateBy { (it.id) }
            return resultMap
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyMap()
        }

    }

    suspend fun getMenuString(): String {
        try {
            // Fetches the same settings XML, converted by QZKonMc.
            val result=httpProtocol.getAsync(host+"/usr/share/minigui/res/lang/setting_keys.xml", null, QZKonMc()).await()
            return result.data
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    suspend fun getTranslationList(): Map<String, QZTranslation> {
        try {
            val strings=getLocalizedString()
            Log.d("QZPr","sdkuigdifh "+strings+"  "+strings.first+"  "+strings.second)
            // The file name always starts with "zh-" and ends with the second code from
            // getLocalizedString, so a German locale requests "zh-DE.xml".
            var result=httpProtocol.getAsync("http://$ip:8082/usr/share/minigui/res/lang/"+"zh-"+strings.second+".xml", null, QZTCidn()).await()
            var map=result.data
            var resultMap= mutableMapOf<String,QZTranslation>()
            (map as Iterable<QZTranslation>).forEach {
                // The first entry for each str is kept. A later duplicate with an empty value,
                // following a non-empty first value, is stored under str + "_array", and other
                // duplicates are dropped; for example, ("ev","Exposure") then ("ev","") stores
                // both, the second under "ev_array".
                if(resultMap.containsKey(it.str)){
                    val origin=resultMap[it.str]
                    if((origin?.value!="")&&(it.value=="")){
                        resultMap[it.str+"_array"]=it
                    }
                }else{
                    resultMap[it.str]=it
                }
            }
            return resultMap
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyMap()
        }

    }

    /**
     * Maps the device locale to a language code and a file suffix. Chinese uses "TW" only for
     * Taiwan and "CN" otherwise, Thai maps to "TI", and any unlisted language falls back to ("zh",
     * "CN").
     */
    fun getLocalizedString():Pair<String,String> {
        val locale = Locale.getDefault()
        Log.d("QZPr","lsdjhufoishjfuij "+locale)
        val languageTag = locale.language
        when(languageTag){
            "en"-> return Pair("en", "EN")
            "zh"-> return Pair("zh", if(locale.country=="CN") "CN" else if(locale.country=="TW") "TW" else "CN")
            "ja"-> return Pair("ja", "JA")
            "ru"-> return Pair("ru", "RU")
            "pl"-> return Pair("pl", "PL")
            "pt"-> return Pair("pt", "PT")
            "sv"-> return Pair("sv", "SV")
            "it"-> return Pair("it", "IT")
            "fr"-> return Pair("fr", "FR")
            "es"-> return Pair("es", "ES")
            "de"-> return Pair("de", "DE")
            "th"-> return Pair("th", "TI")
            "ro"-> return Pair("ro", "RO")
            "ko"-> return Pair("ko", "KO")
            "nl"-> return Pair("nl", "NL")
            else -> return Pair("zh", "CN")
        }
    }

    /**
     * Only "1" counts as recording; "0", a missing key or any other value returns false.
     */
    fun isRecording(map:Map<String,String>):Boolean{
        if(map["RecodStatus"]=="1"){
            return true
        }else if(map["RecodStatus"]=="0"){
            return false
        }else{
            return false
        }
    }

}
