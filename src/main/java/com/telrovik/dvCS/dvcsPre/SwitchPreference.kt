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
     * Last committed state; uigbyug puts isChecked back to it.
     */
    private var copyChecked: Boolean = isChecked

    override fun uigbyug() {
        super.uigbyug()
        isChecked = copyChecked
        notifyChange(true)
    }

    override fun uisdghfyusf() {
        super.uisdghfyusf()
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
        // The snapshot is taken before the flip, so uigbyug undoes this toggle.
        uisdghfyusf()
        isChecked = !isChecked
        super.onClick(viewDelegate)
        notifyChange()
    }

}

