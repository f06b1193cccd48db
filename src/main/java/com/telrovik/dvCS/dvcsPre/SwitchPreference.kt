package com.telrovik.dvCS.dvcsPre

class SwitchPreference(
    private val onValue: String = "1",
    private val offValue: String = "0",
    var isChecked: Boolean,
    val sysKey: Boolean = false
) :
    bsPrefcksn(
        uiType = selectSetView.second
    ) {
    /**
     * Last committed state; restoreValue puts isChecked back to it.
     */
    private var copyChecked: Boolean = isChecked

    override fun restoreValue() {
        super.restoreValue()
        isChecked = copyChecked
        notifyChange(true)
    }

    override fun saveValue() {
        super.saveValue()
        copyChecked = isChecked
    }


    override fun getvalue(): String {
        // With the defaults, checked gives "1" and unchecked gives "0".
        return if (isChecked) onValue else offValue
    }

    override fun getSystemkKey(): Boolean {
        return sysKey
    }

    override fun onClick(viewDelegate: PreferenceView) {
        if (setting) return
        // The snapshot is taken before the flip, so restoreValue undoes this toggle.
        saveValue()
        isChecked = !isChecked
        super.onClick(viewDelegate)
        notifyChange()
    }

}

