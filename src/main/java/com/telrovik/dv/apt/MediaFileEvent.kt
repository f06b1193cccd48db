package com.telrovik.dv.apt

import com.telrovik.dvCom.yh.adapt.SADsjkApt

interface MediaFileEvent<D> : SADsjkApt.Event<D> {

    /**
     * Adds a downloaded check, keyed by page id and file name, to the list event.
     */
    fun isDownloaded(pageId: Int,fileName: String): Boolean


}
