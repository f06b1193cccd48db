/*
 * Shows one preference as a full-width white row with a title and hands its clicks and type-based
 * follow-up actions to the bound preference object. The inflated binding is attached to this view,
 * and the init block sets margins, padding, gravity and the click listener. updahasSadjadgh must
 * run first: it stores the preference, refreshes the title, and is the only place the preference
 * is set.
 */
package com.telrovik.dv.apt

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrovik.dv.R
import com.telrovik.dv.databinding.SettViewActionItemBinding
import com.telrovik.dvCS.dvcsPre.PrRstasj
import com.telrovik.dvCS.dvcsPre.PrSdSeskaj
import com.telrovik.dvCS.dvcsPre.PrWiFiNSet
import com.telrovik.dvCS.dvcsPre.PrWiFiNameSetHJH
import com.telrovik.dvCS.dvcsPre.PrWiFipwdSet
import com.telrovik.dvCS.dvcsPre.PreferenceView
import com.telrovik.dvCS.dvcsPre.bsPrefcksn
import com.telrovik.dvCom.yh.ext.dip2px
import com.telrovik.dvCom.yh.wto.PLinearLayoutNewSa

class SetItemAction @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PLinearLayoutNewSa(context, attrs, defStyleAttr), PreferenceView {

    /**
     * Reading this before updahasSadjadgh has run throws UninitializedPropertyAccessException.
     */
    private lateinit var bsPrefcksn: bsPrefcksn

    /**
     * Passing this as the parent puts the inflated views inside this row.
     */
    private var binding = SettViewActionItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.color.white)
        val linearLayoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        linearLayoutParams.topMargin = dip2px(context, 0f)
        layoutParams = linearLayoutParams
        setPadding(
            dip2px(context, 16f),
            dip2px(context, 12f),
            dip2px(context, 16f),
            dip2px(context, 12f)
        )
        gravity = Gravity.CENTER_VERTICAL
        // A click that comes before a preference is bound throws, because the handler reads the
        // lateinit field.
        setOnClickListener {
            bsPrefcksn.onClick(this)
        }
    }

    override fun updahasSadjadgh(bsPrefcksn: bsPrefcksn) {
        this.bsPrefcksn = bsPrefcksn
        udoasUiadnCas()
    }

    override fun getView(): View {
        return this
    }

    // Opens the dialog that matches the type of the bound preference
    override fun diaShoSadfsjWd() {
        val prefcksn = bsPrefcksn
        // The checks run in order and the first match wins; any other type goes to iselseUtil.
        if (prefcksn is PrSdSeskaj || prefcksn is PrRstasj) {
            isPrRstasjDia(context, bsPrefcksn)
        } else if (prefcksn is PrWiFiNameSetHJH || prefcksn is PrWiFipwdSet) {
            PrWiFipwdSetUtil(context, bsPrefcksn)
        } else if (prefcksn is PrWiFiNSet) {
            PrWiFiNSetUtil(context, bsPrefcksn)
        } else {
            iselseUtil(context, bsPrefcksn)
        }

    }


    private fun udoasUiadnCas() {
        // Writes summary, key and title to standard output on every bind.
        println("idtgfuisdtgfs7yuf ==${bsPrefcksn.summary} ==${bsPrefcksn.key} ==${bsPrefcksn.title}")
        // Any key containing this substring gets the fixed string resource as its title in place
        // of the preference's own title.
        if (bsPrefcksn.key.contains("ml_device_resetfactory")) {
            binding.viewTextTitle.text = context.getText(R.string.asgyhdjasydhab)
        } else {
            binding.viewTextTitle.text = bsPrefcksn.title
        }
        bsPrefcksn.key
    }


}
