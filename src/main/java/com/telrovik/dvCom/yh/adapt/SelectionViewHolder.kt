/*
 * Wraps a RecyclerView row whose item view implements SelectableItemView, and forwards each call
 * to that view with the item data typed as Any.
 */
package com.telrovik.dvCom.yh.adapt

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class SelectionViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The cast runs when the holder is built, so an item view that does not implement
     * SelectableItemView throws ClassCastException at creation.
     */
    private val view : SelectableItemView<Any> = itemView as SelectableItemView<Any>

    fun setChecked(on: Boolean) {
        view.setChecked(on)
    }

    fun setSelectedState(isSelected: Boolean) {
        view.setSelectedState(isSelected)
    }

    fun bindItem(data: Any,position: Int,headValve: (String,String,String) -> Unit ) {
        // Wraps the callback so size, time and thumbnail path reach the caller in the same order.
        view.bindData(data,position){size,ctime,thumPath -> headValve(size,ctime,thumPath)}
    }

    fun updaView(data: Any,position: Int) {
        view.updatView(data,position)
    }

    fun setDownloaded(downloaded: Boolean) {
        view.setDownloaded( downloaded)
    }

    fun setSelectedMark(isSelected: Boolean) {
        view.setSelectedMark(isSelected)
    }
}
