/*
 * Builds the camera-settings preference models from two sources: a map of menu items and a raw
 * JSON resource whose "preferences" array describes extra entries. loadForMenuJson drives the
 * whole process. It stores the translation map, turns each menu item into a model through
 * toPreferences1, then turns each enabled JSON entry into a model through toPreferences, and
 * passes every model through baseSet. Current values come from the inherited getValue after menu
 * keys are expanded by formatMenuKey. Titles and list labels go through filterLanguage, which
 * picks a translation by the device locale. loadForMenuJson must run before filterLanguage is
 * used, since only it sets the translation map.
 */
package com.telrovik.MstCS

import android.content.Context
import android.util.Log

import com.telrovik.dvCS.dvcsPre.Entry
import com.telrovik.dvCS.dvcsPre.ListPreference
import com.telrovik.dvCS.dvcsPre.PrRstasj
import com.telrovik.dvCS.dvcsPre.PrSdSeskaj
import com.telrovik.dvCS.dvcsPre.SwitchPreference
import com.telrovik.dvCS.dvcsPre.PrWiFiNSet
import com.telrovik.dvCS.dvcsPre.PrWiFiNameSetHJH
import com.telrovik.dvCS.dvcsPre.PrWiFipwdSet
import com.telrovik.dvCS.dvcsPre.PreferenceBuilder
import com.telrovik.dvCS.dvcsPre.BiaoSetView
import com.telrovik.dvCS.dvcsPre.DonZhuoSetView
import com.telrovik.dvCS.dvcsPre.TouSetView
import com.telrovik.dvCS.dvcsPre.XiangSetView
import com.telrovik.dvCS.dvcsPre.UIText
import com.telrovik.dvCS.dvcsPre.SelectSetView
import com.telrovik.dvCS.dvcsPre.UISDFormat
import com.telrovik.dvCS.dvcsPre.UIReset
import com.telrovik.dvCS.dvcsPre.ShuRuSetView
import com.telrovik.dvCS.dvcsPre.WiFiMZSetView
import com.telrovik.dvCS.dvcsPre.WiFiMMSetView
import com.telrovik.dvCS.dvcsPre.Set2WfSetView
import com.telrovik.dvCS.dvcsPre.MessagePreference
import com.telrovik.dvCS.dvcsPre.HeaderPreference
import com.telrovik.dvCS.dvcsPre.InputPreference
import com.telrovik.dvCS.dvcsPre.bsPrefcksn

import java.util.Locale

import org.json.JSONObject

/**
 * 基于json解析生成的model creater
 */
class MSPfb(
    private val version: String,
    context: Context,
    mapValues: Map<String, String>,
    private val mapMenuItems: Map<String, MsMenu>
) : PreferenceBuilder(context, mapValues) {
    /**
     * Translation table keyed by the untranslated text. It is assigned only in loadForMenuJson, so
     * calling filterLanguage earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var tMap: Map<String, MsTranslation>

    /**
     * Expands a bare menu id into a full key, and returns any key containing a dot unchanged.
     * Examples: "Videores" becomes "Camera.Menu.VideoRes", "Brightness" becomes
     * "Camera.Menu.Brightness", and "Camera.Menu.X" stays as is.
     */
    private fun formatMenuKey(key: String): String {
        var result = key
        if (!result.contains(".")) {
            // 检查键是否包含"."，这表示它已经格式化好了
            // 根据传入的Label设置特定的值
            if (result == "Videores") {
                result = "VideoRes"
            } else if (result == "Imageres") {
                result = "ImageRes"
            }
            result = "Camera.Menu.${result}"
        }
        return result
    }
    /**
     * All value lookups in this class go through this override, so ids without a dot gain the
     * "Camera.Menu." prefix before the inherited lookup.
     */
    override fun getValue(cmd: String):String{
        // 调用formatMenuKey处理cmd，然后调用父类的getValue方法
        return super.getValue(formatMenuKey(cmd))
    }

    /**
     * Returns an empty list when the raw resource cannot be read, is not a JSON object, or has no
     * "preferences" array. Otherwise the menu-derived models come first, in mapMenu iteration
     * order, followed by the JSON-derived models in array order.
     */
    fun loadForMenuJson(mapMenu: Map<String, MsMenu>,
                        mapTranslation: Map<String, MsTranslation>,id:Int): List<bsPrefcksn> {

        // Stored first because filterLanguage, called below for every title, reads it.
        tMap = mapTranslation
        var jsonText: String
        try {
            val input = context.resources.openRawResource(id)
            jsonText = input.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            return emptyList()
        }
        Log.d("MSPfb", "========jsonMenu jsonText=" + jsonText)
        val root = try { JSONObject(jsonText) } catch (e: Exception) { return emptyList() }
        val prefs = root.optJSONArray("preferences") ?: return emptyList()
        val list = mutableListOf<bsPrefcksn>()

        // 遍历 mapMenu 中的所有条目
        for (keyid in mapMenu.keys) {
            val item = mapMenu[keyid]!!
            // Stays an empty object unless the item is SD0 or FactoryReset and a matching JSON
            // entry exists. toPreferences1 hands it to getTip or config.
            var jis: JSONObject = JSONObject()
            Log.i("MSPfb", "loadForMenuJson  " + mapMenu.keys + "  itemtitt= " + item.title)
            Log.i("MSPfb", "loadForMenuJson  ========mapMenu item=" + item)

            // Picks the ui kind from the item's sub-items. Sub-items with ids "On" and "Off" give
            // a switch, and a single "Off" sub-item also gives a switch. No sub-items give a
            // tap-only message entry, and any other non-empty set, such as three resolutions,
            // gives a list.
            val ui =
                if (item.id=="SD0") { //如果是点击式  且有sd卡格式化ui
                    // The loop does not stop at a match, so when several entries have cmd
                    // "SDFormat" the last one is kept.
                    for (i in 0 until prefs.length()) {
                        val it = prefs.optJSONObject(i) ?: continue
                        if (it.optString("cmd") == "SDFormat") {
                            jis = it
                        }
                    }
                    UISDFormat.first
                } else if (item.id=="FactoryReset") {  //如果是点击式  且有reset ui
                    // As above, the last entry with cmd "reset" wins.
                    for (i in 0 until prefs.length()) {
                        val it = prefs.optJSONObject(i) ?: continue
                        if (it.optString("cmd") == "reset") {
                            jis = it
                        }
                    }
                    UIReset.first
                } else if(item.items.size==2&&item.items.any{
                        it.id.contains("on", ignoreCase = true)} &&
                    item.items.any{
                        it.id.contains("off", ignoreCase = true)
                    }){  //如果是switch
                    SelectSetView.first
                }else if(item.items.size==1&&item.items.any{
                        it.id.contains("off", ignoreCase = true)
                    }) { //只含off项的switch类型判断
                    SelectSetView.first
                }else if(item.items.isEmpty()){ //如果是点击式
                    DonZhuoSetView.first
                } else {
                    BiaoSetView.first
                }
            val cmd=item.id
            // cmd is the raw item id, which getValue expands, so id "Videores" is read from
            // "Camera.Menu.VideoRes".
            val summary=getValue(cmd)
            //需要进行一次翻译
            val title=  filterLanguage(item.title)
            //这里需要一次解析然后去生成model
            val prf = toPreferences1(ui, item.id, title,summary, jis,item,mapTranslation)

            // baseSet receives the model together with the raw cmd and the translated title before
            // the result is appended.
            list.add(baseSet(prf,cmd,title))

        }

        // 然后遍历 JSON 中的条目
        for (i in 0 until prefs.length()) {
            val jo = prefs.optJSONObject(i) ?: continue
            if (jo.optBoolean("disable")) continue
            // optString returns an empty string for a missing key, so ui and cmd are non-null
            // here.
            val ui = jo.optString("ui") ?: ""
            val cmd = jo.optString("cmd") ?: ""
            if (!isPreferenceEnable(ui, cmd)) {
                Log.d("MSPfb", "========jsonMenu disable item=  cmd=$cmd typeKey=" + ui + " ")
                continue

            }else{
                val title =  filterLanguage(jo.optString("strRes") ?: "")
                val summary=getValue(cmd)
                Log.i("MSPfb","loadForMenuJson " + title + "  "+summary)
                // SD format and reset entries are added even when no value is stored for them.
                // Every other entry is dropped when its value is empty or the literal text "null".
                if(cmd=="SDFormat"||cmd=="reset"){ //允许
                    val prf = toPreferences(ui, cmd, title, summary,jo)
                    list.add(baseSet( prf,cmd,title))

                }else{
                    if ( (summary.isEmpty()) || summary == "null") continue
                    Log.d("MSPfb", "========jsonMenu item=  title=" + title + " value=" + summary + " cmd=$cmd "  )
                    val prf = toPreferences(ui, cmd, title, summary, jo)

                    list.add(baseSet(prf, cmd, title))

                }

            }
        }
        return list
    }

     /**
      * Returns the translation of name for the current locale. When tMap has no entry, it returns
      * the inherited translate result with name itself as the default.
      */
     fun filterLanguage( name:String):String{
         if(tMap.containsKey(name)){
             // Locale.toString gives language and country, plus a "_#" script suffix when a script
             // is set, e.g. "zh_HK_#Hant".
             val mo=Locale.getDefault().toString() //zh_CN  zh_TW  zh_HK  zh_HK_#Hant
             Log.d("MSPfb","jgsdhfyuhgasfyuhag  "+ mo)
             // Chinese locales pick by position: index 1 for Hans, CN or anything unmatched, and
             // index 2 for Hant or TW. So "zh_HK_#Hant" gives index 2, but plain "zh_HK" gives
             // index 1. The entry needs at least three items or get throws.
             if(mo.contains("zh")){
                 if(mo.contains("#")){
                     if(mo.contains("Hans")){
                         Log.d("MSPfb","sudyfgyusdjytfduufygg "+tMap[name]?.items?.get(1)!!.title)
                       return   tMap[name]?.items?.get(1)!!.title

                     }else if(mo.contains("Hant")){
                         return   tMap[name]?.items?.get(2)!!.title

                     }else{
                         return   tMap[name]?.items?.get(1)!!.title
                     }
                 }else{
                     if(mo.contains("CN")){
                         return   tMap[name]?.items?.get(1)!!.title

                     }else if(mo.contains("TW")){
                         return   tMap[name]?.items?.get(2)!!.title

                     }else{
                         return   tMap[name]?.items?.get(1)!!.title
                     }

                 }




             }else{
                 // Other locales match on language only: "en_US" becomes "en". Items are scanned
                 // in order, and the first whose id, cut at its first underscore, equals "en"
                 // wins. With no match, the title at index 0 is returned, so the item list must
                 // not be empty.
                 val moo=mo.split("_")[0]

                     var summary=tMap[name]?.items!![0].title

                     for(k in tMap[name]?.items!!.indices){
                         val mko=tMap[name]?.items!![k].id.split("_")[0]
                         if(mko==moo){
                             summary=tMap[name]?.items!![k].title
                             break
                         }
                     }
                 return  summary

             }



         }else{
             // Names without a translation entry fall back to translate with the name itself as the
             // default.
             return  translate(name,name)
         }
     }
    /**
     * Only list and switch kinds are filtered: both need cmd as a key in mapMenuItems, and a list
     * also needs at least one sub-item. cmd is compared as given, without formatMenuKey, and every
     * other ui kind passes.
     */
    private fun isPreferenceEnable(ui: String,cmd:String): Boolean {
        if (ui == BiaoSetView.first || ui == SelectSetView.first) {
            if (!mapMenuItems.containsKey(cmd)) return false
        }
        if (ui == BiaoSetView.first) {
            val it = mapMenuItems[cmd] ?: return false
            if (it.items.isEmpty()) return false
        }
        return true
    }
    /**
     * Builds a model for a menu item. strRes is the translated title, value the current value, and
     * jis the JSON entry found for SD0 or FactoryReset, otherwise an empty object.
     */
    private fun toPreferences1(ui: String, cmd: String, strRes: String, value: String,jis:JSONObject,menuList:MsMenu,mapTranslation: Map<String, MsTranslation>): bsPrefcksn {
        return when (ui) {
            DonZhuoSetView.first ->{
                MessagePreference("", strRes, cmd)
            }
            TouSetView.first -> {
                HeaderPreference(strRes)
            }
            XiangSetView.first -> {
                val it = mapMenuItems[cmd]
                // Inside the lambda, it is the sub-item, shadowing the menu looked up above.
                // Entries come from menuList and fall back to the mapMenuItems entry for cmd only
                // when menuList has no sub-items.
                var jis = menuList.items.map{ Entry(getText(it.title), it.id) }.toTypedArray()
                if (jis.isEmpty() && it != null) jis = it.items.map{ Entry(getText(it.title), it.id) }.toTypedArray()
                ListPreference(strRes, jis, value)
            }
            BiaoSetView.first -> {
                val it = mapMenuItems[cmd]
                // Unlike the XiangSetView branch, each entry is built from the translated sub-item
                // id and the raw sub-item title, in that order.
                var jis = menuList.items.map{
                    Log.d("MSPfb","1231 title="+getText(it.title)+"    "+it.id)
                    val mk=filterLanguage(it.id)
                    Entry(mk, it.title) }.toTypedArray()
                if (jis.isEmpty() && it != null) jis = it.items.map{
                    val mk=filterLanguage(it.id)
                    Entry(mk, it.title) }.toTypedArray()
                Log.d("MSPfb","sdifuhsdfhsduj BiaoSetView "+cmd+"  "+value+" "+strRes+"  "+jis)
                ListPreference(strRes, jis, value)
            }
            UIText.first -> {
                //普通的text类型
                bsPrefcksn().apply{
                    // For fw_version, the version string passed to the constructor is shown
                    // instead of the looked-up value.
                    summary = when (cmd) {
                        "fw_version" -> version
                        else -> value
                    }
                    Log.d("MSPfb","=======summary  "+summary)
                }

            }
            SelectSetView.first -> {

                // parseSwitch1 yields "1" to "0", so the switch is on only when the value is
                // exactly "1".
                val sp = parseSwitch1(value)
                SwitchPreference(sp.first, sp.second, value == "1")
            }
            UISDFormat.first -> {
                // getTip reads the JSON entry collected in loadForMenuJson; with no matching entry
                // it receives an empty object.
                PrSdSeskaj(strRes, getTip(jis), "")
            }
            UIReset.first -> {
                PrRstasj(strRes, getTip(jis), "")
            }
            //input
            ShuRuSetView.first ->{
                // config receives whatever loadForMenuJson collected, which is an empty object for
                // items other than SD0 and FactoryReset.
                val pre=InputPreference(strRes, value)
                pre.config(jis)
                pre
            }
            //WiFi名称
            WiFiMZSetView.first ->{
                val pre=PrWiFiNameSetHJH(strRes, value)
                pre.config(jis)
                pre
            }
            //WiFi密码
            WiFiMMSetView.first ->{
                val pre=PrWiFipwdSet(strRes, value)
                pre.config(jis)
                pre
            }
            else -> bsPrefcksn()
        }
    }
    /**
     * Builds a model for an entry of the JSON "preferences" array. Unlike toPreferences1, list
     * choices and switch values are read from the JSON entry itself.
     */
    override fun toPreferences(ui: String, cmd: String, title: String, value: String,jsonItem:JSONObject): bsPrefcksn {
        return when (ui) {
            DonZhuoSetView.first ->{
                // The tip text from the JSON entry fills the first argument, and the title is not
                // passed.
                MessagePreference(getTip(jsonItem), "", "")
            }
            TouSetView.first -> {
                HeaderPreference(title)
            }
            BiaoSetView.first -> {
                val it = mapMenuItems[cmd]
                // parseEntries reads the choices from the JSON entry. Only when it yields none are
                // the mapMenuItems sub-items for cmd used, labelled through getText.
                var jis = parseEntries(jsonItem)
                if (jis.isEmpty() && it != null) jis = it.items.map{ Entry(getText(it.title), it.id) }.toTypedArray()
                ListPreference(title, jis, value)
            }
            XiangSetView.first -> {

                val it = mapMenuItems[cmd]
                var jis = parseEntries(jsonItem)
                if (jis.isEmpty() && it != null) jis = it.items.map{ Entry(getText(it.title), it.id) }.toTypedArray()
                ListPreference(title, jis, value)
            }
            UIText.first -> {
                //普通的text类型
                bsPrefcksn().apply{
                    // fw_version reads the stored "FWversion" value, which getValue expands to
                    // "Camera.Menu.FWversion".
                    summary = when (cmd) {
                        "fw_version" -> getValue(cmd="FWversion")
                        else -> value
                    }
                }
            }
            SelectSetView.first -> {
                // The pair comes from the JSON entry, and the switch is on when the current value
                // equals its first element.
                val sp= parseOnOffValues(jsonItem)
                SwitchPreference(sp.first, sp.second, value == sp.first)
            }
            UISDFormat.first -> {
                PrSdSeskaj(title, getTip(jsonItem), "")
            }
            UIReset.first -> {
                PrRstasj(title, getTip(jsonItem), "")
            }
            //input
            ShuRuSetView.first ->{
                val pre=InputPreference(title, value)
                pre.config(jsonItem)
                pre
            }
            //WiFi名称
            WiFiMZSetView.first ->{
                val pre=PrWiFiNameSetHJH(title, value)
                pre.config(jsonItem)
                pre
            }
            //WiFi密码
            WiFiMMSetView.first ->{
                val pre=PrWiFipwdSet(title, value)
                pre.config(jsonItem)
                pre
            }
            Set2WfSetView.first ->{
                // cmd holds two keys joined by ":". For example, "A:B" reads the values of
                // "Camera.Menu.A" and "Camera.Menu.B", while a cmd without a colon makes cmds[1]
                // throw.
                val cmds=cmd.split(":")
                PrWiFiNSet(title,cmd, getValue(cmd=cmds[0]), getValue(cmd=cmds[1]))
            }
            else -> bsPrefcksn()
        }
    }
    /**
     * Each branch returns "1" to "0", so the pair used by toPreferences1 is the same whatever the
     * stored value contains.
     */
    private fun parseSwitch1(switchValue: String): Pair<String, String> {
        return if (switchValue.contains("on", ignoreCase = true)) {
            "1" to "0"
        } else if (switchValue.contains("off", ignoreCase = true)) {
            "1" to "0"
        } else {
            "1" to "0"
        }
    }



}
