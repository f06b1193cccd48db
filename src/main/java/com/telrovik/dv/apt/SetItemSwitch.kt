/*
 * Provides a settings row with a title and a switch that mirrors a SwitchPreference.
 * bindPreference casts the preference and copies its title and checked state into the views. Taps
 * on the switch, not on the row, are passed to the preference's onClick, and the row opens no
 * dialog.
 */
package com.telrovik.dv.apt

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrovik.dv.R
import com.telrovik.dv.databinding.SettViewSwitchItemBinding
import com.telrovik.dvCS.dvcsPre.Preference
import com.telrovik.dvCS.dvcsPre.PreferenceView
import com.telrovik.dvCS.dvcsPre.SwitchPreference
import com.telrovik.dvCom.yh.ext.dip2px
import com.telrovik.dvCom.yh.wto.PLinearLayoutNewSa

class SetItemSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PLinearLayoutNewSa(context, attrs, defStyleAttr), PreferenceView {
    private lateinit var binding: SettViewSwitchItemBinding
    /**
     * Holds only a SwitchPreference; binding any other Preference type throws ClassCastException
     * in bindPreference.
     */
    private lateinit var preference: SwitchPreference

    init {
        binding = SettViewSwitchItemBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundResource(R.color.white)
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = context.dip2px(0F)
        layoutParams = params
        setPadding(context.dip2px(16F), context.dip2px(12F), context.dip2px(16F), context.dip2px(12F))
        gravity = Gravity.CENTER_VERTICAL
        // Only the switch is clickable here, and its click goes to the preference instead of being
        // handled locally.
        binding.viewSwitch.setOnClickListener {
            preference.onClick(this)
        }
    }

    override fun bindPreference(preference: Preference) {
        this.preference = preference as SwitchPreference
        updateSwitch()
    }

    override fun getView(): View {
        return this
    }

    override fun showDialog() {
        // do nothing
    }

    private fun updateSwitch() {
        binding.viewTextTitle.text = preference.title
        // Writes the switch only when it differs from the preference, so rebinding with an
        // unchanged state leaves the switch as it is.
        if (binding.viewSwitch.isChecked != preference.isChecked) {
            binding.viewSwitch.isChecked = preference.isChecked
        }
    }
}
