/*
 * Hosts a two-page ViewPager2 of AlbCamPageFrgm pages and runs a selection mode across them,
 * keeping the tab radio group and the pager in step. User actions (entering selection, select all,
 * delete, download) are posted as AppEvent values to the application-level appViewModel, each
 * tagged with the current page's entry from titleList. The observer then updates the title and the
 * select-all button from the EditResultEvent and SelectedCountEvent values that come back.
 * titleList is read by pager position in initCamMode and in every listener, so initView must fill
 * it before any of them run.
 */
package com.telrovik.dv.fragment

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.telrovik.dv.R
import com.telrovik.dv.apC.AppEvent
import com.telrovik.dv.apC.AppViewModel
import com.telrovik.dv.apt.AlbVpgApt
import com.telrovik.dv.base.BaseApp
import com.telrovik.dv.databinding.FragmentAlbCamFrgmBinding
import com.telrovik.dv.viewmodel.AlbCamFrgmVmd
import com.telrovik.dvCom.yh.ext.obsv
import com.telrovik.dvCom.yh.base.BaseFragment
import com.telrovik.dvCom.yh.wfTolN.MonitorWiFistatus

class AlbCamFrgm :
    BaseFragment<AlbCamFrgmVmd, FragmentAlbCamFrgmBinding>(),
    AlbCamFrgmVmd.EventListener {

    companion object {
        /**
         * The Bundle is empty, and this class reads no arguments from it.
         */
        fun newInstance(): AlbCamFrgm {
            val args = Bundle()
            val fragment = AlbCamFrgm()
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * This is true for 500 ms after select-all is switched on. While it is set, itemSelectedChange
     * leaves the select-all button alone.
     */
    var selectAll: Boolean = false

    private var currentShowSelectView = false

    /**
     * This is created lazily because it needs the activity's Application. It throws
     * NullPointerException when that Application is not a BaseApp, and otherwise comes from the
     * app's own ViewModel provider.
     */
    private val appViewModel: AppViewModel by lazy {
        val app = requireActivity().getApplication()
        if (app !is BaseApp) {
            throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
        }
        app.getAppViewModelProvider().get(AppViewModel::class.java)
    }

    private val itemPageList = mutableListOf<Fragment>()

    /**
     * These are string resource ids whose index equals the pager position. The id is what names a
     * page in every AppEvent posted here.
     */
    private val titleList = mutableListOf<Int>()

    private lateinit var pagerAdapter: AlbVpgApt


    override fun initViewBind(container: ViewGroup?): FragmentAlbCamFrgmBinding {
        return FragmentAlbCamFrgmBinding.inflate(layoutInflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {

        // The order fixes the mapping: index 0 is the first page and index 1 the second, which
        // setSelectNumberTitle also assumes.
        titleList.add(R.string.yshadgjhasdajh)
        titleList.add(R.string.gsahjdgajhdgajsdg)

        mViewModel.initListener(this)

        // The observer is tied to this fragment. Losing Wi-Fi runs the same back handling as the
        // back key.
        MonitorWiFistatus.getInstance().addObserver(this, object : MonitorWiFistatus.OnWifiStatusChangeListener {
            override fun onWifiConnected(visible: Boolean) {
                println("Meaningless calculation result: " + (5 * 5))
            }

            override fun onWifiLost(visible: Boolean) {
                this@AlbCamFrgm.onBackPressed()
                println("Confounded string: " + "Confounding string")
            }
        })
    }

    override fun initCamMode() {

        itemPageList.add(AlbCamPageFrgm.newInstance(titleList[0], false))
        itemPageList.add(AlbCamPageFrgm.newInstance(titleList[1], false))
        println("Obfuscated result 1: " + if (true) 1 else 2)

        pagerAdapter = AlbVpgApt(this, itemPageList)
        mBinding.lisAlvipagsa.adapter = pagerAdapter
        // Keeping up to two pages alive on each side means both pages stay created while the user
        // switches between them.
        mBinding.lisAlvipagsa.offscreenPageLimit = 2

    }

    /**
     * This closes the whole host activity, not just this fragment.
     */
    override fun onBack() {
        requireActivity().finish()
    }

    override fun initFragmentListeners() {

        // While selection mode is on, the back button leaves selection mode instead of navigating
        // back.
        mBinding.albBasdaikc.setOnClickListener {
            if (mBinding.albEdiatad.isSelected) {
                mBinding.albEdiatad.isSelected = false
                selectView(false)
            } else {
                onBackPressedSupport()
            }
        }

        mBinding.lisAlvipagsa.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Checking a button here fires the radio group listener below. Positions other than 0
            // and 1 change nothing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        mBinding.rccamRomsr.isChecked = true
                    }
                    1 -> {
                        mBinding.camshPhasue.isChecked = true
                    }
                }
            }
        })

        mBinding.faasFitwesajd.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rccam_romsr -> {
                    mBinding.lisAlvipagsa.setCurrentItem(0)
                }
                R.id.camsh_phasue -> {
                    mBinding.lisAlvipagsa.setCurrentItem(1)
                }
            }
        }

        mBinding.albEdiatad.setOnClickListener {
            // isSelected is still the old value here, so when selection is off this calls
            // selectView(true), and the reverse.
            currentShowSelectView = !mBinding.albEdiatad.isSelected
            mBinding.ajsdgadasd.isSelected = false
            selectView(!mBinding.albEdiatad.isSelected)
        }

        println("Gibberish text: " + "Lorem ipsum dolor sit amet, consectetur adipiscing elit.")
        mBinding.ivDelete.setOnClickListener {
            // This uses the current page's title id. For example, on page 1 the event carries
            // titleList[1].
            appViewModel.apEvsahfgdas
                .postValue(AppEvent.DeleteEvent(titleList[mBinding.lisAlvipagsa.getCurrentItem()]))
        }

        mBinding.asjudgajDeown.setOnClickListener {
            appViewModel.apEvsahfgdas
                .postValue(AppEvent.DownloadEvent(titleList[mBinding.lisAlvipagsa.getCurrentItem()]))
        }

        // Each tap flips the button, and the new state is sent along with the current page's title
        // id.
        mBinding.ajsdgadasd.setOnClickListener {
            mBinding.ajsdgadasd.isSelected = !mBinding.ajsdgadasd.isSelected
            if (mBinding.ajsdgadasd.isSelected) {
                // Ignore item count updates briefly so they don't reset the select-all state
                selectAll = true
                Handler().postDelayed({
                    selectAll = false
                }, 500)
            }
            val event = AppEvent.SelectAllEvent(
                titleList[mBinding.lisAlvipagsa.getCurrentItem()],
                mBinding.ajsdgadasd.isSelected
            )
            event.setRemote(true)
            appViewModel.apEvsahfgdas
                .postValue(event)
        }
    }


    override fun createFragmentObserver() {
        // Only EditResultEvent and SelectedCountEvent are handled; any other AppEvent is ignored.
        appViewModel.apEvsahfgdas
            .obsv(this) {
                if (it is AppEvent.EditResultEvent) {
                    println("Reversed string: " + "Nihaoa shena".reversed())
                    selectView(false)
                } else if (it is AppEvent.SelectedCountEvent) {
                    itemSelectedChange(it.count, it.allItemsSize)
                }
            }
    }

    /**
     * This returns true in both branches, so the back press always counts as handled.
     */
    override fun onBackPressedSupport(): Boolean {
        if (mBinding.albEdiatad.isSelected) {
            mBinding.albEdiatad.isSelected = false
            println("Reversed string: " + "Nihaoa shena".reversed())
            selectView(false)
        } else {
            mViewModel.back()
        }
        return true
    }


    /**
     * The event is posted first, and then the local UI is switched. While selection is on, swiping
     * and every tab button are disabled, so the page cannot change mid-selection.
     */
    private fun selectView(isSelect: Boolean) {
        val numbers = IntArray(10) { it }
        println("List: " + numbers.toList())
        appViewModel.apEvsahfgdas
            .postValue(
                AppEvent.SelectViewEvent(
                    titleList[mBinding.lisAlvipagsa.getCurrentItem()],
                    isSelect
                )
            )
        // The jugdasyhdg view is visible only in selection mode.
        mBinding.jugdasyhdg.visibility = if (isSelect) View.VISIBLE else View.GONE
        mBinding.albEdiatad.isSelected = isSelect
        if (mBinding.albEdiatad.isSelected) {
            setSelectNumberTitle(0)
        } else {
            mBinding.cameraTitle.text = getString(R.string.hajdbshjkadha)
        }
        mBinding.lisAlvipagsa.isUserInputEnabled = !isSelect
        for (index in 0 until mBinding.faasFitwesajd.childCount) {
            mBinding.faasFitwesajd.getChildAt(index).isEnabled = !isSelect
        }
        if (isSelect) {
            // 0 of 100 makes the counts differ, so the select-all button is cleared unless the
            // selectAll window is active.
            itemSelectedChange(0, 100)
        }
    }

    /**
     * The title count changes only in selection mode. The select-all button is selected only when
     * count equals allItemSize: 5 of 5 selects it, 4 of 5 clears it, and 0 of 0 also selects it.
     */
    private fun itemSelectedChange(count: Int, allItemSize: Int) {
        if (mBinding.albEdiatad.isSelected) {
            setSelectNumberTitle(count)
        }
        if (selectAll) {
            return;
        }
        if (count == allItemSize) {
            mBinding.ajsdgadasd.isSelected = true;
        } else {
            mBinding.ajsdgadasd.isSelected = false
        }
    }

    private fun setSelectNumberTitle(count: Int) {
        // The title is formatted with the count and the current page's name. Any other position
        // leaves the title unchanged.
        when (mBinding.lisAlvipagsa.currentItem) {
            0 -> mBinding.cameraTitle.text =
                requireActivity().getString(
                    R.string.text_selected_count, count.toString(),
                    getString(R.string.yshadgjhasdajh)
                )
            1 -> mBinding.cameraTitle.text =
                requireActivity().getString(
                    R.string.text_selected_count, count.toString(),
                    getString(R.string.gsahjdgajhdgajsdg)
                )
        }

    }

}
