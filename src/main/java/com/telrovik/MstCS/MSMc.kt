/*
 * Parses a camera's menu description with Jsoup into MsMenu objects, one for each menu element
 * that carries a target attribute. Other menu elements are ignored, and null input gives an empty
 * list.
 */
package com.telrovik.MstCS

import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg

import org.jsoup.Jsoup

class MSMc : HtProlFg.Converter<List<MsMenu>> {
    override fun onConvert(content: String?): List<MsMenu> {
        content ?: return listOf()

        val document = Jsoup.parse(content)
        val list = mutableListOf<MsMenu>()

        val elements = document.select("menu")
        for (element in elements) {
            if (element.hasAttr("target")) {
                MsMenu().also {
                    list.add(it)
                    it.id = element.attr("command")
                    it.title = element.attr("strid")

                    val children = element.children()
                    // A menu without children keeps an empty items array and an empty currentId.
                    if (children.isNotEmpty()) {
                        var startIndex = 0
                        // A leading sel child holds the currently chosen value and is kept out of
                        // the options. Every other child becomes an option built from its strid
                        // and value attributes.
                        if (children.size > 0 && children[0].tagName() == "sel") {
                            it.currentId = children[0].text()
                            startIndex = 1
                        }
                        it.items = Array(children.size - startIndex) { index ->
                            val child = children[startIndex + index]
                            MsMenuItem(child.attr("strid"), child.attr("value"))
                        }
                    }
                }
            }
        }
        return list
    }
}
