/*
 * Base for turning JSON item descriptions into Preference objects, drawing on a map of current
 * values and the app's string resources. A subclass implements toPreferences and builds each
 * preference with the protected helpers, which read optional JSON keys with fixed defaults, copy
 * input limits onto an InputPreference, set key and title, and look labels up as string resources.
 */
package com.telrovik.dvCS.dvcsPre

import android.content.Context
import org.json.JSONObject

abstract class PreferenceBuilder(protected val context: Context, protected open val mapValues: Map<String, String>) {


    /**
     * 默认获取不到就是空
     */
    protected open fun getValue(cmd: String) = mapValues[cmd] ?: ""



    protected fun getTip(jsonItem: JSONObject): String {
        // A "tips" key that is present but empty yields "", because translate returns "" for an
        // empty key.
        return if (jsonItem.has("tips")) translate(jsonItem.optString("tips"), "") else ""
    }

    /**
     * Absent keys give "1" for on and "0" for off, while present keys are used as written, so
     * {"ON":"yes"} gives ("yes", "0").
     */
    protected fun parseOnOffValues(jsonItem: JSONObject): Pair<String, String> {
        var on = if (jsonItem.has("ON")) jsonItem.optString("ON") else "1"
        val off = if (jsonItem.has("OFF")) jsonItem.optString("OFF") else "0"
        return Pair(on, off)
    }

    /**
     * No "items" key gives an empty array. Each label is the item's "value", replaced by the
     * translation of "strRes" when that key exists. For example,
     * [{"value":"Low"},{"key":"","value":"High"}] gives entries Low and High with keys "0" and
     * "1".
     */
    protected fun parseEntries(jsonItem: JSONObject): Array<Entry> {
        if (!jsonItem.has("items")) return arrayOf()
        val items = jsonItem.optJSONArray("items")
        return Array<Entry>(items.length()) {
            val json = items.optJSONObject(it)
            // A missing or empty key falls back to the item's index
            var key = if (json.has("key")) json.optString("key") ?: "" else "$it"
            if (key.isEmpty()) key = "$it"
            val value = json.optString("value") ?: ""
            Entry(
                if (json.has("strRes")) translate(
                    json.optString("strRes"),
                    value
                ) else value, key
            )
        }

    }

    abstract fun toPreferences(ui: String, cmd: String, title: String, value: String, jsonItem: JSONObject): Preference;
    /**
     * Only a non-empty digits string and a non-zero maxLength are copied, so a maxLength of 0 or a
     * non-numeric one (optInt falls back to 0) keeps the preference's current value, -1 by
     * default.
     */
    protected fun InputPreference.config(jsonItem: JSONObject) {
        if (jsonItem.has("digits")) {
            val text = jsonItem.optString("digits") ?: return
            if (text.isNotEmpty()) {
                digits = text
            }
        }
        if (jsonItem.has("maxLength")) {
            val max = jsonItem.optInt("maxLength", 0)
            if (max != 0) {
                maxLength = max
            }
        }
    }

    // Same as pref.config(jsonItem), for callers that pass the preference as an argument
    @JvmName("configPref")
    protected fun config(pref: InputPreference, jsonItem: JSONObject) = pref.config(jsonItem)

    /**
     * Overwrites key and title and returns the same object, so a subclass can chain the call or
     * extend it.
     */
    protected open fun baseSet(pref: Preference, cmd: String, title: String): Preference {
        pref.key = cmd
        pref.title = title
        return pref
    }
    protected fun translate(key: String?, defaultValue: String): String {
        if(key.isNullOrEmpty()) return ""
        // Resource names are the key lowercased with spaces as underscores, so "Tips Text" looks
        // up tips_text.
        val fanyiKey = key.lowercase().replace(" ", "_");
        val id = context.resources.getIdentifier(
            fanyiKey,
            "string",
            context.applicationContext.packageName
        )
        return if (id != -1) {
            try {
                context.resources.getString(
                    id
                ) ?: defaultValue
            } catch (e: Exception) {
                defaultValue
            }
        } else defaultValue

    }
    protected fun getText(value:String): String {
       return Translate.getText(context=context,value)

    }

}
