/*
 * Integer command codes for Wi-Fi configuration, exposed to Java through the QZPrKt class.
 */
@file:JvmName("QZPrKt")

package com.telrovik.QzCS

/**
 * wifi config
 */
const val CMD_set_WIFI_NAME: Int = 3003

const val CMD_set_WIFI_PWS: Int = 3004
