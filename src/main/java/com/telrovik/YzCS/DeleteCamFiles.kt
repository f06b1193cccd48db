/*
 * Deletes each path one by one with a blocking cs.protocol call on the IO dispatcher, and returns
 * an ApiResult with code 0 holding a map from path to success flag.
 */
package com.telrovik.YzCS

import com.telrovik.dvCom.yh.httpTolNoe.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteCamFiles(paths: List<String>,cs: YZCs):ApiResult<Map<String, Boolean>>{
    return ApiResult(0, data = withContext(Dispatchers.IO) {
        val result = mutableMapOf<String, Boolean>()
        paths.forEach {
            val res = cs.protocol.deleteFileSync(it)
            // A repeated path shares one key, so the last attempt's outcome is the one kept.
            result[it] = res.success
        }
        result
    })
}
