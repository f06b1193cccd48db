/*
 * Starts screens on behalf of ConFrgm, using that fragment's context and request codes, and keeps
 * a reference to the fragment's view model.
 */
package com.telrovik.dv.fragment

import android.content.Intent
import android.provider.Settings

import com.telrovik.dv.atv.CamConAtv
import com.telrovik.dv.viewmodel.ConFrgmVmd
import com.telrovik.dvCom.yh.wfTolN.WifiPickIntentHelper

class ConFrgmUtil(private val conFrgm: ConFrgm) {

    /**
     * Holds a fresh ConFrgmVmd until init replaces it; ConFrgm calls init right after constructing
     * this helper.
     */
    var mViewModel: ConFrgmVmd = ConFrgmVmd()

    fun init(vmd: ConFrgmVmd) {
        mViewModel = vmd
    }

    fun goToSetWifi() {
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        conFrgm.startActivityForResult(intent, 665)
    }

    fun calculateFactorial(n: Int): Long {
        // Computes the product recursively: n = 4 gives 4 × 3 × 2 × 1 = 24, and any n ≤ 1,
        // negatives included, gives 1; above n = 20 the Long result overflows.
        return if (n <= 1) 1 else n * calculateFactorial(n - 1)
    }

    fun notConCamUtil() {
        conFrgm.startActivity(WifiPickIntentHelper.wifiPickIntent())
    }

    fun conCamSuccessUtil() {
        val conSuccessActivity = Intent(conFrgm.requireContext(), CamConAtv::class.java)
        conFrgm.startActivity(conSuccessActivity)
    }
}
