package com.telrovik.QzCS

import com.google.gson.Gson

/**
 * Gson over a JSON text.
 */
object GsonUtils {
    private val gson = Gson()

    fun <T> fromJson(json: String?, classOfT: Class<T>): T {
        return gson.fromJson(json, classOfT)
    }
}
