package com.telrovik.dvCom.idn.shjdasda

import androidx.fragment.app.Fragment

/**
 * Fragment page of a SpAtvNow: it can open another page over itself and close the top page.
 */
open class SpFrgmNow : Fragment() {

    /**
     * Back hook: return true when this page handled the back press. By default it does not.
     */
    open fun onBackPressedSupport(): Boolean = false

    /**
     * Opens fragment in this page's container, hiding this page; back (or pop) returns here.
     */
    fun start(fragment: Fragment) {
        parentFragmentManager.beginTransaction().hide(this).add(id, fragment).addToBackStack(null).commit()
    }

    /** Closes the page on top of the stack this page belongs to. */
    fun pop() {
        parentFragmentManager.popBackStack()
    }
}
