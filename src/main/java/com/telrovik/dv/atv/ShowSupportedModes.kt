/*
 * Hides all eight mode rows, then shows only those named in the list: "record" reveals mode0_ly
 * and "capture" reveals mode4_ly.
 */
package com.telrovik.dv.atv

import android.view.View

internal fun CamConYZAtv.showSupportedModes(modes: List<String>) {
    mode0_ly.visibility = View.GONE
    mode1_ly.visibility = View.GONE
    mode2_ly.visibility = View.GONE
    mode3_ly.visibility = View.GONE
    mode4_ly.visibility = View.GONE
    mode5_ly.visibility = View.GONE
    mode6_ly.visibility = View.GONE
    mode7_ly.visibility = View.GONE

    if (modes.isNotEmpty()) {
        // Unknown names and duplicates do no harm, and an empty list leaves every row hidden.
        modes.forEach { it: String ->
            when (it) {
                "record" -> {
                    mode0_ly.visibility = View.VISIBLE
                }

                "capture" -> {
                    mode4_ly.visibility = View.VISIBLE
                }

            }


        }
    }

}
