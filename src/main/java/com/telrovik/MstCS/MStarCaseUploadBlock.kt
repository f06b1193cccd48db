/*
 * Deletes the given files one by one through cs.protocol and reports success for each path.
 */
package com.telrovik.MstCS

import com.telrovik.dvCom.yh.httpTolNoe.ApiResult

/**
 * 逐个删除文件，返回每个路径的结果
 */
internal class MStarCaseUploadBlock(private val paths: List<String>, private val cs: MSCs) {
    fun invoke(): ApiResult<Map<String, Boolean>> {

        // A path maps to true only when the reply's data reports success. The overall code is 0
        // regardless.
        val result = paths.fold<String, MutableMap<String, Boolean>>(mutableMapOf()) { acc, path ->
            acc[path] = cs.protocol.deleteFileSync(path).data?.success == true
            acc
        }
        return ApiResult(0, data = result)
    }
}
