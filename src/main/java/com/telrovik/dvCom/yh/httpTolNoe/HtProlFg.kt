/*
 * Wraps one OkHttpClient per instance for GET and POST requests and returns each result as an
 * ApiResult. The async forms return a Deferred that sendAsync completes from OkHttp's callback
 * threads, while get runs on and blocks the calling thread. A caller-supplied Converter turns the
 * body string into typed data. When singleTask is true, queued calls run one at a time. release
 * cancels the calls the client's dispatcher is tracking.
 */
package com.telrovik.dvCom.yh.httpTolNoe

import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

open class HtProlFg (private val singleTask : Boolean=false) {
    private var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(HttpClient_connectTimeout, TimeUnit.SECONDS)
        .writeTimeout(HttpClient_writeTimeout, TimeUnit.SECONDS)
        .readTimeout(HttpClient_readTimeout, TimeUnit.SECONDS)
        .run {
            if (singleTask) {
                val dispatcher = Dispatcher()
                // maxRequests limits only enqueued calls running at once, so synchronous execute
                // calls through get are not held back by it.
                dispatcher.maxRequests = 1
                return@run dispatcher(dispatcher)
            }
            return@run this
       }.build()

    companion object {
        // All three timeouts are in seconds, as given by TimeUnit.SECONDS in the builder.
        const val HttpClient_connectTimeout = 15L
        const val HttpClient_writeTimeout = 10L
        const val HttpClient_readTimeout = 10L
    }

    private fun logHttpInfo(info: String) {
        Log.i("HttpProtocol", info)
    }

    fun release() {
        // A cancelled pending async call reaches onFailure, so its Deferred completes with
        // resultCode -1 instead of hanging.
        okHttpClient.dispatcher.cancelAll()
    }
    
    /**
     * 发送异步http请求
     */
    fun <T> getAsync(url: String, query: String? = null, converter: Converter<T>): Deferred<ApiResult<T>> {
        var reqUrl = url
        if (query != null && query.isNotEmpty()) {
            if (!url.endsWith("?")){
                reqUrl += "?"
            }
            reqUrl += query
        }
        val request = Request.Builder()
            .url(reqUrl)
            .build()
        val call = okHttpClient.newCall(request)
        return sendAsync(call, converter)
    }
    fun <T> getAsyncQz(url: String, query: String? = null, converter: Converter<T>): Deferred<ApiResult<T>> {
        var reqUrl = url
        if (query != null && query.isNotEmpty()) {
            // The query is appended with no separator, so the caller supplies any "?" or "&"
            // itself.
            reqUrl += query
        }
        val request = Request.Builder()
            .url(reqUrl)
            .build()
        val call = okHttpClient.newCall(request)
        return sendAsync(call, converter)
    }

    fun <T> postAsyncQz(url: String, query: String? = null, converter: Converter<T>): Deferred<ApiResult<T>> {
        var reqUrl = url
        if (query != null && query.isNotEmpty()) {
            reqUrl += query
        }
        // Sends a POST with an empty body and no media type; all parameters travel in the URL.
        val request = Request.Builder().post(RequestBody.create(null, "")).url(reqUrl).build()
        val call = okHttpClient.newCall(request)
        return sendAsync(call, converter)
    }
    

    /**
     * 发送同步http请求
     */
    @Throws(IOException::class)
    fun <T> get(url: String, query: String? = null, converter: Converter<T>):ApiResult<T> {
        var reqUrl = url
        if (query != null && query.isNotEmpty()) {
            if (!url.endsWith("?")){
                reqUrl += "?"
            }
            reqUrl += query
        }

        val request = Request.Builder().url(reqUrl).build()
        val call = okHttpClient.newCall(request)
        // Blocks the calling thread, and network errors are thrown as IOException instead of being
        // returned in the result.
        val response: Response = call.execute()
        // The data first comes from onConvert(""), so a non-success response still carries that
        // value; 0 marks success and any other value is the HTTP status code.
        val parseDa = ApiResult<T>(data = converter.onConvert(""))

        if (response.isSuccessful) {
            parseDa.resultCode = 0
            parseDa.bodyString = response.body?.string() ?: ""
            parseDa.data = converter.onConvert(parseDa.bodyString)
        } else {
            parseDa.resultCode = response.code
            parseDa.errorMsg = response.message
            parseDa.bodyString = response.body?.string() ?: ""
        }
        return parseDa
    }
    /**
     * 发送同步http请求
     */
    @Throws(IOException::class)
    fun get(url: String): Response {
        val request = Request.Builder().url(url).build()
        val call = okHttpClient.newCall(request)
        // The caller receives the raw Response and must close it.
        return call.execute()
    }

    private fun <T> sendAsync(call: Call, converter: Converter<T>): Deferred<ApiResult<T>> {
        val deferred = CompletableDeferred<ApiResult<T>>()
        // Cancelling the returned Deferred also cancels the OkHttp call, so the request does not
        // keep running unseen.
        deferred.invokeOnCompletion {
            if (deferred.isCancelled) {
                call.cancel()
            }
        }

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val parseDa = ApiResult<T>(data = converter.onConvert(""))
                // A value of -1 marks a transport failure with no HTTP response, unlike 0 for
                // success or an HTTP status code.
                parseDa.resultCode = -1
                parseDa.errorMsg = e.toString()
                parseDa.bodyString = ""
                deferred.complete(parseDa)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val parseDa = ApiResult<T>(data = converter.onConvert(""))
                    if (response.isSuccessful) {
                        parseDa.resultCode = 0
                        parseDa.bodyString = response.body?.string() ?: ""
                        parseDa.data = converter.onConvert(parseDa.bodyString)
                    } else {
                        parseDa.resultCode = response.code
                        parseDa.errorMsg = response.message
                        parseDa.bodyString = response.body?.string() ?: ""
                    }
                    deferred.complete(parseDa)
                } catch (e: Exception) {
                    // An exception from reading the body or from the converter makes await rethrow
                    // it rather than return an ApiResult.
                    deferred.completeExceptionally(e)
                }
            }
        })
        return deferred
    }

    /**
     * 响应内容转化
     */
    interface Converter<T> {
        /**
         * Called with "" to build the default value and then with the body text, so an
         * implementation must accept an empty string.
         */
        fun onConvert(content: String?): T
    }
}
