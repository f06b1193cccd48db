/*
 * A help screen that shows a permission explanation image matched to the device language and wires
 * the back view to onBackPressed. It uses the generic BsVmdNow view model and reads nothing from
 * its empty arguments bundle.
 */
package com.telrovik.dv.fragment

import android.os.Bundle
import android.view.ViewGroup

import com.telrovik.dv.R
import com.telrovik.dv.databinding.FragmentUseHelpBinding
import com.telrovik.dvCom.yh.base.BaseFragment
import com.telrovik.dvCom.yh.vmdNow.BsVmdNow

import java.util.Locale

class UseHelpFragment : BaseFragment<BsVmdNow, FragmentUseHelpBinding>() {

    companion object {
        fun newInstance(): UseHelpFragment {
            val args = Bundle()
            val fragment = UseHelpFragment()
            fragment.arguments = args
            return fragment
        }

    }

    override fun initViewBind(container: ViewGroup?): FragmentUseHelpBinding {
        return FragmentUseHelpBinding.inflate(layoutInflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The language is the ISO 639 code, so every Chinese variant, whatever its script or
        // region, matches "zh" and gets the Chinese image; all other languages get the English
        // one.
        if (Locale.getDefault().language == "zh") {
            mBinding.viewPic.setImageResource(R.mipmap.permission_specification_cn)
        } else {
            mBinding.viewPic.setImageResource(R.mipmap.permission_specification_en)
        }
        mBinding.viewBack.setOnClickListener {
            onBackPressed()
        }
    }

}
