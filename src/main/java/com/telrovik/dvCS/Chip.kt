/*
 * Lists the chip families a device may report, with None as a fallback.
 */
package com.telrovik.dvCS

import java.io.Serializable

enum class Chip : Serializable {
    None,
    MStar,
    QZ,
    YZ,
    AllWinnerV5,
    AllWinnerV536,

    ICatch,
    Ly,
    HiSi,
    JL,
    Amba
}
