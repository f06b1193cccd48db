/*
 * Helpers for view models that tell which camera access point the phone is joined to, by comparing
 * the Wi-Fi route address from WiFiConfig with one fixed string per check. They also expose
 * CSManager's active case. The top-level forms let callers pass the view model as an argument.
 */
package com.telrovik.dv.bc

import android.util.Log
import com.telrovik.dvCS.Case
import com.telrovik.dvCSManager.CSManager
import com.telrovik.dvCom.yh.vmdNow.BsVmdNow
import com.telrovik.dvCom.yh.vmdNow.LoadingViewModel
import com.telrovik.dvCom.yh.wfTolN.WiFiConfig

fun BsVmdNow.isCameraAP():Boolean{
    Log.i("ViewDamModelEx", "isCameraAP ${WiFiConfig.getInstance().getWifiRouteAddress()}")
    // Only an exact string match counts, and any other or null address gives false.
    return WiFiConfig.getInstance().getWifiRouteAddress() == "192.168.1.1"
}

fun BsVmdNow.isCameraAPQZ():Boolean{
    return WiFiConfig.getInstance().getWifiRouteAddress() == "192.168.10.1"
}

fun BsVmdNow.isCameraAPYZ():Boolean{
    return WiFiConfig.getInstance().getWifiRouteAddress() == "192.168.169.1"
}

fun BsVmdNow.getCase(): Case{
    return CSManager.activeCase
}

/** Forms the screens also call: the view model as argument, and the active case as a property. */
@JvmName("isCameraAPOf") fun isCameraAP(vmd: BsVmdNow) = vmd.isCameraAP()
@JvmName("isCameraAPQZOf") fun isCameraAPQZ(vmd: BsVmdNow) = vmd.isCameraAPQZ()
@JvmName("isCameraAPYZOf") fun isCameraAPYZ(vmd: BsVmdNow) = vmd.isCameraAPYZ()
fun getCase(vmd: LoadingViewModel): Case = CSManager.activeCase
val case: Case get() = CSManager.activeCase

