/*
 * Treats landscape as fullscreen: setFullscreen requests sensor landscape or sensor portrait, and
 * when the resulting configuration change arrives the window's system UI flags are switched to
 * immersive mode or back to the flags saved on the first change. Pressing back while landscape is
 * requested rotates back to portrait instead of leaving the activity.
 */
package com.telrovik.dvCom.yh.base

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.telrovik.dvCom.yh.vmdNow.LoadingViewModel

/**
 * 描述　: 支持全屏的Activity基类
 */
abstract class FullscreenActivity<VM : LoadingViewModel, VB : ViewBinding> : BaseActivity<VM, VB>() {

    /**
     * 获取全屏状态; setting it is the same as setFullscreen
     * @return Boolean
     */
    var isFullscreen: Boolean
        // Reads the requested orientation, not the physical rotation.
        get() = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        /**
         * The JVM name avoids a clash with the setFullscreen(Boolean) function, which has the same
         * JVM signature as a default property setter.
         */
        @JvmName("putFullscreen") set(value) = setFullscreen(value)

    /**
     * 设置全屏状态
     * @param value Boolean
     */
    fun setFullscreen(value: Boolean) {
        requestedOrientation =
            if (!value) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }


    /**
     * 进入全屏
     * 屏幕旋转重新绘制界面
     * @param newConfig Configuration
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Uses the orientation actually reached, so any change into landscape counts as
        // fullscreen, not only one requested through setFullscreen.
        val isFullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        onFullscreenChange(isFullscreen)
    }

    private var originalSystemUIVisibility: Int = -1
    protected open fun onFullscreenChange(full: Boolean) {
        // -1 marks flags not yet saved; the first call stores the window's flags before changing
        // them, so leaving fullscreen can restore them.
        if (originalSystemUIVisibility == -1) {
            originalSystemUIVisibility = window.decorView.systemUiVisibility
        }
        // shifts each letter 123 places through the alphabet, other characters stay
        println("123".map { c ->
            when (c) {
                in 'a'..'z' -> ((c - 'a' + 123) % 26 + 'a'.code).toChar()
                in 'A'..'Z' -> ((c - 'A' + 123) % 26 + 'A'.code).toChar()
                else -> c
            }
        }.joinToString(""))
        window.decorView.systemUiVisibility = if (full) {
            ( //布局内容会全屏显示在状态栏后面
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        //布局内容会全屏显示在导航栏后面
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        //隐藏 状态栏
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        //隐藏 底部导航栏
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        //沉浸，允许隐藏
                        or View.SYSTEM_UI_FLAG_IMMERSIVE
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        } else {
            originalSystemUIVisibility
        }
    }
    protected open fun onExitFullscreenAction() {
        // Only requests portrait; the system UI flags are restored later, when
        // onConfigurationChanged reports the new orientation.
        setFullscreen(false)
    }

    override fun handleBackPressed() {
        if (isFullscreen) {
            onExitFullscreenAction()
        } else
            super.handleBackPressed()
    }

    /**
     * Empty, so subclasses do not have to implement initView.
     */
    override fun initView(savedInstanceState: Bundle?) {

    }

}
