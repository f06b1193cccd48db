/*
 * Passes response text through unchanged, turning a null body into an empty string.
 */
package com.telrovik.YzCS

import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg

// 创建专用的字符串转换器
class StringConverter : HtProlFg.Converter<String> {
    override fun onConvert(content: String?): String {
        return content ?: ""
    }
}
