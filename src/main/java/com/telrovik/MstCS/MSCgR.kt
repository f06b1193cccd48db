/*
 * Turns a camera's line-based text reply into an MSPr.Response. getCode first decides a status
 * from the leading lines, and only when that status is 0 does onConvert collect key=value pairs
 * into the response map.
 */
package com.telrovik.MstCS

import android.util.Log

import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg

class MSCgR : HtProlFg.Converter<MSPr.Response> {
    //从响应中获取错误码
    private fun getCode(list: List<String>): Int {
        // A reply with fewer than two lines counts as failure, so a lone "OK" gives -1.
        if (list.size < 2) return -1

        //709 按失败处理
        val first = list[0]
        if (first == "709") {
            return -1
        }


        //从前5行获取ok
        for (i in 0..4) {
            val item = list.getOrNull(i) ?: break
            if (item == "OK" || item == "ok") {
                return 0
            }
        }
        // With no OK in the first five lines, the first line's number becomes the code, so "0"
        // also counts as success; a non-numeric line gives -1.
        return list.getOrNull(0)?.toIntOrNull() ?: -1
    }


    override fun onConvert(content: String?): MSPr.Response {
        if (content.isNullOrEmpty()) return MSPr.Response(-1)

        val list = content.split("\n")
        val code = getCode(list)
        Log.d("MSCgR","=============onConvert code="+code)
        if (code != 0) {
            return MSPr.Response(code)
        }
        if (!content.contains("=")) {
            return MSPr.Response(code)
        }
        val map = mutableMapOf<String, String>()
        // Keys are trimmed but values are not. A later line with the same key overwrites an
        // earlier one, and a line with several '=' but no comma is dropped.
        for (item in list) {
            if (item.contains("=")) {
                val keyVal = item.split("=")
                if (keyVal.size == 2) {
                    //只有一个状态的
                    map[keyVal.first().trim()] = keyVal.last()
                } else if (item.contains(",")) {
                    //多个状态用,分隔的 eg:Camera.Preview.ZOOM=level=0,max=19.00,min=0.00
                    val itemResponses = item.split(",")
                    // Only comma parts with exactly one '=' are stored.
                    for (itemResp in itemResponses) {
                        if (itemResp.contains("=")) {
                            val keyVal1 = itemResp.split("=")
                            if (keyVal1.size == 2) {
                                map[keyVal1.first().trim()] = keyVal1.last()
                            }
                        }
                    }
                }
            }
        }
        return MSPr.Response(code, map)
    }
}
