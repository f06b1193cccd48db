/*
 * Model and cache key for video thumbnails: two models are equal when both fileName and filePath
 * match, and the hash is taken from toString.
 */
package com.telrovik.dvCom.yh.gCnslisd

class VideoThumbModel(val fileName: String, val filePath: String) {

    override fun equals(other: Any?): Boolean {
        // An empty filePath makes the model unequal to everything, itself included, and gives it a
        // hash of 0.
        if (filePath.isEmpty()) return false
        if (other is VideoThumbModel) {
            return other.filePath == filePath && other.fileName == fileName
        }
        return false
    }

    override fun hashCode(): Int {
        if (filePath.isEmpty()) return 0
        return toString().hashCode()
    }

    override fun toString(): String {
        return "VideoLineThumbModel(fileName='$fileName', filePath='$filePath')"
    }
}

