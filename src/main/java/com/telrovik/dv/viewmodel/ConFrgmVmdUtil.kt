package com.telrovik.dv.viewmodel

import com.telrovik.dv.apC.AllContext
import com.telrovik.dv.bc.getCase
import com.telrovik.dv.bc.isCameraAP
import com.telrovik.dv.bc.isCameraAPQZ
import com.telrovik.dv.bc.isCameraAPYZ
import com.telrovik.dvCS.Case
import com.telrovik.dvCS.Chip
import com.telrovik.dvCSManager.CSManager

class ConFrgmVmdUtil(private val event: ConFrgmVmd.EventListener,private val case:Case,private val conFrgmVmd:ConFrgmVmd) {
    fun isDvAP() = isCameraAP(conFrgmVmd)
    fun isDvAPQZ() = isCameraAPQZ(conFrgmVmd)
    fun isDvAPYZ() = isCameraAPYZ(conFrgmVmd)
    /**
     * Only QZ or MStar is chosen here; YZ is never selected by this method.
     */
    fun setCase(isQuZhou: Boolean) {
        if (isQuZhou) {
            CSManager.selectCase(Chip.QZ)
        } else {
            CSManager.selectCase(Chip.MStar)
        }
    }
    suspend fun connSuccess() {
        // The device uid is stored only after a successful connection, from the case chosen for
        // this gateway (the case given at construction is the one active before dvConnect).
        AllContext.dvUid = getCase(conFrgmVmd).getUuid().toString()
    }
    fun connFail() {
        // Error is reported before the not-connected state.
        event.conCamError()
        event.notConCam()
    }
}
