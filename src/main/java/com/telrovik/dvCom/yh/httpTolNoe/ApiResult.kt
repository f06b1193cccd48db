/*
 * Holds one parsed API response, with its status fields, typed payload and raw body text.
 */
package com.telrovik.dvCom.yh.httpTolNoe

//格式为{"resultCode":0,"status":"ok","errorMsgTrnId":399,"errorMsg":"OK",...}
// resultCode=0 表示成功，否则就是错误
data class ApiResult<T>(
    var resultCode: Int=-1,
    var status: String="",
    /*实际表示错误提示*/var errorMsg: String="",
    var errorMsgTrnId: Int=-1,
    /**
     * data 没有值默认null
     */
    @Suppress("UNCHECKED_CAST") var data: T = null as T,
   var bodyString:String=""
) {
    /**
     * Since resultCode defaults to -1, an instance built without one reports false.
     */
    val success: Boolean
        get() = resultCode == 0
}

