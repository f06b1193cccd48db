/*
 * Converts a JSON object string into a status-coded response whose data maps each top-level key to
 * its string value.
 */
package com.telrovik.QzCS

import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg
import org.json.JSONObject

/**
 * JSON响应内容转换器
 * 将JSON格式字符串解析为Map<String, String>数据。
 */
class QZCgR : HtProlFg.Converter<QZPr.Response> {
    
    /**
     * 数据转换接口实现方法
     * 
     * @param content 原始JSON内容字符串，需要解析为结构化数据
     * @return 返回QZPr.Response对象，当content为空或不是有效JSON时，返回状态-1且不带数据的Response。
     */
    override fun onConvert(content: String?): QZPr.Response {
        // Null or empty input returns status -1 without attempting to parse.
        return if (content.isNullOrEmpty()) {
            QZPr.Response(-1)
        } else {
            // 尝试解析为JSON对象
            if (isValidJson(content)) {
                // 如果解析成功，返回成功状态和数据
                val jsonObject = JSONObject(content)
                val map = mutableMapOf<String, String>()
                // Only top-level keys are copied, and each one is read with getString.
                jsonObject.keys().forEach { key ->
                    map[key] = jsonObject.getString(key)
                }
                // Status 0 marks success. For example, {"a":"1"} yields Response(0, {a=1}).
                QZPr.Response(0, map)
            } else {
                // 如果解析失败，返回状态-1
                QZPr.Response(-1)
            }
        }
    }
    
    /**
     * 辅助方法：检查字符串是否为有效的JSON
     */
    fun isValidJson(content: String): Boolean {
        // Valid means the JSONObject constructor does not throw, so a JSON array or plain text
        // counts as invalid.
        return try {
            JSONObject(content)
            true
        } catch (e: Exception) {
            false
        }
    }
}
