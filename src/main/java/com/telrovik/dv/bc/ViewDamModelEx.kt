package com.telrovik.dv.bc

import android.util.Log
import com.telrovik.dvCS.Case
import com.telrovik.dvCSManager.CSManager
import com.telrovik.dvCom.yh.vmdNow.BsVmdNow
import com.telrovik.dvCom.yh.wfTolN.WiFiTolCns

fun BsVmdNow.isCameraAP():Boolean{
    // The address is read twice, so the logged value and the compared value may differ.
    Log.i("ViewDamModelEx", "isCameraAP ${WiFiTolCns.getInstance().getWifiRouteAddress()}")
    // Exact string match; any other gateway address gives false.
    return WiFiTolCns.getInstance().getWifiRouteAddress() == "192.168.1.1"
}

fun BsVmdNow.isCameraAPQZ():Boolean{
    return WiFiTolCns.getInstance().getWifiRouteAddress() == "192.168.10.1"
}

fun BsVmdNow.isCameraAPYZ():Boolean{
    return WiFiTolCns.getInstance().getWifiRouteAddress() == "192.168.169.1"
}

fun BsVmdNow.getCase(): Case{
    return CSManager.getActiveCase()
}
