/*
 * Sends a pan-tilt direction command only when the active case is QZCs; otherwise it does nothing.
 */
package com.telrovik.dv.viewmodel

import com.telrovik.QzCS.QZCs
import com.telrovik.QzCS.QZPr
import com.telrovik.dvCSManager.CSManager

class SetPtzAction(val direction: QZPr.PtzDirection){

    suspend fun execute() {
        val case = CSManager.activeCase
        if (case is QZCs) {
            case.sendPtzDirectionCommand(direction)
        }
    }
}
