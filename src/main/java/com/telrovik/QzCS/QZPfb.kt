/*
 * Turns device menu descriptions into a list of settings preference objects. loadForMenuJson
 * stores the translation map and reads a raw JSON resource. It then walks each menu entry: it
 * picks a UI kind from the menu id and item count, localizes the title through filterLanguage,
 * builds the object in toPreferences1 and wraps it with baseSet. A combined Wi-Fi name/password
 * entry is appended after the menu entries when loading succeeds. toPreferences is a second,
 * JSON-driven build path for the same UI kinds, and filterLanguage depends on loadForMenuJson
 * having set the translation map first.
 */
package com.telrovik.QzCS

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import com.telrovik.dvCS.dvcsPre.BiaoSetView
import com.telrovik.dvCS.dvcsPre.BotCirPreference
import com.telrovik.dvCS.dvcsPre.DonZhuoSetView
import com.telrovik.dvCS.dvcsPre.Entry
import com.telrovik.dvCS.dvcsPre.MidCirPreference
import com.telrovik.dvCS.dvcsPre.ListPreference
import com.telrovik.dvCS.dvcsPre.PrRstasj
import com.telrovik.dvCS.dvcsPre.PrSdSeskaj
import com.telrovik.dvCS.dvcsPre.SwitchPreference
import com.telrovik.dvCS.dvcsPre.PrWiFiNSet
import com.telrovik.dvCS.dvcsPre.PrWiFiNameSetHJH
import com.telrovik.dvCS.dvcsPre.PrWiFipwdSet
import com.telrovik.dvCS.dvcsPre.PreferenceBuilder
import com.telrovik.dvCS.dvcsPre.MessagePreference
import com.telrovik.dvCS.dvcsPre.HeaderPreference
import com.telrovik.dvCS.dvcsPre.InputPreference
import com.telrovik.dvCS.dvcsPre.SelectSetView
import com.telrovik.dvCS.dvcsPre.Set2WfSetView
import com.telrovik.dvCS.dvcsPre.ShuRuSetView
import com.telrovik.dvCS.dvcsPre.TopCirPreference
import com.telrovik.dvCS.dvcsPre.TouSetView
import com.telrovik.dvCS.dvcsPre.UIBotCir
import com.telrovik.dvCS.dvcsPre.UIMidCir
import com.telrovik.dvCS.dvcsPre.UIReset
import com.telrovik.dvCS.dvcsPre.UISDFormat
import com.telrovik.dvCS.dvcsPre.UIText
import com.telrovik.dvCS.dvcsPre.UITopCir
import com.telrovik.dvCS.dvcsPre.WiFiMMSetView
import com.telrovik.dvCS.dvcsPre.WiFiMZSetView
import com.telrovik.dvCS.dvcsPre.XiangSetView
import com.telrovik.dvCS.dvcsPre.bsPrefcksn
import java.io.InputStreamReader
import java.util.Locale
import org.json.JSONObject

/**
 * version is shown as the firmware summary in toPreferences1, and mapMenuItems is the fallback
 * lookup by command id for list entries and for isPreferenceEnable.
 */
class QZPfb(
    private val version: String, context: Context, mapValues: Map<String, String>,
    private val mapMenuItems: Map<String, QZMenu>,
) : PreferenceBuilder(context, mapValues) {

    /**
     * Translation table keyed by title; it is assigned at the start of loadForMenuJson and read by
     * filterLanguage.
     */
    private lateinit  var tMap : Map<String, QZTranslation>


    /**
     * Qualifies a bare key with the Camera.Menu. prefix after correcting the case of two
     * resolution keys, so "Videores" becomes "Camera.Menu.VideoRes", while a key that already has
     * a dot, such as "A.B", is returned unchanged.
     */
    private fun formatMenuKey(key: String): String {
        var key = key
        if (!key.contains(".")) {
            if (key == "Videores")
                key = "VideoRes"
            else if (key == "Imageres")
                key = "ImageRes"
            key = "Camera.Menu.$key"
        }
        return key
    }

    /**
     * A command missing from mapValues yields the text "null", because the nullable lookup is
     * converted with toString rather than given a default.
     */
    override fun getValue(cmd: String): String {
        return mapValues[cmd].toString()
    }




    /**
     * Reads the SSID of the current connection and strips the surrounding double quotes, so
     * "\"Cam\"" becomes Cam; an empty or "<unknown ssid>" answer, a missing service, or any thrown
     * exception all give an empty string.
     */
    private fun getCurrentWifiSsid(): String {
        return try {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            val ssid = wifiManager?.connectionInfo?.ssid ?: ""
            if (ssid.isEmpty() || ssid.equals("<unknown ssid>", ignoreCase = true)) {
                ""
            } else {
                ssid.trim('"')
            }
        } catch (ex: Exception) {
            ""
        }
    }

    /**
     * Tries each key in order and returns the first non-empty translation, so callers can list a
     * preferred name and its fallbacks; returns empty if none match.
     */
    private fun getTranslatedText(vararg keys: String): String {
        keys.forEach { key ->
            val value = translate(key, "")
            if (value.isNotEmpty()) {
                return value
            }
        }
        return ""
    }

    private fun appendWiFiPreferences(list: MutableList<bsPrefcksn>) {
        // Falls back to the literal WiFiSetting when neither translation key resolves.
        val wifiSectionName = getTranslatedText("wifi_setting", "tx_wifi_setting")
            .ifEmpty { "WiFiSetting" }

        // A stored name under 3003 wins; the phone's current SSID is used as the initial value
        // only when that name is absent or empty.
        val wifiName = mapValues["3003"].orEmpty().ifEmpty { getCurrentWifiSsid() }
        val wifiPwd = mapValues["3004"].orEmpty()
        // The command joins both keys as "3003:3004", the same ssid:password form that the
        // Set2WfSetView branch of toPreferences splits.
        val pref = PrWiFiNSet(wifiSectionName, "3003:3004", wifiName, wifiPwd)
        list.add(baseSet(pref, "3003:3004", wifiSectionName))
    }

    /**
     * Returns an empty list, without the Wi-Fi entry, if the resource cannot be read, is not a
     * JSON object, or lacks a preferences array. Otherwise it returns one entry per menu in
     * mapMenu iteration order, followed by the Wi-Fi entry.
     */
    fun loadForMenuJson(mapMenu: Map<String, QZMenu>, mapTranslation:Map<String, QZTranslation>,id: Int): List<bsPrefcksn> {
        // Must be set before any filterLanguage call below, since that method reads tMap.
        tMap = mapTranslation

        var reader: InputStreamReader? = null
        val raw = try {
            reader = InputStreamReader(context.resources.openRawResource(id), Charsets.UTF_8)
            reader.readText()
        } catch (ex: Exception) {
            return emptyList()
        } finally {
            try {
                // Close failures are ignored so they cannot replace the text already read or the
                // early return.
                reader?.close()
            } catch (ex: Exception) {
            }
        }


        val js = try {
            JSONObject(raw)
        } catch (ex: Exception) {
            return emptyList()
        }

        val preferences = js.optJSONArray("preferences") ?: return emptyList()
        val list: MutableList<bsPrefcksn> = ArrayList()

        for (key in mapMenu.keys) {
            val menu = mapMenu[key]!!

            var pref: bsPrefcksn
            // Stays an empty object unless the menu is format or reset, the only branches that
            // look up a matching JSON entry.
            var json = JSONObject()



Log.i("QZPfb", "loadForMenuJson   itemtitt=" + menu.title+" sys="+menu.sysKeys+"  =====" +mapMenu.keys)
            Log.i("QZPfb", "loadForMenuJson  ========mapMenu item=" +menu)
            Log.d("QZPfb", "  "+menu.id+"  ==" + menu.items.size)




            // Branch order matters. Format and reset match first; then any menu with exactly two
            // items becomes a switch (except the two listed ids), so an id like UITopCir with two
            // items also becomes a switch. Menus with no items become message rows, and all
            // remaining ones become lists.
            val type =   if (menu.id=="ml_device_format"){

                // Scans the whole array without breaking, so if several entries have cmd SDFormat,
                // the last one supplies the tip.
                for (i in 0 until preferences.length()) {
                    val temp = preferences.optJSONObject(i) ?: continue
                    if (temp.optString("cmd") == "SDFormat") json = temp
                }
           UISDFormat.first

            }
            else if (menu.id=="ml_device_resetfactory"){

                for (i in 0 until preferences.length()) {
                    val temp = preferences.optJSONObject(i) ?: continue
                    if (temp.optString("cmd") == "reset") json = temp
                }
                UIReset.first



            }
            else if ((menu.items ).size == 2  && menu.id!= "ml_photo_freq" && menu.id!= "ml_record_slowmotion"  ) {
                SelectSetView.first
            }//双选switch
            else if (menu.id=="UITopCir") {
            UITopCir.first
           }
            else if  (menu.id.contains("UIMidCir")){
            UIMidCir.first

           }
            else if (menu.id=="UIBotCir"){
            UIBotCir.first

           }


            else if (menu.id == "AppVersion") {
                UIText.first
            }
            else if (menu.items.isEmpty()) {
                DonZhuoSetView.first
            } else {
                Log.d("QZPfb", "osdigfhbsudikhf id="+menu.id+" title="+menu.title+" ")
                BiaoSetView.first
            }

            val cmd = menu.id
            var itemTitle = menu.title
            val  value = getValue(cmd)

            itemTitle = filterLanguage(itemTitle)

            Log.d("QZPfb", "yusfdgasyuifgasyuf "+itemTitle)
            pref = toPreferences1(type, cmd, itemTitle, value, json,menu,     mapTranslation)
            // baseSet receives the same command and localized title that were used to build the
            // object.
            list.add(baseSet(pref, cmd, itemTitle))
        }

        appendWiFiPreferences(list)
        return list
    }

    //Language title
    fun filterLanguage(name:String):String{

        // tMap is lateinit and only assigned in loadForMenuJson, so calling this before that
        // method throws. A name missing from tMap falls back to translate with the name itself as
        // default.
        if (tMap.containsKey(name)) {


            // Default locale string, such as "zh_CN", "zh_TW" or, with a script set,
            // "zh_CN_#Hans"; the variable is reused to hold the chosen title.
            var outs = Locale.getDefault().toString()
            Log.d("QZPfb","jgsdhfyuhgasfyuhag  "+outs)

            // Chinese locales: item 1 is simplified, item 2 traditional
            if (outs.contains("zh")) {
                // With a script tag present, the script decides, so "zh_TW_#Hans" still picks
                // simplified. Without one, the country decides, and any other Chinese variant
                // defaults to item 1.
                if (outs.contains("#")){
                    outs = when {

                        outs.contains("Hans") ->tMap[name]?.items?.get(1)!!.title
                        outs.contains("Hant") ->tMap[name]?.items?.get(2)!!.title
                        else -> tMap[name]?.items?.get(1)!!.title
                    }
                }else{
                    outs = when {
                        outs.contains("CN") ->tMap[name]?.items?.get(1)!!.title
                        outs.contains("TW") ->tMap[name]?.items?.get(2)!!.title
                        else ->tMap[name]?.items?.get(1)!!.title

                    }
                }


            } else {
                // Compares only the language part, so "en_US" matches an item id like "en_GB"
                // through "en"; if no item matches, item 0 is kept. An empty or missing items list
                // throws at the first access.
                val local = outs.split("_")[0]

                val abs = tMap[name]?.items

                var titleok:String = abs?.get(0)!!.title

                for (i in abs!!.indices) {
                    val item = abs.get(i)
                    if (local.equals(item.id.split("_")[0])) {
                        titleok =  item.title
                        break
                    }
                }

                outs = titleok



            }
            return outs
        }else{
         return translate(name,name)
        }

    }

    /**
     * A list or switch is enabled only if its command is in mapMenuItems, and a list also needs at
     * least one item; every other UI kind is enabled.
     */
    private fun isPreferenceEnable(ui: String, cmd: String): Boolean {
        if ((ui == BiaoSetView.first || ui == SelectSetView.first) && (!mapMenuItems.containsKey(cmd)))
            return false
        else {
            if (ui == BiaoSetView.first) {
                val menu = mapMenuItems[cmd] ?: return false
                return !(menu.items.isEmpty())
            } else return true
        }


    }


    /**
     * Builds the object for one menu using the UI kind chosen in loadForMenuJson; an unrecognized
     * kind gets a plain bsPrefcksn.
     */
    private fun toPreferences1(ui: String, cmd: String, title: String, value: String, jsonItem: JSONObject, menuList: QZMenu,  mapTranslation:Map<String, QZTranslation>): bsPrefcksn {
        var pref: bsPrefcksn
        if (ui == UITopCir.first) {
            pref= TopCirPreference()
        }else if (ui == UIBotCir.first) {
            pref= BotCirPreference()
        }else if (ui == UIMidCir.first) {
            pref= MidCirPreference()
        }else
        if (ui == DonZhuoSetView.first) {
            pref = MessagePreference("", title, cmd)
        } else if (ui == TouSetView.first)
            pref = HeaderPreference(title)
        else if (ui == XiangSetView.first) {
            val menu1 = mapMenuItems[cmd]
            // Entries use the title translated through getText and store the item id as the value;
            // the mapMenuItems copy is used only when this menu has no items.
            var entrys = Array(menuList.items.size) { i ->
                Entry(getText(menuList.items[i].title),
                    menuList.items[i].id)
            }
            if ((entrys.isEmpty()) && menu1 != null) {
                entrys = Array(menu1.items.size) { i ->
                    Entry(getText(menu1.items[i].title),
                        menu1.items[i].id) }
            }



            pref = ListPreference(title, entrys, value)

        }else if (ui == BiaoSetView.first) {
            val menu1 = mapMenuItems[cmd]
            // Unlike the XiangSetView branch, entries keep the raw title and store the item index
            // as text (index 2 gives value "2"), so the current value from mapValues must be an
            // index.
            var entrys = Array(menuList.items.size) { i ->
                Entry(menuList.items[i].title,
                    menuList.items[i].index.toString())
            }
            if (entrys.isEmpty() && menu1 != null) {
                entrys = Array(menu1.items.size) { i ->

                    filterLanguage(menu1.items[i].id)

                    Entry(menu1.items[i].title, menu1.items[i].index.toString()) }
            }


            pref = ListPreference(title, entrys, value,"",menuList.sysKeys)

        }else if (ui == UIText.first) {
            pref = bsPrefcksn()

            // fw_version shows the constructor's version, and AppVersion shows that word followed
            // by the installed package's versionName. Any other command shows its stored value.
            pref.summary = if (cmd == "fw_version") this.version
            else if (cmd == "AppVersion"){
                "AppVersion"+context.packageManager.getPackageInfo(context.packageName, 0).versionName
            }
            else value
            Log.d("QZPfb", "=======summary  "+pref.summary)
        }else if (ui == SelectSetView.first) {
            val switch = parseSwitch1(value)
            // Checked only when the stored value is exactly "1"; on and off are fixed to "1" and
            // "0" by parseSwitch1.
            pref =  SwitchPreference(switch.first, switch.second, value == "1",menuList.sysKeys)
        }else if (ui == UISDFormat.first) {
            // The tip comes from the SDFormat JSON entry found in loadForMenuJson; if none was
            // found, getTip receives an empty object.
            pref =  PrSdSeskaj( title, getTip(jsonItem), "")
        }
        else if (ui == UIReset.first) {
            pref =  PrRstasj( title, getTip(jsonItem), "")
        }
        else if (ui == ShuRuSetView.first){
            pref =  InputPreference( title,value)
            config(pref, jsonItem)
        }
        else if (ui == WiFiMZSetView.first){
            pref =  PrWiFiNameSetHJH( title, value)
            config(pref, jsonItem)
        }
        else if (ui == WiFiMMSetView.first){
            pref =  PrWiFipwdSet( title, value)
            config(pref, jsonItem)
        }
        else {
            pref = bsPrefcksn()
        }




        return pref

    }





        /**
         * JSON-driven counterpart of toPreferences1. List entries come from the JSON item first
         * and fall back to mapMenuItems, switches take their on/off values from the JSON, and the
         * combined Wi-Fi kind is also handled.
         */
        override fun toPreferences(ui: String, cmd: String, title: String, value: String, jsonItem: JSONObject): bsPrefcksn {
            var pref: bsPrefcksn

            if (ui == DonZhuoSetView.first) {
                pref = MessagePreference(getTip(jsonItem), "", "")
            } else if (ui == TouSetView.first) {
                pref = HeaderPreference(title)
            } else if (ui ==  BiaoSetView.first) {
                val menu=mapMenuItems[cmd]
                var entrys = parseEntries(jsonItem)
                if ((entrys.isEmpty()) && menu != null) {

                    entrys = Array(menu.items.size) { i ->
                        Entry(getText(menu.items[i].title),
                            menu.items[i].id)
                    }

                }

                pref = ListPreference(title, entrys, value)

            } else if (ui ==  XiangSetView.first) {
                val menu=mapMenuItems[cmd]
                var entrys = parseEntries(jsonItem)
                if ((entrys.isEmpty()) && menu != null) {

                    entrys = Array(menu.items.size) { i ->
                        Entry(getText(menu.items[i].title),
                            menu.items[i].id)
                    }

                }

                pref = ListPreference(title, entrys, value)

            } else if (ui ==  UIText.first) {
                pref = bsPrefcksn()
                // Here the firmware summary is read from the FWversion value rather than from the
                // constructor's version.
                pref.summary = if (cmd == "fw_version") getValue("FWversion") else value
            } else if (ui ==  SelectSetView.first) {
                val switch = parseOnOffValues(jsonItem)
                // Checked when the stored value equals the JSON's on value, the first of the pair.
                pref =  SwitchPreference(switch.first, switch.second, value == switch.first)
            }else if (ui ==  UISDFormat.first) {
                pref =  PrSdSeskaj( title, getTip(jsonItem), "")
            }
            else if (ui ==  UIReset.first) {
                pref =  PrRstasj( title, getTip(jsonItem), "")
            }
            else if (ui ==  ShuRuSetView.first){
                pref =  InputPreference( title,value)
                config(pref, jsonItem)
            }
            else if (ui ==  WiFiMZSetView.first){
                pref =  PrWiFiNameSetHJH( title, value)
                config(pref, jsonItem)
            }
            else if (ui ==  WiFiMMSetView.first){
                pref =  PrWiFipwdSet( title, value)
                config(pref, jsonItem)
            }
            else if (ui == Set2WfSetView.first){

                // cmd holds the two keys as "ssidKey:passwordKey"
                val pssid = cmd.split(":")
                pref =  PrWiFiNSet(title,cmd,getValue(pssid[0]),getValue(pssid[1]))
            }
            else {
                pref = bsPrefcksn()
            }
            return pref
        }

        /**
         * Returns the fixed pair "1" for on and "0" for off, whatever the input.
         */
        private fun parseSwitch1(switchValue : String): Pair<String, String>{
            switchValue.contains("on", true)
            switchValue.contains("off", true)

            return "1" to "0"
        }


    }

/**
 * Alias that lets callers refer to this builder as MenuPreferenceLoader.
 */
typealias MenuPreferenceLoader = QZPfb
