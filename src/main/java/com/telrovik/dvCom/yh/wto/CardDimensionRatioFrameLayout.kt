/*
 * Sizes a FrameLayout so that width divided by height equals dimensionRatio, and clips the view
 * and its children to a rounded rectangle. The init block installs the outline once. onMeasure
 * runs on each layout pass: it computes the free side from the side the parent fixes exactly, sets
 * the measured size itself, then measures the children inside the padding. When neither side is
 * exact, FrameLayout's own measuring applies and the ratio is ignored.
 */
package com.telrovik.dvCom.yh.wto

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.getMode
import android.view.View.MeasureSpec.getSize
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.telrovik.dvCom.yh.dp
import kotlin.math.roundToInt

/**
 * [FrameLayout] with rounded corners that keeps its width / height at [dimensionRatio].
 */
open class CardDimensionRatioFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Width divided by height, which subclasses override; the default of 1 gives a square.
     */
    protected open val dimensionRatio = 1f
    protected open val cornerSize = 10f

    init {
        // With this set, drawing of the view and its children is cut to the rounded outline below,
        // not just its shadow.
        clipToOutline = true
        val dp = cornerSize.dp
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Reads the view's current width and height each time the outline is queried, so
                // the corners follow the measured size; the radius is the value captured once
                // above.
                outline.setRoundRect(0, 0, view.width, view.height, dp)
            }
        }
    }

    /**
     * 根据比例计算出当前view的大小
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 获取布局模式
        val widthModeSpec = getMode(widthMeasureSpec)
        val heightModeSpec = getMode(heightMeasureSpec)
        when {
            // Width is checked first, so it wins when both sides are exact. For example, ratio 1.5
            // and an exact width of 300 give height 200, whatever height was asked for.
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
                measureChildren(
                    makeMeasureSpec(childWidthSize, EXACTLY),
                    makeMeasureSpec(childHeightSize, EXACTLY)
                )
            }
            heightModeSpec == EXACTLY -> {
                val parentHeight = getSize(heightMeasureSpec)
                val childHeight = parentHeight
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
