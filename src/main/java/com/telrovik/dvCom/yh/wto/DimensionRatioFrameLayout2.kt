/*
 * Keeps a FrameLayout at an aspect ratio given as text such as "H,16:9" or "W,16:9". The text
 * comes from layout_constraintDimensionRatio at construction, or later from parseDimensionRatio.
 * Parsing stores a side flag and a ratio and requests a new layout. onMeasure then derives one
 * side from the other and passes the adjusted specs to FrameLayout. A flag of 0 leaves measuring
 * to FrameLayout.
 */
package com.telrovik.dvCom.yh.wto

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec.getMode
import android.view.View.MeasureSpec.getSize
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.FrameLayout
import com.newcam.aarlibrary.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * [FrameLayout] whose size follows a ratio given as "H,w:h" or "W,w:h".
 */
open class DimensionRatioFrameLayout2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var dimensionRatio = 1f

    //根据宽度还是高度来
    private var dimensionRatioSide = 0

    /**
     * apply parses the attribute before run recycles the typed array, so the string is read while
     * the array is still valid.
     */
    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.DimensionRatioFrameLayout2,
            defStyleAttr, 0
        ).apply {
            parseDimensionRatio(
                getString(R.styleable.DimensionRatioFrameLayout2_layout_constraintDimensionRatio)
            )
        }.run {
            recycle()
        }
    }

    /**
     * Can be called at any time; null or empty text resets to no ratio and a factor of 1.
     */
    fun parseDimensionRatio(text: String?) {
        if (text.isNullOrEmpty()) {
            dimensionRatioSide = 0
            dimensionRatio = 1f
        } else {
            val side = text.substring(0, 1)
            dimensionRatioSide = when (side) {
                "H" -> 1
                "W" -> 2
                else -> 0
            }
            // Characters from index 2 up to the colon form the first number and the rest the
            // second: "H,16:9" gives 9/16 = 0.5625 and "W,16:9" gives 16/9. A parse failure keeps
            // the previous ratio, although the side flag has already been updated.
            val colon = text.indexOf(':')
            if (colon > 0) {
                try {
                    val nominator = text.substring(2, colon)
                        .toFloat()
                    val denominator = text.substring(colon + 1).toFloat()
                    dimensionRatio = if (dimensionRatioSide == 1) {
                        abs(denominator / nominator)
                    } else {
                        abs(nominator / denominator)
                    }
                } catch (e: Exception) {
                    // no op.
                }
            }
        }
        // Reached on every path, including a reset, so the new flag and ratio apply on the next
        // measure pass.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (dimensionRatioSide) {
            //宽度作为比例参考，高度自动计算
            1 -> {
                val widthSize = getSize(widthMeasureSpec)
                val widthMode = getMode(widthMeasureSpec)
                val heightMode = getMode(heightMeasureSpec)
                val width = widthSize
                // The width size is used whatever its mode: 1080 × 0.5625 = 607.5, which rounds to
                // 608. Padding is taken off both sizes before the specs are rebuilt with the
                // original modes.
                val height = (widthSize * this.dimensionRatio).roundToInt()
                // subtract padding.
                val widthMeasure = width - this.paddingLeft - this.paddingRight
                val heightMeasure = height - this.paddingTop - this.paddingBottom
                super.onMeasure(
                    makeMeasureSpec(widthMeasure, widthMode),
                    makeMeasureSpec(heightMeasure, heightMode)
                )
            }
            //高度作为比例参考，宽度自动计算
            2 -> {
                val heightSize =
                    getSize(heightMeasureSpec)
                val width =
                    (heightSize * this.dimensionRatio).roundToInt()
                val height = heightSize
                val widthMode = getMode(widthMeasureSpec)
                val heightMode = getMode(heightMeasureSpec)
                // subtract padding.
                val widthMeasure = width - this.paddingLeft - this.paddingRight
                val heightMeasure = height - this.paddingTop - this.paddingBottom
                super.onMeasure(
                    makeMeasureSpec(widthMeasure, widthMode),
                    makeMeasureSpec(heightMeasure, heightMode)
                )
            }
            else -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

}
