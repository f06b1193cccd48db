/*
 * Shows a camera settings list whose content comes from CamSetFrgmVmd through the EventListener
 * callbacks. Lists arrive through load and reLoad. The first load attaches a PreferenceAdapter to
 * rvMedia, using itemViewBuilder to turn each ui type into a cell view. Cell changes come back
 * through setChangeCVs and are passed to the view model. The view model is told to exit the
 * settings when the fragment is destroyed.
 */
package com.telrovik.dv.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import com.telrovik.dv.apt.BotCirItemView
import com.telrovik.dv.apt.MidCirItemView
import com.telrovik.dv.apt.SetItemAction
import com.telrovik.dv.apt.SetItemHeader
import com.telrovik.dv.apt.SetItemList
import com.telrovik.dv.apt.SetItemSwitch
import com.telrovik.dv.apt.SetItemText
import com.telrovik.dv.apt.TopCirItemView
import com.telrovik.dv.databinding.FragmentCamSetFrgmBinding
import com.telrovik.dv.viewmodel.CamSetFrgmVmd
import com.telrovik.dvCS.dvcsPre.PreferenceAdapter
import com.telrovik.dvCS.dvcsPre.Preference
import com.telrovik.dvCS.dvcsPre.PreferenceView
import com.telrovik.dvCS.dvcsPre.PreferenceViewBuilder
import com.telrovik.dvCS.dvcsPre.ResultCallback
import com.telrovik.dvCS.dvcsPre.bsPrefcksn
import com.telrovik.dvCS.dvcsPre.setupPreferences
import com.telrovik.dvCS.dvcsPre.biaoSetView
import com.telrovik.dvCS.dvcsPre.donZhuoSetView
import com.telrovik.dvCS.dvcsPre.touSetView
import com.telrovik.dvCS.dvcsPre.selectSetView
import com.telrovik.dvCS.dvcsPre.uISDFormat
import com.telrovik.dvCS.dvcsPre.uIReset
import com.telrovik.dvCS.dvcsPre.set2WiFiSetView
import com.telrovik.dvCS.dvcsPre.wiFiMZSetView
import com.telrovik.dvCS.dvcsPre.wiFiMMSetView
import com.telrovik.dvCS.dvcsPre.set2WfSetView
import com.telrovik.dvCS.dvcsPre.uIText
import com.telrovik.dvCS.dvcsPre.uITopCir
import com.telrovik.dvCS.dvcsPre.uIBotCir
import com.telrovik.dvCS.dvcsPre.uIMidCir
import com.telrovik.dvCom.yh.ext.toast
import com.telrovik.dvCom.yh.base.BaseFragment

class CamSetFrgm : BaseFragment<CamSetFrgmVmd, FragmentCamSetFrgmBinding>(), CamSetFrgmVmd.EventListener, Preference.ChangeListener{


    companion object {
        fun newInstance(): CamSetFrgm {
            val args = Bundle()
            val fragment = CamSetFrgm()
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Null until the first load creates it; after that it is reused for every submitted list.
     */
    private var preferenceAdapter: PreferenceAdapter? = null

    // 创建ItemView构建器
    private val itemViewBuilder = object : PreferenceViewBuilder {
        // Compares uiType with the second value of each pair in order. The first match wins, and
        // unknown types fall back to SetItemList. For example, a uiType equal to uIReset.second
        // yields a SetItemAction, as do the SD format and WiFi types.
        override fun setLoadItVieadw(context: Context, uiType: Int): PreferenceView {
            Log.d("CamSetFrgm","uiType "+uiType)
            return when {
                uiType == biaoSetView.second -> SetItemList(context)
                uiType == donZhuoSetView.second -> SetItemAction(context)
                uiType == touSetView.second -> SetItemHeader(context)
                uiType == selectSetView.second -> SetItemSwitch(context)
                uiType == uISDFormat.second -> SetItemAction(context )
                uiType == uIReset.second -> SetItemAction(context )
                uiType == set2WiFiSetView.second -> SetItemAction(context )
                uiType == wiFiMZSetView.second -> SetItemAction(context )
                uiType == wiFiMMSetView.second -> SetItemAction(context )
                uiType == set2WfSetView.second -> SetItemAction(context )
                uiType == uIText.second -> SetItemText(context)

                uiType == uITopCir.second -> TopCirItemView(context)
                uiType == uIBotCir.second -> BotCirItemView(context)
                uiType == uIMidCir.second -> MidCirItemView(context)
                else -> SetItemList(context)
            }
        }


    }



    override fun initViewBind(
        container: ViewGroup?,
    ): FragmentCamSetFrgmBinding {
        return FragmentCamSetFrgmBinding.inflate(layoutInflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registers this fragment as the view model's listener, so load, reLoad, onShowTip and
        // loading reach it.
        mViewModel.initListener(this)

        mBinding.albBasdaikc.setOnClickListener {
            onBackPressed()
        }
    }

    override fun load(bsPrefcksns: List<bsPrefcksn>) {
        // The adapter is attached to rvMedia only once, with this fragment as its change listener;
        // later calls just submit the new list.
        if(preferenceAdapter == null){
            preferenceAdapter = mBinding.rvMedia.setupPreferences(
                itemViewBuilder,this
            )

        }
        preferenceAdapter?.submitList(bsPrefcksns)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so the view model is told to leave the settings only once
        // the fragment is gone.
        mViewModel.exitSetting()
    }

    override fun onShowTip(msg: Int) {
        toast(msg)
    }

    /**
     * Because of the safe call, this does nothing until load has created the adapter.
     */
    override fun reLoad(bsPrefcksns: List<bsPrefcksn>) {
        preferenceAdapter?.submitList(bsPrefcksns)
    }

    override fun loading(work: Boolean) {

    }

    /**
     * This fragment was passed as the change listener in load, so a changed cell arrives here and
     * its item is handed to the view model.
     */
    override fun setChangeCVs(prefcksn: bsPrefcksn, restore: Boolean,resubaciksjh: ResultCallback?) {
        //选择cell 变化
        mViewModel.setChangele(prefcksn)
    }

}
