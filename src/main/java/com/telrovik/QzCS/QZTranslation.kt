/*
 * Mutable translation entry with a resource name, a plain text value, or a list of item
 * translations.
 */
package com.telrovik.QzCS

class QZTranslation {
    var str: String = ""
    var value: String = ""
    var items: Array<QZTranslationItem> = arrayOf()
}
