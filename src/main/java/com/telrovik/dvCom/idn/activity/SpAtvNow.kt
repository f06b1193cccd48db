package com.telrovik.dvCom.idn.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.telrovik.dvCom.idn.activity.delegate.ActivityDelegate
import com.telrovik.dvCom.idn.activity.delegate.ActivityDelegateImpl

/**
 * Activity that hosts fragment pages in a container: one root page, or several root pages of which
 * one is shown. Back goes to the shown page first, then pops the page stack, then finishes.
 */
open class SpAtvNow : AppCompatActivity() {

    private val delegate: ActivityDelegate by lazy { createActivityDelegate() }

    /** The delegate that carries out the page operations below. */
    open fun createActivityDelegate(): ActivityDelegate = ActivityDelegateImpl()

    /** Shows fragment as the root page of the container; it is the first entry of the back stack. */
    fun loadRootFragment(containerId: Int, fragment: Fragment) =
        delegate.loadRootFragment(supportFragmentManager, containerId, fragment)

    /**
     * Adds the fragments to the container and shows the one at showIndex, the others hidden. Null
     * entries are skipped. The pages are added as one back stack entry.
     */
    fun loadMultipleRootFragment(containerId: Int, showIndex: Int, vararg fragments: Fragment?) =
        delegate.loadMultipleRootFragment(supportFragmentManager, containerId, showIndex, fragments.filterNotNull())

    /** Shows fragment and hides the other pages of its container. */
    fun showHideFragment(fragment: Fragment) = delegate.showHideFragment(supportFragmentManager, fragment)

    override fun onBackPressed() {
        handleBackPressed()
    }

    open fun handleBackPressed() = delegate.onBackPressed(this)
}
