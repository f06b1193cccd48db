package com.telrovik.dvCS.dvcsBean

import android.content.Context
import android.net.Uri
import android.os.Parcelable

/**
 * Implementers must read their Parcel fields in exactly the order they write them.
 */
interface MediaItem : Parcelable {
    fun getUrlBigCnaas(): String?
    fun getUriminiCans(): Uri?
    fun getMediaItemFileName(): String?
    fun getMediaItemPath(): String
    fun getMitPhPathPasdiyadown(): String
    fun getThumbPathGasjiad(): String
    fun isVideoMpsahuiasdj(): Boolean
    fun getCreateTimeMkashdaju(): Long
    fun getCtimeCAksadb(): Long

    /**
     * Formats the size for display, so it needs a Context.
     */
    fun getSize(context: Context): String
    fun getRawSizeSAdad(): Long
    fun getDurationAsdjajd():Int
    fun setSiez(sizes:Long)
    fun setcTime(time:Long)

}
