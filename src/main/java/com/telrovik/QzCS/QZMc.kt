/*
 * Builds the menu list from an XML resource string. It takes the entries of the string-array named
 * by modeXmlName and of the one named system_setting_keys, in document order. Each entry becomes a
 * QZMenu whose id is the entry text. Titles and option items are then filled from the translation
 * map passed in.
 */
package com.telrovik.QzCS

import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

class QZMc(

    /**
     * 翻译Map
     */
    val tMap: Map<String, QZTranslation>,

    val modeXmlName: String
) : HtProlFg.Converter<List<QZMenu>> {
    override fun onConvert(content: String?): List<QZMenu> {
        if (content == null) return emptyList()
        val document = Jsoup.parse(content)

        val menuList = mutableListOf<QZMenu>()


        document.select("resources").forEach { resElement: Element ->
            val resElementAttr = resElement.select("string-array")
            resElementAttr.forEach { transElement: Element ->
                val attr = transElement.attr("name")
                if (attr == modeXmlName || attr == "system_setting_keys") {
                    val transElementAttr = transElement.children()
                    // index is the position within its own array, so numbering restarts at 0 for
                    // each matching array. For example, mode [a, b] and system [c] give indices 0,
                    // 1, 0, and only c is flagged sysKeys.
                    transElementAttr.forEachIndexed { memuIndex: Int, menuElement: Element ->
                        val menu = QZMenu()
                        // The menu is added before its fields are set; later assignments still
                        // appear because the list holds the same object.
                        menuList.add(menu)
                        menu.id = menuElement.text()
                        println("jasugdasyuihjdgyud ${menu.id} =${attr}")
                        menu.index = memuIndex
                        if (attr == "system_setting_keys") menu.sysKeys = true


                        if (tMap[menu.id] != null) {
                            /// 翻译Map有对应的翻译数据
                            if (tMap.containsKey(menu.id)) {
                                menu.title = tMap[menu.id]!!.value
                            }

                            // Option items are looked up only when the id itself has a
                            // translation, under the key id plus "_array". Each one becomes
                            // QZMenuItem(id, title, position).
                            if (tMap.containsKey("${menu.id}_array")) {
                                val array = tMap["${menu.id}_array"]!!.items
                                array.forEach { valItem: QZTranslationItem ->


                                    menu.items = Array(array.size) { i: Int ->
                                        val valItem = array[i]
                                        QZMenuItem(valItem.id, valItem.title, i)
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        return menuList
    }
}
