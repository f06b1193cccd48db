/*
 * Deletes each listed path in turn through cs.protocol.deleteFileSync. It returns a success map
 * keyed by path, with result code 0 whatever the individual outcomes.
 */
package com.telrovik.QzCS

import com.telrovik.dvCom.yh.httpTolNoe.ApiResult

class UploadCamFileListLambda(
    private val paths: List<String>, // 要删除的文件路径列表
    private val cs: QZCs
) {

     suspend fun invoke() : ApiResult<Map<String, Boolean>>{
        val map = mutableMapOf<String, Boolean>()

        // Duplicate paths collapse to one key, keeping the last outcome.
        paths.forEach { carmPath: String ->
            map[carmPath]  = cs.protocol.deleteFileSync(carmPath).success
        }

        return ApiResult<Map<String, Boolean>>(
            resultCode = 0,
            data = map
        )

    }
}
