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
    private var summary:String=""

    /**
     * The text is stored here but never displayed, since getSummary returns value.
     */
    override fun setSummary(summary: String) {
        this.summary = summary
    }

    // The summary always shows the current value
    override fun getSummary(): String {
        return value
    }

    override fun onClick(viewDelegate: PreferenceView) {
        viewDelegate.showDialog()
    }

    override fun getvalue(): String {
        return value
    }
}
