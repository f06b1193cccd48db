/*
 * Immutable pair of an integer index and an integer value.
 */
package com.telrovik.QzCS

data class InfoItem(
    val index: Int,
    val value: Int
)
