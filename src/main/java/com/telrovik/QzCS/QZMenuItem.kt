package com.telrovik.QzCS

/**
 * 菜单选项: one option of a QZMenu; index is its position in the option list.
 */
data class QZMenuItem(val id: String, val title: String, val index: Int)
