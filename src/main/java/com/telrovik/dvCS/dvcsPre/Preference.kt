/*
 * Describes one settings entry by title, key, UI type and summary, with open hooks for value,
 * click, attach and save or restore that subclasses fill in. A click asks the given PreferenceView
 * to redraw this entry, and notifyChange hands the change to whatever ChangeListener is in
 * changeEvent.
 */
package com.telrovik.dvCS.dvcsPre

open class Preference(
    var title: String = "",
    var key: String = "",
    var uiType: Int = UIText.second
) {
    open var isClickable = false
    open var changeEvent: ChangeListener? = null
    /**
     * True between startSett and successSett, marking a value change still in progress.
     */
    var setting = false

    open var summary: String = ""
    var enable: Boolean = true
    var tag = ""

    open fun getSystemkKey(): Boolean = false

    open fun getvalue(): String = ""

    fun startSett() {
        this.setting = true
    }

    fun successSett() {
        this.setting = false
    }

    open fun onAttach() {

    }

    open fun onDetach() {

    }

    /**
     * Hooks for subclasses that keep a copy of their value: saveValue saves it, restoreValue puts it back.
     */
    open fun restoreValue() {}

    open fun saveValue() {}

    open fun onClick(viewDelegate: PreferenceView) {
        viewDelegate.updatePreference(this)
    }

    /**
     * The base version ignores value and just redraws, the same as the one-argument onClick.
     */
    open fun onClick(viewDelegate: PreferenceView, value: Int) {
        viewDelegate.updatePreference(this)
    }

    /**
     * Does nothing when no listener is set; restore and changeArgs are passed on unchanged.
     */
    open fun notifyChange(restore: Boolean = false, changeArgs: ResultCallback? = null) {
        changeEvent?.setChangeCVs(this, restore, changeArgs)
    }

    override fun toString(): String {
        return "Preference(title='$title', key='$key', uiType=$uiType, summary='${this.summary}')"
    }

    interface ChangeListener {
        fun setChangeCVs(preference: Preference, restore: Boolean, changeArgs: ResultCallback?)
    }
}

typealias bsPrefcksn = Preference
