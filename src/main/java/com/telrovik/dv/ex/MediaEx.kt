/*
 * Maps a media type flag to a MediaStorage save directory and prints the resolved path.
 */
package com.telrovik.dv.ex

import com.telrovik.dvCom.yh.MediaStorage
import java.io.File

object MediaEx {

    /**
     * 职责：负责生成特定类型媒体文件的“存储路径”。
     */
    fun getSaveDirectory(mediaType: Int) = when (mediaType) {
        // Any flag other than the three listed falls to an empty directory name.
        0x01 -> MediaStorage.getSaveDirectory("photo")
        0x02 -> MediaStorage.getSaveDirectory("loop")
        0x04 -> MediaStorage.getSaveDirectory("park")
        else -> MediaStorage.getSaveDirectory("")
    }.also { println("======== save=${it.absolutePath}") }



}
