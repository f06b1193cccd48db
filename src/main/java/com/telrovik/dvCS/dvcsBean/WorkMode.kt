/*
 * Pairs a CameraMode with a string value, defaulting to CASE_MODE_NONE and an empty string.
 */
package com.telrovik.dvCS.dvcsBean

import com.telrovik.dvCS.CameraMode

class WorkMode(val mode: CameraMode = CameraMode.CASE_MODE_NONE,
                      val value: String = "") {
    override fun toString(): String {
        return "WorkMode(case=${mode},device=${value})"
    }
}

