/*
 * About screen that shows a fixed version label and wires three actions: opening SkipTransferAtv
 * on its permission page, sending a support email through a chooser, and viewing the privacy
 * policy in an external app.
 */
package com.telrovik.dv.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import com.telrovik.dv.R
import com.telrovik.dv.atv.SkipTransferAtv
import com.telrovik.dv.databinding.FragmentAboutFrgmBinding
import com.telrovik.dvCom.yh.base.BaseFragment
import com.telrovik.dvCom.yh.vmdNow.BsVmdNow

class AboutFrgm : BaseFragment<BsVmdNow, FragmentAboutFrgmBinding>() {

    companion object {
        fun newInstance(): AboutFrgm {
            val args = Bundle()
            val frgm = AboutFrgm()
            frgm.arguments = args
            return frgm
        }
    }

    override fun initViewBind(container: ViewGroup?): FragmentAboutFrgmBinding {
        return FragmentAboutFrgmBinding.inflate(layoutInflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {

        // The label is a literal rather than a value read from the package, so it does not follow
        // the installed version code.
        mBinding.hgdVersa.text = "V:1.20.20260603"
        mBinding.permissiondescription.setOnClickListener{
            startActivity(
                Intent(
                    requireContext(),
                    SkipTransferAtv::class.java
                ).putExtra(SkipTransferAtv.START_KEY, SkipTransferAtv.PERMISSION)
            )
        }

        initLinster()
    }

    override fun initFragmentListeners() {

    }


    /**
     * Called at the end of initView, once mBinding is inflated, because it sets listeners on bound
     * views.
     */
    fun initLinster(){
        val frgm = this
        mBinding.jadajFebsaK.setOnClickListener {
            var i = Intent(Intent.ACTION_SEND)
            // The message/rfc822 type limits ACTION_SEND to apps that handle email, and the
            // chooser asks the user which one to use each time.
            i.type = "message/rfc822"
            i.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            i.putExtra(Intent.EXTRA_SUBJECT, getText(R.string.agsdyuajddad))
            startActivity(Intent.createChooser(i, "Select email application"))

        }

        mBinding.privacyPolicy.setOnClickListener {
            frgm.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://www.vendor.example/privacy.html")
                )
            )

        }




    }

}
