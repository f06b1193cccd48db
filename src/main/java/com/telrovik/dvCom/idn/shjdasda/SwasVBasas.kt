package com.telrovik.dvCom.idn.shjdasda

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Layout that holds a page for swipe-back, as named by the swipe-back interfaces (coreCsada).
 */
open class SwasVBasas @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** How wide the edge strip is that starts a swipe. */
    enum class EdgeLevel { MAX, MIN, MED }
}
