/*
 * Picks one translated string per "Dic" entry for the device language. The constructor loads
 * everything once: it maps the locale to a field name, trims the text after the last brace, then
 * reads each entry with fallbacks.
 */
package com.telrovik.dvCS.dvcsJL

import java.util.Locale
import org.json.JSONObject

class TranslationLoader(private val jsonText: String) {

    private val translateList = mutableListOf<String>()

    init {
        loadTranslations()
    }

    // 语言代码映射为 JSON 中的字段名
    private fun languageKey(code: String): String {
        return when (code) {
            "zhCN" -> "Chinese"
            "zhTW" -> "Taiwan"
            "en" -> "English2"
            "de" -> "German"
            "fr" -> "French"
            "es" -> "Spanish"
            "it" -> "Italian"
            "pl" -> "Polish"
            "nl" -> "Dutch"
            "pt" -> "Portuguese"
            "cs" -> "Czech"
            "sv" -> "Swedish"
            "da" -> "Danish"
            "fi" -> "Finnish"
            "ja" -> "Japanese"
            else -> "English2"
        }
    }

    private fun loadTranslations() {
        // Only Chinese adds the country, so "zh" plus "TW" gives "zhTW"; any unmapped code falls
        // back to "English2".
        var languageCode = Locale.getDefault().language.lowercase(Locale.getDefault()).trim()
        if (languageCode == "zh") {
            languageCode += Locale.getDefault().country
        }

        try {
            val lang = languageKey(languageCode)

            // 截取到最后一个 } 为止
            val jsonUtil = JsonTextUtil()
            val cleanedJson = jsonUtil.extractJsonObject(jsonText)

            val root = JSONObject(cleanedJson)
            val dicArray = root.optJSONArray("Dic")

            if (dicArray != null) {
                for (i in 0 until dicArray.length()) {
                    // Entries that are not objects are skipped, so list positions can drift from
                    // array positions.
                    val item = dicArray.optJSONObject(i) ?: continue

                    // 缺少当前语言时回退到 English2，再回退到 English
                    val translateText = when {
                        item.has(lang) -> item.optString(lang)
                        item.has("English2") -> item.optString("English2")
                        else -> item.optString("English")
                    }
                    // An entry with none of the three keys adds an empty string, because optString
                    // returns that for a missing name.
                    translateList.add(translateText)
                }
            }

        } catch (e: Exception) {
            // Malformed JSON is only logged; entries added before the failure stay in the list.
            e.printStackTrace()
        }
    }
}
