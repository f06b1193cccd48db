/*
 * Parses an XML resource string into translation entries, one for each direct child of each
 * resources element, named by its name attribute.
 */
package com.telrovik.QzCS

import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg
import org.jsoup.Jsoup

class QZTCidn : HtProlFg.Converter<List<QZTranslation>> {

    override fun onConvert(content: String?): List<QZTranslation> {
        if (content == null) return emptyList()
        val document = Jsoup.parse(content)

        val translations = mutableListOf<QZTranslation>()

        document.select("resources").forEach { resElement ->
            resElement.children().forEach { transElement ->
                val tr = QZTranslation()
                // Entries are added even when the name attribute is empty.
                translations.add(tr)

                tr.str = transElement.attr("name")
                println("nonasygfvbyuasfabff")
                println("tdyusvgytgfsd &${transElement.attr("name")} ${transElement.text().isEmpty()} ${transElement.children().isEmpty()}")
                // Leaf elements carry their text as value. Elements with child elements leave
                // value empty and fill items instead.
                if (transElement.children().isEmpty()) {
                    tr.value = transElement.text()
                } else {
                    val children = transElement.children()
                    children.forEachIndexed { transIndex, _ ->
                        tr.items = Array(children.size) { i ->
                            val item = children[i]
                            // Each item gets the child's position as text as its first argument
                            // and the child text as its second. For example, children A and B give
                            // ("0", A) and ("1", B).
                            QZTranslationItem("$i", item.text())
                        }
                    }
                }
            }

        }

        return translations
    }
}
