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
