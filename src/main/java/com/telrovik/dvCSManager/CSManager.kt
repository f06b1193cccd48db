/*
 * Holds the one active Case, chosen from the Wi-Fi route address. updateCase maps that address to
 * a Chip, and selectCase swaps in the matching Case after releasing the old one. A shared ECs
 * instance stands for having no case, and isEmpty tests for it by type.
 */
package com.telrovik.dvCSManager

import android.content.Context
import android.util.Log
import com.telrovik.MstCS.MSCs
import com.telrovik.QzCS.QZCs
import com.telrovik.YzCS.YZCs
import com.telrovik.dvCS.Case
import com.telrovik.dvCS.Chip
import com.telrovik.dvCS.ECs
import com.telrovik.dvCom.yh.ext.logD
import com.telrovik.dvCom.yh.wfTolN.WiFiConfig

object CSManager {
    /**
     * Reused for every chip with no matching Case instead of building a new ECs each time.
     */
    private val emptyCase = ECs()
    var activeCase: Case = emptyCase
        private set
    val isEmpty: Boolean
        get() {
            return activeCase is ECs
        }

    fun chipForIp(ip: String): Chip {
        return when (ip) {
            "192.168.169.1" -> Chip.YZ
            "192.168.1.1" -> Chip.MStar
            "192.168.10.1" -> Chip.QZ
            else -> Chip.None
        }
    }

    fun selectCase(chip: Chip) {
        // Skips the release and rebuild when the active case already reports the requested chip.
        if (activeCase.getChip() == chip) return
        activeCase.release()
        activeCase = when (chip) {
            Chip.MStar -> MSCs()
            Chip.YZ -> YZCs()
            Chip.QZ -> QZCs()
            else -> emptyCase
        }
        Log.d("CaseManager", "setCaseInstance=$chip")
    }

    /**
     * Returns true whenever it calls selectCase, even if the chip is unchanged; when connected to
     * an unrecognised route IP the current case is kept.
     */
    fun updateCase(context: Context, connected: Boolean): Boolean {
        if (connected) {
            getCaseChipByRouteIp(context.applicationContext).let {
                if (it != Chip.None) {
                    selectCase(it)
                    return true
                }
            }
        } else {
            // Disconnecting while already empty changes nothing and returns false.
            if (!isEmpty) {
                selectCase(Chip.None)
                return true
            }
        }
        return false
    }

    fun release() {
        selectCase(Chip.None)
    }

    private fun getCaseChipByRouteIp(context: Context, checkConnected: Boolean = true): Chip {
        // A missing route address is treated like an unknown one.
        val ip = WiFiConfig.getInstance().getWifiRouteAddress() ?: return Chip.None
        logD("getCaseChipByRouteIp ip=$ip")
        return chipForIp(ip)
    }
}
