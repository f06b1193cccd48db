/*
 * Supplies the full-screen PhotoView pages of a ViewPager2, one per media item, from a private
 * copy of the given list, so removals never touch the caller's list. A page shows a local file
 * when the item's file name contains "_" and MediaStorage reports it under 456. Otherwise a video
 * shows urlBig and a photo shows mediaItemPath. Removal by position or path edits the copy and
 * notifies the pager. When the removed page was the last one, pickItem selects the new last page
 * and moves the pager to it.
 */
package com.telrovik.dv.apt

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.telrovik.dv.R
import com.telrovik.dv.apt.bh.loadImage
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.yh.MediaStorage
import uk.co.senab.photoview.PhotoView

class PagePicItemApt(
    private val viewPage: ViewPager2,
    private val items: List<MediaItem>
) : RecyclerView.Adapter<PagePicItemApt.ViewHolder>() {

    /**
     * Owned copy: removeItem changes only this list, so item positions follow it rather than the
     * constructor's list.
     */
    private val playList = ArrayList(items)
    var selectPosition: Int = -1
        private set
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val viewCover: PhotoView = itemView.findViewById(R.id.viewCoverView)

        fun itemDatabind(item: MediaItem) {
            if (item.isVideo){
                if (item.mediaItemFileName.contains("_")&& MediaStorage.exists(456,item.mediaItemFileName)) {
                    viewCover.loadImage(MediaStorage.getFilePath(456,item.mediaItemFileName))
                } else {
                    viewCover.loadImage(item.urlBig)
                    Log.d("PagePicItemApt"," 视频 "+item.urlBig)
                }
            }else{
                if (item.mediaItemFileName.contains("_")&& MediaStorage.exists(456,item.mediaItemFileName)) {
                    viewCover.loadImage(MediaStorage.getFilePath(456,item.mediaItemFileName))
                } else {
                    viewCover.loadImage(item.mediaItemPath)
                    Log.d("PagePicItemApt"," 照片 "+item.mediaItemPath)
                }
            }


        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pic_apt_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = playList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemDatabind(playList[position])
    }

    /**
     * Returns true only when the list became empty; an out-of-range position and every other
     * removal return false. Example: with three pages, removing 2 leaves a count of 2, and 2 > 1
     * calls pickItem(1). Removing 0 instead rebinds page 0, which now holds the former page 1.
     */
    fun removeItem(position: Int): Boolean {
        if (position < 0 || position > playList.size - 1) return false
        playList.removeAt(position)
        notifyItemRemoved(position)

        Log.d("PagePicItemApt"," remove:$position")
        if (itemCount <= 0) return true
        if (position > itemCount - 1) {
            Log.e("hyh","ghasdyuasdfga")
            pickItem(itemCount - 1)
        } else {
            notifyItemChanged(position)
        }
        return false
    }

    /**
     * Removes the first item whose mediaItemPath equals path and returns that removal's result;
     * returns false when no item matches.
     */
    fun removeItem(path: String): Boolean {
        println("=========== PageItemPreviewAdapter remove  path:$path")
        val find = playList.filter { it.mediaItemPath == path }.toList()
        if (find.isNotEmpty()) {
            return removeItem(playList.indexOf(find.first()))
        }

        return false
    }

    /**
     * Position -1 always passes the guard, while repeating the current position returns early.
     * There is no payload-aware bind here, so the "pick" payload falls through to a full rebind of
     * every page before the pager animates to selectPosition.
     */
    fun pickItem(position: Int) {
        if (position != -1 &&selectPosition == position) return
        selectPosition = position
        Log.d("PagePicItemApt"," selectPosition2:${selectPosition}")

        notifyItemRangeChanged(0, itemCount, "pick")
        viewPage.setCurrentItem(selectPosition, true)

    }
}
