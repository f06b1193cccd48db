/*
 * Extends MediaEventApt.Event with a downloaded check by page id and file name.
 */
package com.telrovik.dv.apt

import com.telrovik.dvCom.yh.adapt.MediaEventApt

interface MediaFileEvent<D> : MediaEventApt.Event<D> {

    fun isDownloaded(pageId: Int,fileName: String): Boolean


}
