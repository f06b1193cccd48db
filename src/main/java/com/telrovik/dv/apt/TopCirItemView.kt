/*
 * Provides a decorative row that inflates one fixed layout and ignores the preference it is bound
 * to, so it looks the same whatever is passed in. It implements PreferenceView only so it can sit
 * among the other rows.
 */
package com.telrovik.dv.apt

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.telrovik.dv.R
import com.telrovik.dvCS.dvcsPre.PreferenceView
import com.telrovik.dvCom.yh.ext.dip2px

class TopCirItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PreferenceView {
    private var preference: Preference? = null
    init {
        // With attachToRoot set to true, the inflated layout is added as this view's child, and
        // all visible content comes from that layout.
        LayoutInflater.from(context)
            .inflate(R.layout.view_preference_top_cir, this, true)
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = context.dip2px(0F)
        layoutParams = params
        // No padding, background or click listener is set, so taps on this row do nothing.
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Binding leaves the row unchanged.
     */
    override fun bindPreference(preference: com.telrovik.dvCS.dvcsPre.Preference) {
    }

    override fun getView(): View {
        return this
    }

    override fun showDialog() {
        // do nothing
    }
}
