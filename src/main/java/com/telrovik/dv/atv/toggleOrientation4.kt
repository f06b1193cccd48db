/*
 * Uses the same logic as toggleOrientation3: each call switches between sensor landscape and
 * sensor portrait based on requestedOrientation, hiding viewMainBack in landscape and showing it
 * in portrait.
 */
package com.telrovik.dv.atv

import android.content.pm.ActivityInfo
import android.view.View
import com.telrovik.dvCom.yh.ext.logD

/** 竖屏(7/1/-1)时切到横屏(6)并隐藏 viewMainBack，否则切回竖屏(7)并显示 */
internal fun CamConAtv.toggleOrientation4() {
    logD("requestedOrientation=$requestedOrientation")
    // Every value outside the three portrait-like ones goes to portrait, so starting from
    // UNSPECIFIED, repeated calls alternate landscape, portrait, landscape.
    val nextOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
        println("1111112311 2")
        mBinding.viewMainBack.visibility = View.GONE
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    } else {
        println("1111112311 1")
        mBinding.viewMainBack.visibility = View.VISIBLE
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    }
    // Set after viewMainBack visibility has already been chosen.
    requestedOrientation = nextOrientation
}
