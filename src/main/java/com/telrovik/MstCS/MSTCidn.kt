/*
 * Parses a translation list with Jsoup into MsTranslation objects, one for every string element,
 * keyed by its name attribute. Null input gives an empty list.
 */
package com.telrovik.MstCS

import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg

import org.jsoup.Jsoup

class MSTCidn : HtProlFg.Converter<List<MsTranslation>> {
    override fun onConvert(content: String?): List<MsTranslation> {
        content ?: return listOf()

        val document = Jsoup.parse(content)
        val list = mutableListOf<MsTranslation>()

        // No attribute filter applies here, so every string element yields an entry.
        val elements = document.select("string")
        for (element in elements) {
            MsTranslation().also {
                list.add(it)
                it.str = element.attr("name")

                val children = element.children()

                // 第一个子节点为 sel 时作为当前选中值
                if (children.isNotEmpty()) {
                    var startIndex = 0
                    if (children.size > 0 && children[0].tagName() == "sel") {
                        it.currentId = children[0].text()
                        startIndex = 1
                    }
                    // Each remaining child gives one item from its name attribute and its text. A
                    // string with no children keeps an empty items array.
                    it.items = Array(children.size - startIndex) { index ->
                        val child = children[startIndex + index]
                        MsTranslationItem(child.attr("name"), child.text())
                    }
                }
                println("nonasygfvbyuasfabff")
            }
        }
        return list
    }
}
