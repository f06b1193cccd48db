package com.telrovik.dvCom.yh.wto

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts space around every item, in pixels: [left], [top], [right], [bottom] on their own side,
 * [singleSpace] on all four sides and [horizontalSpace] on the left and the right.
 */
class SpaceItemDecoration(
    private val left: Int = 0,
    private val top: Int = 0,
    private val right: Int = 0,
    private val bottom: Int = 0,
    private val singleSpace: Int = 0,
    private val horizontalSpace: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(
            left + singleSpace + horizontalSpace,
            top + singleSpace,
            right + singleSpace + horizontalSpace,
            bottom + singleSpace
        )
    }
}
