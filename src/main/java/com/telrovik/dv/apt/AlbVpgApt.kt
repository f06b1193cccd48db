/*
 * Serves pager pages from a fixed fragment list, where the page count is the list size and each
 * position indexes the list directly.
 */
package com.telrovik.dv.apt

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class AlbVpgApt(val fragment: Fragment, private val itemList: List<Fragment>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = itemList.size

    override fun createFragment(position: Int): Fragment {
        return itemList[position]
    }
}
