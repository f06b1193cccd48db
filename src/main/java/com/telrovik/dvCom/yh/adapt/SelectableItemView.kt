/*
 * Contract for an item view, so SelectionViewHolder can forward check mode, selection marks, full
 * binds and partial redraws to it.
 */
package com.telrovik.dvCom.yh.adapt

// 定义自定义视图接口
interface SelectableItemView<D> {
    fun setChecked(on: Boolean)
    fun setSelectedState(isSelected: Boolean)
    fun bindData(data: D,position: Int,headValve: (String,String,String) -> Unit )
    fun setDownloaded(downloaded: Boolean)
    fun setSelectedMark(isSelected: Boolean)
    fun updatView(data: D,position: Int)
}
