/*
 * Connects to a camera over its Wi-Fi access point and reports the outcome through a listener.
 * initListener must run first, because it sets the lateinit listener and helper that dvConnect,
 * isDevice and autoConWIFI use. autoConWIFI joins a network and then hands off to dvConnect.
 * dvConnect picks the chip case that matches the access point, then connects and syncs the time.
 * On success it stores the uid, fetches the trans map and notifies the listener; on failure the
 * helper reports the error.
 */
package com.telrovik.dv.viewmodel

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.telrovik.dv.bc.getCase
import com.telrovik.dv.bc.isCameraAP
import com.telrovik.dv.bc.isCameraAPQZ
import com.telrovik.dv.bc.isCameraAPYZ
import com.telrovik.dvCS.Chip
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsLos.CameraEventObserver
import com.telrovik.dvCSManager.CSManager
import com.telrovik.dvCom.yh.vmdNow.BsVmdNow
import com.telrovik.dvCom.yh.wfTolN.WiFiConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ConFrgmVmd : BsVmdNow(), CameraEventObserver {

    private lateinit var conFrgmVmdUtil: ConFrgmVmdUtil

    private lateinit var event: EventListener

    interface EventListener {
        fun conCamSuccess()
        fun conCamError()
        fun notConCam()
        fun showMsg(msg: Int)
        fun exceed()
    }

    fun initListener(event: EventListener) {
        this.event = event
        // The helper keeps the case that was active at this moment, but connSuccess looks the case
        // up again after selectCase has run.
        conFrgmVmdUtil = ConFrgmVmdUtil(this.event, getCase(this),this)
    }

    fun dvConnect() {
        when {
            // If no camera access point matches, no case is selected and no coroutine starts, so
            // the loading state is left as it is.
            !isDevice() -> event.notConCam()
            else -> {
                // The checks are independent, so if several AP types match, the last selectCase
                // wins: YZ over QZ over MStar.
                if (conFrgmVmdUtil.isDvAP()) {
                    CSManager.selectCase(Chip.MStar)
                }
                if (conFrgmVmdUtil.isDvAPQZ()) {
                    CSManager.selectCase(Chip.QZ)
                }
                if(conFrgmVmdUtil.isDvAPYZ()){
                    CSManager.selectCase(Chip.YZ)
                }

                viewModelScope.launch {
                    loadingTrue()
                    // syncTime runs whether or not connectTo succeeded, and loading is cleared
                    // only after both calls return.
                    val da = getCase(this@ConFrgmVmd).connectTo()
                    getCase(this@ConFrgmVmd).syncTime()
                    loadingFalse()
                    if (da.success) {
                        // connSuccess suspends until the uid is stored, so the uid is set before
                        // getTransMap and conCamSuccess run.
                        conFrgmVmdUtil.connSuccess()
                        getCase(this@ConFrgmVmd).getTransMap()
                        event.conCamSuccess()
                    } else {
                        conFrgmVmdUtil.connFail()
                    }
                    Log.d("ConFrgmVmd", "deviceConnect ${da.success}")
                }
            }
        }
    }

    fun isDevice() = conFrgmVmdUtil.isDvAP() || conFrgmVmdUtil.isDvAPQZ() || conFrgmVmdUtil.isDvAPYZ()
    /**
     * Runs the same three checks as isDevice but calls them directly, so it does not need
     * initListener to have run.
     */
    fun isDeviceAP() = isCameraAP(this) || isCameraAPQZ(this) || isCameraAPYZ(this)

    fun autoConWIFI(ssid: String, password: String) {
        // When a camera AP is joined, loading is cleared inside the dvConnect coroutine; otherwise
        // it is cleared here.
        loadingTrue()
        viewModelScope.launch {
            val zDonFain = WiFiConfig.getInstance()
            val isWifi = zDonFain.ziDonLianjieWiFi(ssid, password)
            println("hduahuihsdkhudkh  "+isWifi)
            if (isWifi) {
                // Waits one second after joining before the access point checks in isDevice and
                // dvConnect run.
                delay(1000)
                if (!isDevice()) loadingFalse()
                dvConnect()
            } else {
                loadingFalse()
            }
        }
    }
    override fun onEvent(event: PlayerEvent) {

    }
}
