/*
 * Lets a ConstraintLayout keep its own aspect ratio, read from the layout_constraintDimensionRatio
 * attribute in the form "H,w:h" or "W,w:h". The init block parses the attribute once into a side
 * flag and a ratio. onMeasure uses them on every pass to derive one side from the other and hands
 * the adjusted specs to ConstraintLayout. Without a leading H or W the flag stays 0 and measuring
 * is left unchanged.
 */
package com.telrovik.dvCom.yh.wto

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec.getMode
import android.view.View.MeasureSpec.getSize
import android.view.View.MeasureSpec.makeMeasureSpec
import androidx.constraintlayout.widget.ConstraintLayout
import com.newcam.aarlibrary.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * [ConstraintLayout]和是[DimensionRatioFrameLayout]的结合体，更方便控件设置宽高比
 */
class DRConstraintLayoutNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Factor applied to the reference side; it stays 1 when the attribute is missing or its
     * numbers fail to parse.
     */
    private var dimensionRatio = 1f

    //根据宽度还是高度来
    private var dimensionRatioSide = 0

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.DimensionRatioConstraintLayout,
            defStyleAttr, 0
        ).run {
            getString(R.styleable.DimensionRatioConstraintLayout_layout_constraintDimensionRatio)
                ?.let {
                    if (it.isNotEmpty()) {
                        // The first character picks the mode: H makes height derive from width
                        // (1), W makes width derive from height (2), and anything else leaves 0.
                        val side = it.substring(0, 1)
                        when (side) {
                            "W" -> dimensionRatioSide = 2
                            "H" -> dimensionRatioSide = 1
                        }
                        val colon = it.indexOf(':')
                        if (colon > 0) {
                            try {
                                // Numbers start at index 2, after the letter and comma. "H,16:9"
                                // gives 9/16 = 0.5625 and "W,16:9" gives 16/9. A bad number, or a
                                // colon before index 2, throws and is swallowed, which keeps the
                                // ratio at 1.
                                val nominator = it.substring(2, colon).toFloat()
                                val denominator = it.substring(colon + 1).toFloat()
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
                }
            // The typed array is handed back only after the attribute has been read, and must not
            // be touched afterwards.
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (dimensionRatioSide) {
            //宽度作为比例参考，高度自动计算
            1 -> {
                val widthSize = getSize(widthMeasureSpec)
                val widthMode = getMode(widthMeasureSpec)
                val heightMode = getMode(heightMeasureSpec)
                val width = widthSize
                // The width spec's size is the reference whatever its mode. Width 1080 with ratio
                // 0.5625 gives 607.5, which rounds to 608. Both sizes then lose their padding and
                // are repacked with the parent's original modes.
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
                // Mirror of the branch above: height 1080 with "W,16:9" gives width 1920.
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
