/*
 * View and Activity extensions for dimming disabled views, making the system bars transparent edge
 * to edge, giving press feedback through alpha, and converting dp to pixels.
 */
package com.telrovik.dv

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

var View.enable:Boolean
    get() = isEnabled
    set(value) {
        // Returning early leaves alpha alone when the enabled state is not changing.
        if(isEnabled==value){
            return
        }
        isEnabled=value
        alpha = if (value) 1.0f else 0.5f
    }

fun Activity.statusBar(){
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window
        .navigationBarColor = Color.TRANSPARENT
    window.statusBarColor = Color.TRANSPARENT
}

fun View.setPressEffect() {
    setOnTouchListener { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 按下：透明度降低 (50%)
                v.alpha = 0.5f
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 松开或取消：透明度恢复 (100%)
                v.alpha = 1.0f
            }
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        false
    }
}

/**
 * Scales by the screen density; for example, dp(8f) at density 2.0 returns 16 px.
 */
fun View.dp(dp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    )
}
