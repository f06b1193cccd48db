package com.telrovik.dv.apt.bh

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Hands the X-FileSize and X-Filetime headers, either of which may be null, to the callback along
 * with the request's URL.
 */
class HeaderInterceptor(val onHeaderReceived: (fileSize: String?, fileTime: String?, url: String?) -> Unit) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestUrl = chain.request();
        val response = chain.proceed(requestUrl);
        println("kgjbfuisdkfgyuj 11 ${response.request.url}")
        val fileSize = response.header("X-FileSize")
        val fileTime = response.header("X-Filetime")
        // Runs on OkHttp's calling thread, and the response is returned unchanged.
        onHeaderReceived(fileSize, fileTime, requestUrl.url.toString())
        return response;
    }
}
