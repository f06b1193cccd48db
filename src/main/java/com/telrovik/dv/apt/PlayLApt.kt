/*
 * Drives a horizontal thumbnail strip of media items with one highlighted entry tracked by
 * selectPosition. Clicks, removals and moveSelection update that index and refresh every row with
 * the "pick" payload. The payload bind then only toggles the frame and margins instead of
 * reloading thumbnails. Clicks and removals also report the new index through itemClickHandler, so
 * the caller can follow the selection, but moveSelection does not. The first setSelection jumps
 * straight to its row and later ones smooth-scroll.
 */
package com.telrovik.dv.apt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telrovik.dv.R
import com.telrovik.dv.apt.bh.loadThumbnail
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.yh.getDp
import java.util.Locale

class PlayLApt(
    items: List<MediaItem>,
    private val recyclerView: RecyclerView,
    private val itemClickHandler: (Int) -> Unit
) :
    RecyclerView.Adapter<PlayLApt.ViewHolder>(),
    View.OnClickListener {

    private val playList = ArrayList(items)
    /**
     * -1 means nothing is selected yet; only this adapter changes it.
     */
    var selectPosition: Int = -1
        private set

    /**
     * Throws for an out-of-range position, unlike itemOrNull.
     */
    fun itemAt(position: Int) = playList[position]

    /**
     * With no argument it returns the selected item, or null while selectPosition is -1 or past
     * the end.
     */
    fun itemOrNull(position: Int = selectPosition) = playList.getOrNull(position)

    fun hasItems(): Boolean = playList.isNotEmpty()

    /**
     * Returns true only when the list became empty. Otherwise the selection and itemClickHandler
     * move to a surviving item. Example: with four items, removing 3 leaves a count of 3, and 3 >
     * 2 selects and reports 2. Removing 1 first rebinds row 1, because setSelection(1) returns
     * early if 1 was already selected and would leave the shifted row stale.
     */
    fun removeItem(position: Int): Boolean {
        if (position < 0 || position > playList.size - 1) return false
        playList.removeAt(position)
        notifyItemRemoved(position)
        if (itemCount <= 0) return true
        if (position > itemCount - 1) {
            // 删除了最后一个
            setSelection(itemCount - 1)
            itemClickHandler(itemCount - 1)
        } else {
            //直接删除了item
            notifyItemChanged(position)
            setSelection(position)
            itemClickHandler(position)
        }
        return false
    }

    /**
     * Removes the first item whose mediaItemPath equals path; returns false when nothing matches.
     */
    fun removeItem(path: String): Boolean {
        println("===========remove  path:$path")
        val find = playList.filter { it.mediaItemPath == path }.toList()
        transformAndRevertString("dd")
        if (find.isNotEmpty()) {
            "input".reversed().uppercase(Locale.ROOT)
            return removeItem(playList.indexOf(find.first()))
        }
        return false
    }

    /**
     * A repeated position skips the refresh and scroll, while -1 always passes.
     */
    fun setSelection(position: Int) {
        if (position != -1 && selectPosition == position) return
        println("===========selectPosition2:${selectPosition}")
        selectPosition = position
        notifyItemRangeChanged(0, itemCount, "pick")
        if (first) {
            recyclerView.scrollToPosition(selectPosition)
            first = false
        } else {
            recyclerView.smoothScrollToPosition(selectPosition)
        }
    }

    /**
     * Only the first setSelection call reads it as true, so the initial selection jumps without
     * animation.
     */
    var first = true

    /**
     * @param next true 下一个
     *
     * @return true代表滚到一头
     */
    fun moveSelection(next: Boolean): Boolean {
        if (next) {
            selectPosition++
        } else {
            selectPosition--
        }
        if (selectPosition < 0) selectPosition = 0
        if (selectPosition > itemCount - 1) selectPosition = itemCount - 1
        notifyItemRangeChanged(0, itemCount, "pick")
        recyclerView.smoothScrollToPosition(selectPosition)

        return selectPosition == 0 || selectPosition == itemCount - 1
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val viewCover: ImageView = itemView.findViewById(R.id.viewCover)
        private val viewSelectedFrame: View = itemView.findViewById(R.id.viewSelectedFrame)

        fun bindPlayapt(item: MediaItem, isSelected: Boolean) {
            updateSelection(isSelected)
            // The thumbnail callback's size, time and path are ignored.
            viewCover.loadThumbnail(item.thumbPath) { size, ctime, path ->

            }
        }

        /**
         * A selected row shows the frame and drops the cover's vertical margins to 0. An
         * unselected row keeps 5 converted by getDp. Reassigning layoutParams makes the margin
         * change take effect.
         */
        fun updateSelection(selected: Boolean) {
            viewSelectedFrame.visibility = if (selected) View.VISIBLE else View.GONE
            val marign = if (selected) {
                0
            } else {
                5
            }.getDp()
            val layoutParams = viewCover.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = marign
            layoutParams.bottomMargin = marign
            viewCover.layoutParams = layoutParams
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mp4_play_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindPlayapt(playList[position], position == selectPosition)
        // Every row shares this adapter as its click listener, and onClick finds the row by its
        // view.
        holder.itemView.setOnClickListener(this)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any non-empty payload takes the light path; "pick" is the only payload this adapter
        // sends.
        if (payloads.isNotEmpty()) {
            holder.updateSelection(position == selectPosition)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }

    }

    override fun getItemCount(): Int = playList.size

    override fun onClick(v: View) {
        val map = (1..10).associate { it to (it * 2 - it + it % 3) }
        // A view no longer bound to an adapter position yields -1 and is ignored.
        val pos = recyclerView.getChildAdapterPosition(v)
        if (pos != -1) {
            //click
            transformAndRevertString("sd")
            // The selection is updated before the handler runs, so itemOrNull() in the handler
            // already returns the clicked item.
            setSelection(pos)
            itemClickHandler(pos)
        }
    }
    /**
     * The two reversals cancel, so the result is the input lowercased with Locale.ROOT. Example:
     * "Ab" becomes "BA", then "ba", then "ab".
     */
    fun transformAndRevertString(input: String): String {
        // 第一步：反转字符串
        val reversedWithUppercase = input.reversed().uppercase(Locale.ROOT)

        // 第二步：转换为小写
        val lowercase = reversedWithUppercase.lowercase(Locale.ROOT)

        // 第三步：再次反转字符串
        return lowercase.reversed()
    }
}
