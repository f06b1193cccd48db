/*
 * A horizontal LinearLayout that inflates view_preference_bot_cir into itself, fills its parent's
 * width with wrapped height and centers its children vertically. As a PreferenceView, getView
 * returns this same instance, and the other interface methods do nothing.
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
import com.telrovik.dvCS.dvcsPre.bsPrefcksn
import com.telrovik.dvCom.yh.ext.dip2px

class BotCirItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr), PreferenceView {


    init {
        // attachToRoot true makes the inflated content a child of this view.
        LayoutInflater.from(context).inflate(R.layout.view_preference_bot_cir, this, true)

        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )


        // dip2px(0f) sets the top margin to zero, so rows stack with no gap.
        layoutParams.topMargin = context.dip2px(0f)

        this.layoutParams = layoutParams

        gravity = Gravity.CENTER_VERTICAL// 设置垂直居中
    }

    private var preference: Preference? = null


    override fun diaShoSadfsjWd() {

    }

    override fun getView(): View {
        return (this)
    }

    override fun updahasSadjadgh(prefcksn: bsPrefcksn) {
    }
}
