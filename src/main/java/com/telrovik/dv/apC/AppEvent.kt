/*
 * Sealed set of UI events passed between screens, most carrying a pageId for the page they target
 * and an optional file path that defaults to empty. Every subclass passes no arguments to the
 * base, so isRemote starts true and isHome false, and receivers can change both afterwards.
 */
package com.telrovik.dv.apC

import com.telrovik.dvCS.dvcsBean.MediaItem

sealed class AppEvent(
    @set:JvmName("putRemote") var isRemote: Boolean = true,
    var isHome: Boolean = false,
    time: Long = System.currentTimeMillis()
) {

    /**
     * The isRemote setter is renamed putRemote on the JVM so it doesn't clash with this function's
     * setRemote signature.
     */
    fun setRemote(remote: Boolean) {
        isRemote = remote
    }

    class EmptyEvent : AppEvent()

    class SelectViewEvent(var pageId: Int, var on: Boolean) : AppEvent()

    class EditResultEvent(var pageId: Int) : AppEvent()

    class DeleteResultEvent(var pageId: Int, var path: String = "") : AppEvent()

    class DownloadResultEvent(var pageId: Int, var path: String = "") : AppEvent()

    //点击删除
    class DeleteEvent(var pageId: Int, var path: String = "") : AppEvent()

    //点击下载
    class DownloadEvent(var pageId: Int, var path: String = "") : AppEvent()

    class RefreshFileEvent(var pageId: Int, var path: String = "") : AppEvent()

    //根据选择适配播放列表
    class EditRefreshVideoPlay(var pageId: Int, var list: ArrayList<MediaItem>) : AppEvent()

    class SwitchViewEvent(var pageId: Int) : AppEvent()

    class SelectAllEvent(var pageId: Int, var on: Boolean) : AppEvent()

    class SelectedCountEvent(var pageId: Int, var count: Int, var allItemsSize: Int) : AppEvent()

    class ShareEvent(var pageId: Int, var path: String = "") : AppEvent()

}
