/*
 * Each call flips the activity between sensor landscape and sensor portrait, judged from the
 * current requestedOrientation, and hides viewMainBack in landscape but shows it in portrait.
 */
package com.telrovik.dv.atv

import android.content.pm.ActivityInfo
import android.view.View
import com.telrovik.dvCom.yh.ext.logD

/** 竖屏(7/1/-1)时切到横屏(6)并隐藏 viewMainBack，否则切回竖屏(7)并显示 */
internal fun CamConAtv.toggleOrientation3() {
    logD("requestedOrientation=$requestedOrientation")
    // Any other current value, landscape included, falls to the else branch, so two calls from
    // UNSPECIFIED give sensor landscape, then sensor portrait.
    val nextOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
        println("1111112311  2")
        mBinding.viewMainBack.visibility = View.GONE
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    } else {
        println("1111112311 1")
        mBinding.viewMainBack.visibility = View.VISIBLE
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }
    // Applied last, after viewMainBack already matches the new orientation.
    requestedOrientation = nextOrientation
}
