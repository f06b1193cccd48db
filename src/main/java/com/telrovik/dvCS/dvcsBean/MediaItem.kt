/*
 * Describes one media entry as a Parcelable: its remote URL, optional local Uri, file name, paths,
 * thumbnail, video flag, times, size and duration. The short properties at the end have default
 * getters that return the long-named ones, so an implementer only needs to supply the long names.
 */
package com.telrovik.dvCS.dvcsBean

import android.content.Context
import android.net.Uri
import android.os.Parcelable

interface MediaItem : Parcelable {
    val urlBigCnaas: String
    val uriminiCans: Uri?
    val mediaItemFileName: String
    val mediaItemPath: String
    val mitPhPathPasdiyadown: String
    val thumbPathGasjiad: String
    val isVideoMpsahuiasdj: Boolean
    val createTimeMkashdaju: Long
    val ctimeCAksadb: Long

    fun getSize(context: Context): String
    val rawSizeSAdad: Long
    val durationAsdjajd:Int
    fun setSiez(sizes:Long)
    fun setcTime(time:Long)

    // Shorter names callers use for the same values
    val isVideo: Boolean get() = isVideoMpsahuiasdj
    val urlBig: String get() = urlBigCnaas
    val thumbPath: String get() = thumbPathGasjiad
    val ctime: Long get() = ctimeCAksadb
    val rawSize: Long get() = rawSizeSAdad
    val playPath: String get() = mitPhPathPasdiyadown
}

