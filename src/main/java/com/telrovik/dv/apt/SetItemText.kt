/*
 * Provides a read-only settings row that shows a title and a value taken from a preference.
 * bindPreference stores the preference and fills both texts at once. A summary with the
 * "AppVersion" marker switches the row to a fixed version title. The row sets no click listener
 * and opens no dialog.
 */
package com.telrovik.dv.apt

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telrovik.dv.R
import com.telrovik.dv.databinding.SettViewTextItemBinding
import com.telrovik.dvCS.dvcsPre.Preference
import com.telrovik.dvCS.dvcsPre.PreferenceView
import com.telrovik.dvCom.yh.ext.dip2px
import com.telrovik.dvCom.yh.wto.PLinearLayoutNewSa

class SetItemText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PLinearLayoutNewSa(context, attrs, defStyleAttr), PreferenceView {
    private var binding: SettViewTextItemBinding
    private lateinit var preference: Preference

    init {
        binding = SettViewTextItemBinding.inflate(LayoutInflater.from(context), this )
        setBackgroundResource(R.color.white)
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        params.topMargin = context.dip2px(0F)
        layoutParams = params
        setPadding(context.dip2px(16F), context.dip2px(12F), context.dip2px(16F), context.dip2px(12F))
        gravity = Gravity.CENTER_VERTICAL
    }

    override fun bindPreference(preference: Preference) {
        this.preference = preference
        updateText()
    }

    override fun getView(): View {
        return this
    }

    override fun showDialog() {
        // do nothing
    }

    private fun updateText() {
        println("dsuihnsuighd ${preference.summary}")
        // A marked summary replaces the title with the version string resource, and the value
        // becomes the text after the last marker. For example, "AppVersion1.2" shows "1.2", and a
        // summary that ends with the marker shows an empty value.
        if (preference.summary.contains("AppVersion")) {
            binding.viewTextTitle.text = context.getText(R.string.text_app_version)
            binding.viewTextValue.text = preference.summary.split("AppVersion").last()
        } else {
            binding.viewTextTitle.text = preference.title
            binding.viewTextValue.text = preference.summary
        }
    }
}
