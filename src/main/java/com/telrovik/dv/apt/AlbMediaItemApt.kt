/*
 * Binds dated media items as AlbMediaSDItemApt cells and marks which are downloaded. mapDownloaded
 * caches event.isDownloaded results keyed by mediaItemPath. setDownloaded can fill that cache
 * directly and then rebind every row. For remote pages, the holder's downloaded flag comes from
 * whether the expected local file exists; for other pages it is always false. updataItem patches
 * size and time for rows with a given thumbnail path. Group titles are shown only when islocal is
 * true.
 */
package com.telrovik.dv.apt

import android.util.Log
import android.view.ViewGroup

import com.telrovik.dv.apC.AllContext
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.yh.MediaStorage
import com.telrovik.dvCom.yh.adapt.SelectionViewHolder

import java.io.File

class AlbMediaItemApt(
    private val isRemote: Boolean, private val pageId: Int,    private val event: MediaFileEvent<MediaItem>,
    private   val islocal: Boolean
) :    AlbMediaGroupApt<SelectionViewHolder>(event) {
    /**
     * 视图类型：GRID 或 LIST
     */
    var mType: Int = GRID

    companion object {
        const val GRID: Int = 0
        const val LIST: Int = 1
    }

    private val mapDownloaded = mutableMapOf<String, Boolean>()

    /**
     * 切换视图类型
     * 如果当前是列表视图，切换为网格视图；否则切换为列表视图
     */
    fun changeViewTYpe() {
        // mType is read only when holders are created, so a switch reaches only holders created
        // afterwards.
        mType = if (mType == LIST) {
            GRID
        } else {
            LIST
        }
    }


    override fun onCreateSelectionViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectionViewHolder {
        println("dihfduigh $viewType")
        return if (mType == GRID) {
            SelectionViewHolder(AlbMediaSDItemApt(parent.context))
        } else {
            SelectionViewHolder(AlbMediaSDItemApt(parent.context))
        }


    }

    fun updataItem(size: String, ctime: String, thumbPath: String) {
        println("fidhudiffgsdyb =${size} =$ctime")
        // Every item whose thumbPathGasjiad matches is updated, each with its own "updataSize"
        // payload notification. size and ctime must parse as Long, or toLong throws.
        itemList.forEachIndexed { index, item ->
            item as MediaItem
            if (item.thumbPathGasjiad == thumbPath) {
                item.setSiez(size.toLong())
                item.setcTime(ctime.toLong())
                println("isdufysftdftg ${item.ctimeCAksadb}  $thumbPath")
                notifyItemChanged(index, "updataSize")
            }
        }
    }

    override fun hasNeedShowGroupTitle(): Boolean {
        println("pfdogujidfyho $isRemote")
        return islocal
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int, item: MediaItem, payload: String) {
        val path=item.mediaItemPath
        val name  =item.mediaItemFileName

        // The key joins ctime, user id, raw size and name. For example, 1700, u1, 2048 and a.jpg
        // give "1700__u1_2048_a.jpg". Once a path is cached, event is not asked again for it.
        val  downloaded = mapDownloaded[path]?:event.isDownloaded(pageId  ,  "${item.ctimeCAksadb}__${AllContext.dvUid}_${item.rawSizeSAdad}_$name" ).also {
            mapDownloaded[path]=it
        }

        Log.d("AlbMediaItemApt", "event.isDownloaded=$downloaded" + "   isRemote=" + isRemote+ "  path="+path+" name="+name)
        if (isRemote) {

            var  sssName= MediaStorage.getMediaFolder()
            // Only the text after the last dot is checked. "x.mp4" yields "mp4", and a path with
            // no dot is tested as a whole. A jpg or mp4 match picks a different folder; any other
            // extension keeps the default folder.
            if ((item?.mediaItemPath?.split(".")?.last()?.contains("jpg") == true)) {//图片
                sssName =   MediaStorage.getMediaFolder(456)
            }
            if (item?.mediaItemPath?.split(".")?.last()?.contains("mp4") == true) {//视频
                sssName =   MediaStorage.getMediaFolder(123)
            }


            // The file name follows the same pattern as the isDownloaded key. The file's existence
            // in the chosen folder decides what the holder shows.
            val finalFilePath="${sssName }/${item!!.ctimeCAksadb}__${AllContext.dvUid}_" + "${item!!.rawSizeSAdad}_${item!!.mediaItemFileName}"
            val localFile = File(finalFilePath)
            (holder).setDownloaded( localFile!!.exists())

        } else {
            (holder).setDownloaded(false)
        }




    }

    fun setDownloaded(path: List<String>) {

        path.forEach {
            mapDownloaded[it] = true
        }
        // Every row is rebound with the "downloaded" payload, since the marked paths can be
        // anywhere in the list.
        notifyItemRangeChanged(0, itemCount, "downloaded")
    }
}
