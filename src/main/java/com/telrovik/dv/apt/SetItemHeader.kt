/*
 * A FrameLayout row that shows a preference's title as a header and acts as its PreferenceView.
 * updahasSadjadgh stores the preference and redraws the title from it, and a tap on the row is
 * forwarded to the preference's onClick. That call must come before the first tap, because reading
 * the unset lateinit field would throw.
 */
package com.telrovik.dv.apt

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.telrovik.dv.databinding.SettViewHeaderItemBinding
import com.telrovik.dvCS.dvcsPre.PreferenceView
import com.telrovik.dvCS.dvcsPre.bsPrefcksn
import com.telrovik.dvCom.yh.ext.dip2px

class SetItemHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) , PreferenceView{

    private lateinit var bsPrefcksn: bsPrefcksn



    private lateinit var binding: SettViewHeaderItemBinding



    init {
        binding = SettViewHeaderItemBinding.inflate(LayoutInflater.from(context), this)
        val bottomDp = 0f
        // The row fills the parent's width and is as tall as its content, with a top margin of
        // zero dp and 16 by 12 dp padding.
        val layoutParams = MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = dip2px(context, bottomDp)
        setLayoutParams(layoutParams)
        setPadding(dip2px(context, 16f), dip2px(context, 12f), dip2px(context, 16f), dip2px(context, 12f))
        setOnClickListener {
            bsPrefcksn.onClick(this)
        }

    }


    override fun updahasSadjadgh(bsPrefcksn: bsPrefcksn) {
        this.bsPrefcksn = bsPrefcksn
        caUIandsDA()
    }


    override fun getView(): View = this

    private fun caUIandsDA() {
        val viewTextTitle = binding.viewTextTitle
        setHeaderTitle(viewTextTitle, bsPrefcksn.title)
    }

    /**
     * An empty body, so calling this on a header row does nothing.
     */
    override fun diaShoSadfsjWd() {

    }
}
