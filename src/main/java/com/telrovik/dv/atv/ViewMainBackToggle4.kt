/*
 * A function object that, on each call, swaps CamConYZAtv between sensor landscape and sensor
 * portrait, with viewMainBack shown only in portrait.
 */
package com.telrovik.dv.atv

import android.content.pm.ActivityInfo
import android.view.View

/**
 * ViewMainBackToggle4 - 在竖屏与横屏之间切换,并相应显示或隐藏 viewMainBack。
 */
class ViewMainBackToggle4(private val atv: CamConYZAtv) : () -> Unit {
    
    override fun invoke() {
        toggleMainBack()
    }
    
    private fun toggleMainBack() {
        // The three portrait-like values, unspecified included, lead to landscape with
        // viewMainBack gone; every other orientation leads back to sensor portrait.
        if (atv.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || 
            atv.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || 
            atv.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        ) {
            atv.mBinding.viewMainBack.visibility = View.GONE
            atv.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            atv.mBinding.viewMainBack.visibility = View.VISIBLE
            atv.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    }
}
