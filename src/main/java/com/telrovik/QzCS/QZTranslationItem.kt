package com.telrovik.QzCS

/**
 * One child entry of a QZTranslation.
 */
data class QZTranslationItem(val id: String, val title: String)
