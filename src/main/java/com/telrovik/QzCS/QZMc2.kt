/*
 * Builds an ordered menu list from an XML resource string, wrapping translated array entries
 * between fixed entries. The list opens with a UITopCir.first entry. It continues with entries
 * from the string-array named modeXmlName and from system_setting_keys, in document order. It
 * closes with a reset-factory entry and a UIBotCir.first entry. Section entries titled
 * UIMidCir.first are inserted where the time-config id appears and before the first system key.
 */
package com.telrovik.QzCS

import com.telrovik.dvCS.dvcsPre.UIBotCir
import com.telrovik.dvCS.dvcsPre.UIMidCir
import com.telrovik.dvCS.dvcsPre.UITopCir
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

/**
 * 菜单列表构建
 */
class QZMc2(

    val tMap: Map<String, QZTranslation>,

    val modeXmlName: String
) {

    fun onConvert(content: String?): List<QZMenu> {
        if (content == null) return emptyList()
        val document = Jsoup.parse(content)

        println("sdjtufgysudfgsy $content")

        val menuList = mutableListOf<QZMenu>()
        // Fixed entries keep index -1 and empty items, and their id equals their title.
        val menu3 = QZMenu()
        menu3.title = UITopCir.first
        menu3.id = UITopCir.first
        menuList.add(menu3)

        // This flag is shared across all arrays, so the second section entry is added at most
        // once.
        var addOne = true
        document.select("resources").forEach { resElement: Element ->
            val resElementAttr = resElement.select("string-array")
            resElementAttr.forEach { transElement: Element ->
                val attr = transElement.attr("name")
                if (attr == modeXmlName || attr == "system_setting_keys") {
                    val transElementAttr = transElement.children()
                    transElementAttr.forEachIndexed { memuIndex: Int, menuElement: Element ->
                        val menu = QZMenu()
                        menu.id = menuElement.text()
                        // The time-config entry is replaced by a section entry with id
                        // UIMidCir.first plus "1" and gets no translation. The "1" and "2"
                        // suffixes keep the two section ids distinct.
                        if (menu.id == "ml_device_time_config") {
                            menu.also {
                                it.title = UIMidCir.first
                                it.id = "${UIMidCir.first}1"
                            }.also {
                                menuList.add(it)
                            }

                            return@forEachIndexed
                        } else {
                            println("jasugdasyuihjdgyud ${menu.id} =${attr}")
                            // Index counts positions in the source array, including a replaced
                            // time-config entry. For example, mode [a, ml_device_time_config] and
                            // system [b, c] give [top, a(0), section1, section2, b(0), c(1),
                            // reset, bottom].
                            menu.index = memuIndex
                            if (attr == "system_setting_keys") {
                                if (addOne) QZMenu().also {
                                    it.title = UIMidCir.first
                                    it.id = "${UIMidCir.first}2"
                                }.also {
                                    menuList.add(it)
                                    addOne = false
                                }
                                menu.sysKeys = true
                            }

                            if (tMap[menu.id] != null) {
                                /// 翻译Map有对应的翻译数据
                                if (tMap.containsKey(menu.id)) {
                                    menu.title = tMap[menu.id]!!.value

                                    println("sfghuifgfygysgf ${tMap[menu.id]!!.value}  ${tMap[menu.id]!!.str}")
                                }

                                // Items are read only when the id itself is translated, from key
                                // id plus "_array". Each one becomes QZMenuItem(id, title,
                                // position).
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

                            menuList.add(menu)
                        }
                    }
                }
            }
        }
        val menu = QZMenu()
        // The reset-factory entry is always appended and gets no title or index here.
        menu.id = "ml_device_resetfactory"
        menuList.add(menu)
        val menu2 = QZMenu()
        menu2.title = UIBotCir.first
        menu2.id = UIBotCir.first
        menuList.add(menu2)

        return menuList
    }
}

/**
 * This alias lets callers refer to QZMc2 as MenuListBuilder.
 */
typealias MenuListBuilder = QZMc2
