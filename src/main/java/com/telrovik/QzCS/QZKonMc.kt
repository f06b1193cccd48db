package com.telrovik.QzCS

import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg

/**
 * 字符串转换器
 * 直接返回原始字符串内容，内容为null时返回空字符串。
 */
class QZKonMc : HtProlFg.Converter<String> {
    
    /**
     * 数据转换接口实现方法
     * 
     * @param content 原始字符串内容
     * @return 返回相同的字符串内容，不进行任何转换；content为null时返回空字符串
     */
    override fun onConvert(content: String?): String {
        // Null becomes an empty string, so callers never receive null.
        return content ?: ""
    }
}
