/*
 * Mutable menu entry filled by the menu builders. Index stays -1 and title and items stay empty
 * until set.
 */
package com.telrovik.QzCS

/**
 * 菜单实体
 */
class QZMenu {
    var id: String = ""
    var index: Int = -1
    var title: String = ""

    var items: Array<QZMenuItem> = arrayOf()

    /**是否是系统配置*/
    var sysKeys: Boolean = false
}
