/*
 * Cuts a string off after its last closing brace, so "{a}xx" becomes "{a}"; text with no brace is
 * returned unchanged.
 */
package com.telrovik.dvCS.dvcsJL

class JsonTextUtil {

    fun extractJsonObject(jsonText: String): String {
        // 找到最后一个 }
        val lastBrace = jsonText.lastIndexOf('}')

        // 没有 } 直接原样返回
        if (lastBrace == -1) return jsonText

        // 截取到最后一个 }（包含）
        return jsonText.substring(0, lastBrace + 1)
    }
}
