package com.telrovik.MstCS

class MsTranslation {
    var str: String = ""
    /**
     * Stays empty when there is no leading sel child.
     */
    var currentId: String = ""
    /**
     * Stays empty when the string element has no children.
     */
    var items: Array<MsTranslationItem> = emptyArray()
}

/**
 * One language of a [MsTranslation]: id is the language name (e.g. "en_US"), title the text.
 */
data class MsTranslationItem(var id: String, var title: String)
