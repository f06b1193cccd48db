/*
 * A single-choice preference over Entry objects, where entryValue holds the chosen value string.
 * saveValue snapshots that value and restoreValue reverts to it. The summary shows the name of the
 * matching entry.
 */
package com.telrovik.dvCS.dvcsPre

class ListPreference(
    title: String,
    val entries: Array<Entry>,
    entryValue: String,
    key: String = "",
    val sysKey: Boolean = false
) :
    bsPrefcksn(title, key, XiangSetView.second) {

    var entryValue: String = entryValue

    /**
     * saveValue saves a snapshot here and restoreValue restores it, so an edit can be rolled back.
     */
    private var copyEntryValue: String = entryValue

    /**
     * Builds entries from plain names and uses each index as the value, so ["Off","On"] gives
     * values "0" and "1" and entryValue must be an index string.
     */
    constructor(
        key: String,
        title: String,
        entries: Array<String>,
        entryValue: String
    ) : this(
        title,
        Array(entries.size) {
            Entry(entries[it], "$it")
        },
        entryValue,
        key
    )

    override fun restoreValue() {
        super.restoreValue()
        // Reverts to the last saved snapshot and then calls notifyChange(true).
        entryValue = copyEntryValue
        notifyChange(true)
    }

    override fun saveValue() {
        super.saveValue()
        copyEntryValue = entryValue
    }

    override fun getvalue(): String {
        return entryValue
    }

    override fun getSystemkKey(): Boolean {
        return sysKey
    }

    /**
     * Linear search that returns the first matching index, so duplicate values resolve to the
     * lowest one; it returns -1 when nothing matches.
     */
    fun findIndexOfValue(): Int {
        val len = entries.size
        for (i in 0 until len) {
            System.out.println( "kjbnhgfjuhhbnju "+entries[i].value+" "+entryValue)
            if (entries[i].value == entryValue) {
                return i
            }
        }
        return -1
    }

    fun findIndexOfValue(value: String): Int {
        val len = entries.size
        for (i in 0 until len) {
            if (entries[i].value == value) {
                return i
            }
        }
        return -1
    }


    // The stored value is kept, but the shown summary is the name of the selected entry
    override var summary: String = ""
        get() {
            val index = findIndexOfValue(entryValue)
            // With the entries above, entryValue "1" gives "On", and an unmatched value gives "".
            return if (index >= 0) entries[index].name else ""
        }

    override fun onClick(viewDelegate: PreferenceView) {
        // Clicks are ignored while the base setting flag is true.
        if (setting) return
        viewDelegate.diaShoSadfsjWd()
    }
}

