/*
 * Holds the outcome of one camera action: action, success flag, mode and an error code defaulting
 * to -1, plus mutable extras set later.
 */
package com.telrovik.dvCS.dvcsLos

import com.telrovik.dvCS.CameraAction
import com.telrovik.dvCS.CameraMode

class CameraResult constructor(
    val action: CameraAction,
    val success: Boolean,
    val mode: CameraMode,
    val errorCode: Int = -1
) {

    var freeNumber =0

    var value = 0

    var msg = ""

    override fun toString(): String {
        return "ShutterResult[action=$action,success=$success,caseMode=$mode]"
    }
}

