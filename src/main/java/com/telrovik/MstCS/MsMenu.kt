package com.telrovik.MstCS

class MsMenu {
    var id: String = ""
    var title: String = ""
    /**
     * Stays empty when the menu has no leading sel child.
     */
    var currentId: String = ""
    /**
     * Stays empty when the menu element has no children.
     */
    var items: Array<MsMenuItem> = emptyArray()
}

/**
 * One option of a [MsMenu]: id is the option's strid (its translation key), title its value as the
 * camera sends and takes it.
 */
data class MsMenuItem(var id: String, var title: String)
