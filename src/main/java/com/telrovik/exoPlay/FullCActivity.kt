/*
 * Base activity that treats sensor landscape as fullscreen and sensor portrait as normal. A button
 * with id exo_fullscreen, looked up after setContentView, toggles the requested orientation. The
 * resulting configuration change hides or restores the system bars. Back leaves fullscreen before
 * it closes the screen, and subclasses can override the bar handling and the exit action.
 */
package com.telrovik.exoPlay

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.telrovik.dv.R

@SuppressLint("SourceLockedOrientationActivity", "InlinedApi")
open class FullCActivity : AppCompatActivity() {
    private var fullscreen: Boolean = false
    protected var viewFullscreenButton: ImageView? = null
    private var originalSystemUIVisibility = -1

    /**
     * Reads the requested orientation rather than the fullscreen field, so it also reflects
     * orientation set by other code.
     */
    protected val isFullscreen: Boolean
        get() = requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE


    protected fun setFullscreen(value: Boolean) {
        fullscreen = value
        requestedOrientation = if (!value) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Layouts without exo_fullscreen leave the button null, and no click handler is wired.
        viewFullscreenButton = findViewById(R.id.exo_fullscreen)
        viewFullscreenButton?.setOnClickListener { setFullscreen(!isFullscreen) }
    }

    /**
     * Only reached when the activity handles orientation changes itself; otherwise the platform
     * recreates the activity instead.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        onFullscreenChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    protected open fun onFullscreenChange(full: Boolean) {
        //处理沉浸式布局
        if (originalSystemUIVisibility == -1) {
            originalSystemUIVisibility = window.decorView.systemUiVisibility
        }
        window.decorView.systemUiVisibility =
            if (full) View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else
                originalSystemUIVisibility
    }

    protected open fun onExitFullscreenAction() =
        setFullscreen(false)


    override fun onBackPressed() {
        if (isFullscreen) {
            onExitFullscreenAction()
        } else {
            super.onBackPressed()
        }

    }
}
