/*
 * Backs a camera album page: it turns a page's string resource id into a media type, loads that
 * type's files either from the camera API or from DCF.db under the listener's packNamePath, and
 * returns results through EventListener. initListener must run before initLoadFile or
 * fileCamDelete, because event is lateinit and reading it earlier throws. Loads and deletions run
 * in viewModelScope, so clearing the view model cancels them.
 */
package com.telrovik.dv.viewmodel

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.telrovik.dv.R
import com.telrovik.dv.bc.getCase
import com.telrovik.dv.bc.isCameraAPYZ
import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCS.dvcsLos.PlayerEvent
import com.telrovik.dvCS.dvcsLos.CameraEventObserver
import com.telrovik.dvCom.yh.MediaStorage
import com.telrovik.dvCom.yh.vmdNow.BsVmdNow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class AlbCamPageFrgmVmd : BsVmdNow(), CameraEventObserver {

    protected lateinit var event: EventListener

    fun initListener(event: EventListener) {
        this.event = event
    }

    /**
     * Maps pageId to type 1 or 2. Any other id throws IllegalArgumentException before a coroutine
     * starts, but only after the thumbnail cache has already been cleared.
     */
    open fun initLoadFile(pageId: Int, currentPage: Int) {
        event.onFileThumCacheClear()
        val type = when (pageId) {
            R.string.gsahjdgajhdgajsdg -> 1
            R.string.yshadgjhasdajh -> 2
            else -> throw IllegalArgumentException()
        }
        viewModelScope.launch {
            if (isCameraAPYZ()) {
                // Type 2 asks the camera for "loop" files and type 1 for "event" files, with
                // currentPage passed as the page to fetch.
                val apiType = if (type == 2) {
                    "loop"
                } else {
                    "event"
                }
                val result = getCase().getMediaFiles(apiType, currentPage)
                val list = result.data as List<MediaJsdsd>
                event.setAlbFileList(list, currentPage)
            } else {
                println(
                    "asdasd  " + getCase().getDbFile(
                        (event.packNamePath)
                    )
                )
                delay(500)
                // On the database path, type 1 queries DCF.db with 2 and type 2 with 0.
                when (type) {
                    1 -> {
                        val result = getCase().getMediaFilesDb(
                            "${event.packNamePath}/DCF.db", 2
                        )
                        val list = result.data as List<MediaJsdsd>
                        event.setAlbFileList(list, currentPage)
                    }
                    2 -> {
                        val result = getCase().getMediaFilesDb(
                            "${event.packNamePath}/DCF.db", 0
                        )
                        val list = result.data as List<MediaJsdsd>
                        event.setAlbFileList(list, currentPage)
                    }
                    else -> {
                        val result = getCase().getMediaFilesDb(
                            "${event.packNamePath}/DCF.db", 0
                        )
                        val list = result.data as List<MediaJsdsd>
                        event.setAlbFileList(list, currentPage)
                    }
                }
            }
        }
    }

    /**
     * Gives -1 for unknown page ids and asks MediaStorage whether fileName exists under the chosen
     * type.
     */
    open fun fileDownloaded(pageId: Int, fileName: String): Boolean {
        val mediaType = when (pageId) {
            R.string.gsahjdgajhdgajsdg -> 456
            R.string.yshadgjhasdajh -> 123
            else -> -1
        }
        return MediaStorage.exists(mediaType, fileName)
    }

    open fun fileCamDelete(path: List<String>) {
        // An empty list reports at once with no successes and never sets loading.
        if (path.isEmpty()) {
            event.onDeleteResult(path, listOf())
            return
        }
        loadingTrue()
        viewModelScope.launch {
            val list = mutableListOf<String>()
            path.forEach { s ->
                val result = getCase().uploadCamFile(s)
                // Paths are handled one after another, and a path joins the success list only when
                // its call returns true.
                if (result.data as Boolean) {
                    list.add(s)
                }
            }
            loadingFalse()
            event.onDeleteResult(path, list)
        }
    }

    open fun delete2(
        activity: FragmentActivity,
        uris: List<Uri>,
        paths: List<String>,
        callBack: (Boolean) -> Unit
    ) {
    }

    /**
     * The owner supplies packNamePath, the folder holding DCF.db, and receives file lists, delete
     * results and cache-clear requests.
     */
    interface EventListener {
        fun setAlbFileList(list: List<MediaJsdsd>, pageId: Int)

        fun onDeleteResult(path: List<String>, success: List<String>)

        fun onFileThumCacheClear()

        val packNamePath: String
    }

    override fun onEvent(akt: PlayerEvent) {
    }
}
