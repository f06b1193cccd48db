/*
 * Immutable device snapshot holding an id that defaults to -1, a name, info items and a software
 * string.
 */
package com.telrovik.QzCS

data class MenuCurrValue(
    val deviceId: Int = -1,
    val deviceName: String,
    val info: List<InfoItem>,
    val software: String,
)
