/*
 * Groups media items by creation day. An item starts a new group when its createTimeMkashdaju
 * formats to a different yyyy-MM-dd string than the previous item's. A GroupDamItem holding that
 * date string becomes the group's header. Header view holders wrap an AlbGrTiItemApt, and
 * subclasses supply the holders for the media items.
 */
package com.telrovik.dv.apt

import android.view.ViewGroup

import com.telrovik.dv.apt.bh.GroupDamItem
import com.telrovik.dvCS.dvcsBean.MediaItem
import com.telrovik.dvCom.yh.adapt.MediaEventApt
import com.telrovik.dvCom.yh.adapt.SelectionViewHolder

import java.text.SimpleDateFormat

abstract class AlbMediaGroupApt<VH : SelectionViewHolder>(event: MediaFileEvent<MediaItem>) :
    MediaEventApt<MediaItem, VH>(event) {
    private var dateFormat = SimpleDateFormat("yyyy-MM-dd")

    override fun onCreateGroupViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VH {
        // Every header, whatever its viewType, is an AlbGrTiItemApt in a plain
        // SelectionViewHolder.
        return SelectionViewHolder(AlbGrTiItemApt(parent.context)) as VH
    }

    override fun isNewGroup(item: MediaItem, preItem: MediaItem): Boolean {
        // Items are compared by formatted calendar day in the default time zone. For example,
        // 23:59 on one day and 00:01 on the next land in different groups.
        return dateFormat.format(item.createTimeMkashdaju) != dateFormat.format(preItem.createTimeMkashdaju)
    }

    override fun getGroupName(item: MediaItem): String {
        return dateFormat.format(item.createTimeMkashdaju)
    }

    override fun isGroupItem(item: MediaItem?): Boolean {
        return item is GroupDamItem
    }

    override fun createGroupItem(item: MediaItem): MediaItem {
        val dateStr = dateFormat.format(item.createTimeMkashdaju)
        return GroupDamItem(dateStr)
    }

    /**
     * 根据路径从数据集中删除对应的项
     * @param path 要删除的项的路径集合
     */
    fun removeItemsByPath(path: List<String>) {
        for (itemPath in path) {
            // 使用索引遍历以支持删除
            var index = 0
            // Breaking right after removeItemAt stops walking the list that was just changed. It
            // also means each path removes at most its first match, so a path listed twice removes
            // two items.
            for (item in items) {
                // 检查mediaItemPath或urlBigCnaas是否匹配
                if (item.mediaItemPath == itemPath || item.urlBigCnaas == itemPath) {
                    // 按索引移除该项
                    removeItemAt(index)
                    break
                }
                index++
            }
        }
        //通知界面刷新
        notifyDataSetChanged()
     }
}
