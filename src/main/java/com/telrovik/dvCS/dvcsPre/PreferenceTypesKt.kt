/*
 * Defines each view type as a pair of a name and the number the adapter works with. Preferences
 * take the pair's second as uiType, PreferenceAdapter returns it from getItemViewType, and the
 * PreferenceViewBuilder receives it to pick a view. The numbers run from 0 to 15 with no gaps or
 * repeats, so a new type needs an unused number.
 */
package com.telrovik.dvCS.dvcsPre

val TouSetView             = "TouSetView"             to 0
val BiaoSetView            = "BiaoSetView"            to 1
val ShuRuSetView           = "ShuRuSetView"           to 2
val selectSetView          = "selectSetView"          to 3
val UISDFormat             = "UISDFormat"             to 4
val DonZhuoSetView         = "DonZhuoSetView"         to 5
val UIReset                = "UIReset"                to 6
val UIText                 = "UIText"                 to 7
val set2WiFiSetView        = "set2WiFiSetView"        to 8
val WiFiMZSetView          = "WiFiMZSetView"          to 9
val WiFiMMSetView          = "WiFiMMSetView"          to 10
val set2WfSetView          = "set2WfSetView"          to 11
val XiangSetView           = "XiangSetView"           to 12
val UITopCir               = "UITopCir"               to 13
val UIBotCir               = "UIBotCir"               to 14
val UIMidCir               = "UIMidCir"               to 15

/**
 * This id is the string's hashCode, which is unrelated to the pair's number, so it must not be
 * used as a uiType.
 */
val String.id: Int get() = hashCode()

// The same pairs under the other spellings the callers use
@JvmField val touSetView = TouSetView
/**
 * Each alias refers to the same Pair object as the original name.
 */
@JvmField val biaoSetView = BiaoSetView
@JvmField val SelectSetView = selectSetView
@JvmField val uISDFormat = UISDFormat
@JvmField val donZhuoSetView = DonZhuoSetView
@JvmField val uIReset = UIReset
@JvmField val uIText = UIText
@JvmField val wiFiMZSetView = WiFiMZSetView
@JvmField val wiFiMMSetView = WiFiMMSetView
@JvmField val Set2WfSetView = set2WfSetView
@JvmField val uITopCir = UITopCir
@JvmField val uIBotCir = UIBotCir
@JvmField val uIMidCir = UIMidCir
