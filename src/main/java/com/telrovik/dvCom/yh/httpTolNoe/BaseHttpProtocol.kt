/*
 * Abstract contract for fetching a database file into outPath; log does nothing.
 */
package com.telrovik.dvCom.yh.httpTolNoe

abstract class BaseHttpProtocol {
    abstract suspend fun getFileDb(outPath:String,dbPath:String=""):Boolean
    abstract fun release()
    fun log(any: Any) {
    }
}

