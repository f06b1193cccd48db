/*
 * Hosts a three-page ViewPager2 of AlbLocalPageFrgm pages, kept in step with a radio group, and an
 * edit mode in which items on the current page can be selected, deleted or shared. It talks to the
 * pages only through the apEvsahfgdas LiveData of AppViewModel. Each posted event carries the
 * current page's title resource id from titleList and has isRemote = false. It also observes that
 * same LiveData for edit results and selection counts, which update the title bar and the
 * select-all button. initView fills titleList and creates albLocalFrgmUtil, and every listener and
 * observer below relies on both.
 */
package com.telrovik.dv.fragment

import android.os.Bundle
import android.os.Handler
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.telrovik.dv.R
import com.telrovik.dv.apC.AppEvent
import com.telrovik.dv.apC.AppViewModel
import com.telrovik.dv.apt.AlbVpgApt
import com.telrovik.dv.base.BaseApp
import com.telrovik.dv.databinding.FragmentAlbLocalFrgmBinding
import com.telrovik.dv.viewmodel.AlbLocalFrgmVmd
import com.telrovik.dvCom.yh.ext.obsv
import com.telrovik.dvCom.yh.base.BaseFragment

class AlbLocalFrgm : BaseFragment<AlbLocalFrgmVmd, FragmentAlbLocalFrgmBinding>() {
    private lateinit var albLocalFrgmUtil: AlbLocalFrgmUtil
    private var currentShowSelectView = false
    /**
     * Set true for 500 ms after select-all is checked. During that window meiYouJiufan leaves the
     * select-all button alone, so count events that arrive while pages apply the selection cannot
     * uncheck it.
     */
    var selectAll = false
    private lateinit var pagerAdapter: AlbVpgApt
    /**
     * Comes from the application's BaseApp provider rather than this fragment, and throws if the
     * application is not a BaseApp.
     */
    private val appViewModel: AppViewModel by lazy {
        val app = requireActivity().application
        if (app is BaseApp) {
            app.getAppViewModelProvider()[AppViewModel::class.java]
        } else {
            throw NullPointerException("你的Application没有继承框架自带的BaseApp类，暂时无法使用getAppViewModel该方法")
        }
    }
    // 1. 定义数据源
    private val itemPageList = mutableListOf<Fragment>()
    /**
     * String resource ids in pager order, so titleList[currentItem] is the key sent with every
     * event; page 1 maps to R.string.gsahjdgajhdgajsdg.
     */
    private val titleList = mutableListOf<Int>()

    companion object {
        // Stores the flag under "isHome", with a default of true.
        fun newInstance(isHome: Boolean = true): AlbLocalFrgm {
            return AlbLocalFrgm().apply {
                arguments = Bundle().apply {
                    putBoolean("isHome", isHome)
                }
            }
        }
    }

    override fun initViewBind(
        container: ViewGroup?,
    ): FragmentAlbLocalFrgmBinding =
        FragmentAlbLocalFrgmBinding.inflate(layoutInflater, container, false)

    /**
     * The util must fill itemPageList before the adapter is built over it and attached to the
     * pager.
     */
    override fun initView(savedInstanceState: Bundle?) {
        albLocalFrgmUtil = AlbLocalFrgmUtil(this, mBinding)

        arguments?.getBoolean("isHome")

        albLocalFrgmUtil.initUtil(titleList, itemPageList)

        // 4. 设置适配器
        pagerAdapter = AlbVpgApt( this, itemPageList)
        albLocalFrgmUtil.initUtil1(pagerAdapter)

        println("itemPageList= " + pagerAdapter.itemCount)
    }

    override fun initFragmentListeners() {
        // The pager neither saves nor restores its own view state, so after recreation it starts
        // from the adapter's defaults.
        mBinding.lisAlvipagsa.setSaveEnabled(false)

        //监听ViewPager2页面切换
        mBinding.lisAlvipagsa.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Swiping checks the matching radio button, while the radio listener below moves the
            // pager, so the two stay in sync in both directions.
            override fun onPageSelected(position: Int) {
                albLocalFrgmUtil.lisAlvipagsaonPageSelected(position)
            }
        })
        //监听radioGroup切换
        mBinding.faasFitwesajd.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.rccam_romsr -> {
                    mBinding.lisAlvipagsa.currentItem = 0
                }

                R.id.camsh_phasue -> {
                    mBinding.lisAlvipagsa.currentItem = 1
                }

                R.id.rbCollect -> {
                    mBinding.lisAlvipagsa.currentItem = 2
                }
            }
        }

        mBinding.albBasdaikc.setOnClickListener {
            // In edit mode, back leaves edit mode instead of navigating.
            if (mBinding.albEdiatad.isSelected) {
                mBinding.albEdiatad.isSelected = false
                setSelectViewVisible(false)
            } else {
                onBackPressedLocal()
            }
        }

        mBinding.albEdiatad.setOnClickListener {
            currentShowSelectView = !mBinding.albEdiatad.isSelected
            mBinding.ajsdgadasd.isSelected = false
            // Toggles edit mode, because the util sets albEdiatad.isSelected to the new state;
            // select-all is cleared first.
            setSelectViewVisible(!mBinding.albEdiatad.isSelected)
        }
        mBinding.ivDelete.setOnClickListener {
            // 1. 获取当前由 appViewModel 维护的 LiveData
            appViewModel.apEvsahfgdas.postValue(
                AppEvent.DeleteEvent(titleList[mBinding.lisAlvipagsa.currentItem])
                    .apply { isRemote = false }
            )
        }

        mBinding.viewShare.setOnClickListener {
            appViewModel.apEvsahfgdas.postValue(
                AppEvent.ShareEvent(titleList[mBinding.lisAlvipagsa.currentItem])
                    .apply { isRemote = false }
            )
        }

        mBinding.ajsdgadasd.setOnClickListener {
            mBinding.ajsdgadasd.isSelected = !mBinding.ajsdgadasd.isSelected
            if (mBinding.ajsdgadasd.isSelected) {
                selectAll = true
                Handler().postDelayed({
                    selectAll = false
                }, 500)
            }
            // Sends the new checked state, so unchecking posts false for the current page.
            appViewModel.apEvsahfgdas.postValue(
                AppEvent.SelectAllEvent(
                    titleList[mBinding.lisAlvipagsa.currentItem],
                    mBinding.ajsdgadasd.isSelected
                )
                    .apply { isRemote = false }
            )
        }
    }

    fun onBackPressedLocal() {
        albLocalFrgmUtil.onBackPressedLocalUtil()
    }

    /**
     * SelectedCountEvent with isRemote set is ignored; local counts update the title and the
     * select-all state.
     */
    override fun createFragmentObserver() {
        // 监听编辑结果
        obsv(appViewModel.apEvsahfgdas, this) { event ->
            when (event) {
                is AppEvent.EditResultEvent -> {
                    setSelectViewVisible(false)
                }
                // 2. 监听选择结果
                is AppEvent.SelectedCountEvent -> {
                    if(event.isRemote){
                        return@obsv
                    }
                    updateSelectedCountPlaceholderGuard(event.count, event.allItemsSize)
                }
                else -> {}
            }
        }
    }

    /**
     * Returns true to consume back while in edit mode, otherwise defers to the base class.
     */
    override fun onBackPressedSupport(): Boolean {
        if (mBinding.albEdiatad.isSelected) {
            mBinding.albEdiatad.isSelected = false
            setSelectViewVisible(false)
            return true
        }
        return super.onBackPressedSupport()
    }

    private fun setSelectViewVisible(on: Boolean) {
        // The event is posted first, then the util sets albEdiatad.isSelected = on, so the check
        // below sees the new state.
        appViewModel.apEvsahfgdas.postValue(
            AppEvent.SelectViewEvent(titleList[mBinding.lisAlvipagsa.currentItem], on)
                .apply { isRemote = false }
        )
        albLocalFrgmUtil.caGdSelVasjUtil(on)

        if (mBinding.albEdiatad.isSelected) {
            setSelectNumberTitle(0)
        } else {
            mBinding.viewTitle.text = getString(R.string.shjkadhajukdada)
        }
        if (on) {
            // Resets the counter to zero; with 0 of 100, select-all ends up unchecked unless the
            // selectAll window is active.
            meiYouJiufan(0, 100)
        }
    }

    private fun updateSelectedCountPlaceholderGuard(count: Int, allItemSize: Int) = meiYouJiufan(count, allItemSize)

    /**
     * 更新选中数量
     */
    fun meiYouJiufan(count: Int, allItemSize: Int) {
        // The title shows a count only in edit mode.
        if (mBinding.albEdiatad.isSelected) {
            setSelectNumberTitle(count)
        }
        if (selectAll) return
        // Equal counts check select-all, so 3 of 3 checks it; an empty page (0 of 0) also counts
        // as all selected.
        if (count == allItemSize) {
            mBinding.ajsdgadasd.isSelected = true
        } else {
            mBinding.ajsdgadasd.isSelected = false
        }
        println("sgdysugsyhj " + count + "  " + allItemSize)
    }

    /**
     * Fills text_selected_count with the count and the page's label; for a position outside 0–2
     * the title stays as it was.
     */
    private fun setSelectNumberTitle(count: Int) {
        when (mBinding.lisAlvipagsa.currentItem) {
            0 -> {
                mBinding.viewTitle.text = requireActivity().getString(
                    R.string.text_selected_count, count.toString(),getString(R.string.yshadgjhasdajh)
                )
            }

            1 -> {
                mBinding.viewTitle.text = requireActivity().getString(
                    R.string.text_selected_count, count.toString(),getString(R.string.gsahjdgajhdgajsdg)
                )
            }

            2 -> {
                mBinding.viewTitle.text = requireActivity().getString(
                    R.string.text_selected_count, count.toString(),getString(R.string.gsdasyjdgaisdu)
                )

            }
        }
    }
}
