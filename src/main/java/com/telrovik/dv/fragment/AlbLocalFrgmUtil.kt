/*
 * Setup and UI helper that holds AlbLocalFrgm and its binding. It fills the title and page lists,
 * attaches the adapter, mirrors the pager position onto the radio buttons and switches the
 * edit-mode controls. It also decides whether back finishes the activity or pops this fragment.
 */
package com.telrovik.dv.fragment

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.telrovik.dv.R
import com.telrovik.dv.apt.AlbVpgApt
import com.telrovik.dv.databinding.FragmentAlbLocalFrgmBinding

class AlbLocalFrgmUtil(
    private val albLocalFrgm: AlbLocalFrgm,
    private val mBinding: FragmentAlbLocalFrgmBinding,
) {
    fun initUtil(
        titleList: MutableList<Int>,
        itemPageList: MutableList<Fragment>
    ) {
        // This order fixes the pager positions 0, 1 and 2 that the fragment's title switch and
        // radio mapping rely on.
        titleList.add(R.string.yshadgjhasdajh)
        titleList.add(R.string.gsahjdgajhdgajsdg)
        titleList.add(R.string.gsdasyjdgaisdu)

        itemPageList.add(AlbLocalPageFrgm.newInstance(titleList[0], true));
        itemPageList.add(AlbLocalPageFrgm.newInstance(titleList[1], true));
        itemPageList.add(AlbLocalPageFrgm.newInstance(titleList[2], true));
    }

    fun initUtil1(pagerAdapter: AlbVpgApt) {
        // 4. 设置适配器
        mBinding.lisAlvipagsa.adapter = pagerAdapter

        // With three pages, a limit of 3 keeps every page created, so pages can react to posted
        // events while off screen.
        mBinding.lisAlvipagsa.offscreenPageLimit = 3
    }

    fun lisAlvipagsaonPageSelected(position: Int) {
        when (position) {
            0 -> {
                mBinding.rccamRomsr.isChecked = true
            }

            1 -> mBinding.camshPhasue.isChecked = true
            2 -> mBinding.rbCollect.isChecked = true
        }
    }

    /**
     * Edit mode locks swiping and the radio buttons, so the current page, and with it the
     * titleList key, cannot change mid-selection.
     */
    fun caGdSelVasjUtil(on: Boolean) {
        mBinding.jugdasyhdg.isVisible = on
        mBinding.albEdiatad.isSelected = on

        // 禁用ViewPager滑动
        mBinding.lisAlvipagsa.isUserInputEnabled = !on

        // 禁用RadioGroup点击
        for (i in 0 until mBinding.faasFitwesajd.childCount) {
            mBinding.faasFitwesajd.getChildAt(i).isEnabled = !on
        }
    }

    fun onBackPressedLocalUtil() {
        // With at most one back-stack entry the activity is finished; otherwise the fragment is
        // popped.
        if (albLocalFrgm.requireActivity().supportFragmentManager.backStackEntryCount <= 1) {
            albLocalFrgm.requireActivity().finish()
        } else {
            albLocalFrgm.pop()
        }
    }

}
