/*
 * Sizes a FrameLayout so that width divided by height equals dimensionRatio. Whichever side the
 * parent measures exactly is the reference; when neither is exact, FrameLayout's own measuring
 * applies. The computed size is set directly, and the children are then measured from exact specs
 * shrunk by the padding.
 */
package com.telrovik.dvCom.yh.wto

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.getMode
import android.view.View.MeasureSpec.getSize
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.FrameLayout
import kotlin.math.roundToInt

/**
 * [FrameLayout] that keeps its width / height at [dimensionRatio],
 * taking whichever side is measured exactly as reference.
 */
open class DimensionRatioFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Width divided by height; subclasses override it to change the shape.
     */
    protected open val dimensionRatio = 1f

    /**
     * 根据比例计算出当前view的大小
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 获取布局模式
        val widthModeSpec = getMode(widthMeasureSpec)
        val heightModeSpec = getMode(heightMeasureSpec)
        when {
            // Width is checked first, so it wins when both sides are exact. Ratio 1.5 and an exact
            // width of 300 give height 200, ignoring the exact height.
            widthModeSpec == EXACTLY -> {
                val parentWidth = getSize(widthMeasureSpec)
                val childWidth = parentWidth
                val childHeight = (childWidth / dimensionRatio).roundToInt()

                // 减去padding
                val childWidthSize =
                    childWidth - this.paddingLeft - this.paddingRight
                val childHeightSize =
                    childHeight - this.paddingTop - this.paddingBottom
                setMeasuredDimension(childWidth, childHeight)
                // measureChildren skips children that are GONE and builds each child's spec from
                // these specs and the child's layout params.
                measureChildren(
                    makeMeasureSpec(childWidthSize, EXACTLY),
                    makeMeasureSpec(childHeightSize, EXACTLY)
                )
            }
            heightModeSpec == EXACTLY -> {
                val parentHeight = getSize(heightMeasureSpec)
                val childHeight = parentHeight
                // Only the height is exact here: height 200 with ratio 1.5 gives width 300.
                val childWidth =
                    (childHeight * dimensionRatio).roundToInt()

                // 减去padding
                val childWidthSize =
                    childWidth - this.paddingLeft - this.paddingRight
                val childHeightSize =
                    childHeight - this.paddingTop - this.paddingBottom
                setMeasuredDimension(childWidth, childHeight)
                measureChildren(
                    makeMeasureSpec(childWidthSize, EXACTLY),
                    makeMeasureSpec(childHeightSize, EXACTLY)
                )
            }
            else -> super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
