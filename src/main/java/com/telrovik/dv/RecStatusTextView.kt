/*
 * Draws a dot at the left edge of a text view and toggles it between full and zero opacity every
 * 500 ms while the view is visible. heartBeatRunnable calls start, which flips startBlinking and
 * mFraction and then redraws, and then reposts itself. Visibility changes start or stop that loop.
 * Redraws are skipped while the window lacks focus.
 */
package com.telrovik.dv

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.roundToInt

class RecStatusTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mFraction = 0f
    private val paint: Paint = Paint().apply {
        color = Color.RED
        isAntiAlias = true
    }

    private val HEART_BEAT_RATE = 500L
    private val heartBeatRunnable: Runnable
    private var startBlinking = true

    /**
     * Maximum alpha. onDraw scales it by mFraction to get the dot's opacity.
     */
    private var color = 255f
    /**
     * Diameter of the dot in pixels, converted from 8 dp.
     */
    private val size = dp(8f)

    var currentColor = Color.RED
        private set

    init {
        // Left padding of twice the dot size keeps the text clear of the dot drawn at x = 0.
        setPadding((size * 2).roundToInt(), paddingTop, paddingRight, paddingBottom)
        if (visibility == VISIBLE) {
            onConnected()
        }

        heartBeatRunnable = object : Runnable {
            override fun run() {
                try {
                    start()
                    postDelayed(this, HEART_BEAT_RATE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun invalidate() {
        // Without window focus the redraw is dropped, so a blink toggle made while unfocused is
        // not shown until focus returns.
        if (hasWindowFocus()) {
            super.invalidate()
        }
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Catches up on any redraws that were skipped while the window had no focus.
        if (hasWindowFocus) {
            invalidate()
        }
    }

    private fun onConnected() {
        startBlinking = true
        // Removing any pending post first ensures only one blink loop runs, even if this is called
        // repeatedly.
        removeCallbacks(heartBeatRunnable)
        postDelayed(heartBeatRunnable, 0)
    }

    private fun onDestroy() {
        startBlinking = false
        removeCallbacks(heartBeatRunnable)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        try {
            // Centers the dot vertically; for example, a height of 60 px and a size of 24 px give
            // top = 18.
            val top = (height - size) / 2
            // An mFraction of 1 gives alpha 0 (hidden) and an mFraction of 0 gives alpha 255
            // (fully shown).
            paint.alpha = (color - (mFraction * color)).toInt()
            val right = size
            val bottom = size + top
            val leftOval = RectF(0f, top.toFloat(), right, bottom.toFloat())
            canvas.drawOval(leftOval, paint)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun start() {
        startBlinking = !startBlinking
        mFraction = if (startBlinking) 1.0f else 0.0f
        invalidate()
    }

    fun setCircleColor(colorInt: Int) {
        // No redraw is requested here, so the new color appears on the next blink toggle.
        paint.color = colorInt
        currentColor = colorInt
    }

    fun setTextColorCustom(colorInt: Int) {
        setTextColor(colorInt)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        try {
            if (visibility == VISIBLE) {
                onConnected()
            } else {
                onDestroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
