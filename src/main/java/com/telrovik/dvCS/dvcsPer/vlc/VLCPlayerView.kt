/*
 * A FrameLayout that holds a SurfaceView filling its whole area, records its own size on each
 * layout pass, and keeps the last URL passed to play. When removed from a window, it tears itself
 * down through release.
 */
package com.telrovik.dvCS.dvcsPer.vlc

import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout

class VLCPlayerView : FrameLayout {

    private var viewWidth = 0
    private var viewHeight = 0
    private val delay = 200
    /**
     * Kotlin runs field initialisers after the FrameLayout super constructor, so context is
     * already available here.
     */
    private val surfaceView: SurfaceView = SurfaceView(context)
    interface Event {
        fun onLoading(loading: Boolean)
    }

    private var sourceUrl = ""
    private var lastLoading = false
    private var isPlaying = false
    private var isLoading = false
    var event: Event? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors chain here, passing null attrs and style 0.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        surfaceView.holder.setFormat(PixelFormat.RGB_888)
        // Keeps the device screen on while this surface is shown.
        surfaceView.holder.setKeepScreenOn(true)
        addView(
            surfaceView,
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Size comes from the layout bounds: left 0 and right 1080 give a width of 1080.
        viewWidth = right - left
        viewHeight = bottom - top
        updateSurfaceViewSize()
    }

    private fun createVlcObj() {

    }

    private fun updateSurfaceViewSize() {

    }

    fun play(url: String) {
        sourceUrl = url
    }

    fun stop() {

    }

    fun release() {
        // stop runs before releaseVlcObj.
        stop()
        releaseVlcObj()
    }

    private fun releaseVlcObj() {

    }

    fun isPlaying(): Boolean {
        return isPlaying
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Every removal from a window releases the player.
        release()
    }
}
