package com.telrovik.dvCom.idn.activity.delegate

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.telrovik.dvCom.idn.shjdasda.SpFrgmNow

/**
 * ActivityDelegate on androidx fragment transactions.
 */
class ActivityDelegateImpl : ActivityDelegate {

    override fun loadRootFragment(fm: FragmentManager, containerId: Int, fragment: Fragment) {
        fm.beginTransaction().add(containerId, fragment).addToBackStack(null).commit()
    }

    override fun loadMultipleRootFragment(
        fm: FragmentManager, containerId: Int, showIndex: Int, fragments: List<Fragment>
    ) {
        val ft = fm.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            ft.add(containerId, fragment)
            if (index != showIndex) ft.hide(fragment)
        }
        ft.addToBackStack(null).commit()
    }

    override fun showHideFragment(fm: FragmentManager, fragment: Fragment) {
        val ft = fm.beginTransaction().show(fragment)
        fm.fragments.filter { it !== fragment && it.id == fragment.id }.forEach { ft.hide(it) }
        ft.commit()
    }

    /**
     * The shown top page may take the back press (SpFrgmNow.onBackPressedSupport). Otherwise a page started
     * on top of the root is popped; with only the root left, the activity finishes.
     */
    override fun onBackPressed(activity: FragmentActivity) {
        val fm = activity.supportFragmentManager
        val top = fm.fragments.lastOrNull { it.isVisible }
        if ((top as? SpFrgmNow)?.onBackPressedSupport() == true) return
        if (fm.backStackEntryCount > 1) fm.popBackStack() else activity.finish()
    }
}
