/*
 * A three-column grid whose span lookup asks the adapter whether each position is a group. Group
 * headers take the full row width and media items take one column.
 */
package com.telrovik.dv.apt

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

class AlbGriCaManager(context: Context, private val adapter: AlbMediaGroupApt<*>) :
    GridLayoutManager(context, 3) {

    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 判断该位置是否为组
                return if (adapter.isGroup(position)) {
                    spanCount // 占满整行
                } else {
                    1 // 占1列
                }
            }
        }
    }
}
