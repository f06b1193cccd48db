/*
 * Turns a JSON reply into a Response whose code is the integer "result" field. Only when that code
 * is 0 are the entries of an "info" object copied into a string map. Null or empty text,
 * unparsable JSON, or a missing "result" all yield Response(-1).
 */
package com.telrovik.YzCS

import com.telrovik.YzCS.YZPr.Response
import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg
import org.json.JSONObject

class YZCgR : HtProlFg.Converter<Response> {
    override fun onConvert(content: String?): Response {
        if (content.isNullOrEmpty()) {
            return Response(-1)
        }
        return try {
            val json = JSONObject(content)
            val result = json.getInt("result")
            if (result == 0) {
                val map = mutableMapOf<String, String>()
                if (json.has("info")) {
                    val infoObj = json.get("info")
                    // An "info" value that is not an object, such as an array, is ignored and the
                    // map stays empty.
                    if (infoObj is JSONObject) {
                        val keys = infoObj.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val value = infoObj.get(key)
                            // Values become their string form, so a number 5 is stored as "5" and
                            // a nested object as its JSON text.
                            map[key] = value.toString()
                        }
                    }
                }

                Response(result, map)
            } else {
                Response(result)
            }
        }catch (e: Exception){
            e.printStackTrace()
            Response(-1)
        }
    }
}
