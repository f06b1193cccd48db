package com.telrovik.dvCom.yh.wto

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * [LinearLayout] that the settings rows (SetItem*) extend.
 */
open class PLinearLayoutNewSa @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
