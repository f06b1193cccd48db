package com.telrovik.dvCS.dvcsPre

/**
 * Input preference.
 *
 * @property value The value of the input preference.
 */
open class InputPreference(title:String,value:String): Preference(title=title,"",ShuRuSetView.second) {
    var value=value
        get() {
            return field
        }
 /**
  * Stays -1 unless config receives a nonzero maxLength.
  */
 var maxLength: Int = -1
     set(it) {field = it}
    var  digits:String = ""

    /**
     * A text set here is stored but never displayed, since the getter returns value.
     */
    // The summary always shows the current value
    override var summary: String = ""
        get() {
            return value
        }

    override fun onClick(viewDelegate: PreferenceView) {
        viewDelegate.showDialog()
    }

    override fun getvalue(): String {
        return value
    }
}


/**
 * Input preference for the camera's Wi-Fi name, shown with the WiFiMZSetView type.
 */
class PrWiFiNameSetHJH(title: String, value: String) : InputPreference(title, value) {
    init {
        uiType = WiFiMZSetView.second
    }
}

/**
 * Input preference for the camera's Wi-Fi password, shown with the WiFiMMSetView type.
 */
class PrWiFipwdSet(title: String, value: String) : InputPreference(title, value) {
    init {
        uiType = WiFiMMSetView.second
    }
}
