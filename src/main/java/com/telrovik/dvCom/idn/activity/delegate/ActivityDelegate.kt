package com.telrovik.dvCom.idn.activity.delegate

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * The page operations of SpAtvNow on a FragmentManager.
 */
interface ActivityDelegate {
    fun loadRootFragment(fm: FragmentManager, containerId: Int, fragment: Fragment)

    fun loadMultipleRootFragment(fm: FragmentManager, containerId: Int, showIndex: Int, fragments: List<Fragment>)

    fun showHideFragment(fm: FragmentManager, fragment: Fragment)

    /** Handles back for activity. */
    fun onBackPressed(activity: FragmentActivity)
}
