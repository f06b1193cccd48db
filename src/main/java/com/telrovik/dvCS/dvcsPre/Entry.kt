/*
 * One option: its shown name, its stored value and an optional caption.
 */
package com.telrovik.dvCS.dvcsPre

data class Entry(
    var name: String,
    val value: String,
    var caption: String = ""
)
