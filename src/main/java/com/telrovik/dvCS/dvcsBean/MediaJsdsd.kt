/*
 * Concrete MediaItem that keeps a media entry's paths, URLs, size, dates and type in plain mutable
 * fields and maps each interface property onto one of them. The Parcel constructor and
 * writeToParcel move the same fourteen fields, in one shared order, through
 * MediaJsdsdUtil.dataparcel, which hands back the same Parcel. CREATOR rebuilds instances from a
 * Parcel, and compareTo orders entries by date.
 */
package com.telrovik.dvCS.dvcsBean

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.format.Formatter

class MediaJsdsd() : Comparable<MediaJsdsd>, MediaItem {
    var path: String = ""
    var pathPlayOrdown: String = ""//本地文件路径或者下载地址
    /**
     * Returned as urlBigCnaas, and so as urlBig.
     */
    var source: String = ""
    /**
     * Holds the text from the last getSize call; it is also written to and read from the parcel.
     */
    private var sizeText: String = ""
    var size: Long = 0
    var thumbUrl: String = ""
    /**
     * fileUri is neither written to nor read from the parcel, so an unparcelled copy always has it
     * null.
     */
    @Transient var fileUri: Uri? = null
    var name: String = ""
    var fileName: String = ""
    var date: Long = 0
    var duration: Int = 0 // 视频时长
    var emr: Boolean = false
    /**
     * isVideoMpsahuiasdj treats only type 1 as non-video, so the default -1 counts as a video.
     */
    var type: Int = -1 // 视频类型
    var fid: Int = -1
    /**
     * Overrides the interface's default ctime getter with a stored value; ctimeCAksadb reads this
     * same field, so both names stay in step.
     */
    override var ctime: Long = 0

    override val urlBigCnaas: String get() {
        return source
    }

    override val uriminiCans: Uri? get() {
        return fileUri
    }

    override val mediaItemFileName: String get() {
        return fileName
    }

    override val mediaItemPath: String get() {
        return path
    }

    override val mitPhPathPasdiyadown: String get() {
        return pathPlayOrdown
    }

    override val thumbPathGasjiad: String get() {
        return thumbUrl
    }


    override val isVideoMpsahuiasdj: Boolean get() {
        return type != 1
    }

    override val createTimeMkashdaju: Long get() {
        return date
    }
    override val ctimeCAksadb: Long get() {
        return ctime
    }

    /**
     * Formats size with Formatter.formatFileSize and keeps the result in sizeText, then strips
     * every "B" from the returned copy. For example, "1.23 MB" comes back as "1.23 M" and "12 B"
     * as "12 ".
     */
    override fun getSize(context: Context): String {
        sizeText = Formatter.formatFileSize(context, size)
        return if (sizeText.contains("B")) sizeText.replace("B", "") else sizeText
    }

    override val rawSizeSAdad: Long get() {
        return size
    }

    /**
     * Stores the given value unchanged, since setSiezUtil returns its argument, and prints the new
     * size to standard output.
     */
    override fun setSiez(sizes: Long) {

        this.size =MediaJsdsdUtil().setSiezUtil(sizes)
        println("sdfytsfvsytv $size")
    }

    /**
     * Same pass-through as setSiez, without printing.
     */
    override fun setcTime(time: Long) {
        ctime =MediaJsdsdUtil().setcTimeUtil(time)
    }

    override val durationAsdjajd:Int get() {
        return duration
    }

    override fun toString(): String {
        return "[path=$path ,pathPlayOrdown=$pathPlayOrdown , size=$size , thumbUrl=$thumbUrl , type=$type ,date=$date , duration=$duration]"
    }

    /**
     * Compares by date alone, so a sort puts smaller date values first, and entries with equal
     * dates compare as 0 whatever their other fields hold.
     */
    override fun compareTo(other: MediaJsdsd): Int {
        return when {
            this.date > other.date -> 1
            this.date < other.date -> -1
            else -> 0
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a null string read back
     * becomes an empty string, and emr is true for any non-zero byte.
     */
    constructor(parcel: Parcel) : this() {
        path = MediaJsdsdUtil().dataparcel(parcel).readString() ?: ""
        pathPlayOrdown = MediaJsdsdUtil().dataparcel(parcel).readString() ?: ""
        source = MediaJsdsdUtil().dataparcel(parcel).readString() ?: ""
        size = MediaJsdsdUtil().dataparcel(parcel).readLong()
        thumbUrl = MediaJsdsdUtil().dataparcel(parcel).readString() ?: ""
        date = MediaJsdsdUtil().dataparcel(parcel).readLong()
        duration = MediaJsdsdUtil().dataparcel(parcel).readInt()
        name = MediaJsdsdUtil().dataparcel(parcel).readString() ?: ""
        fileName = MediaJsdsdUtil().dataparcel(parcel).readString() ?: ""
        type = MediaJsdsdUtil().dataparcel(parcel).readInt()
        emr = MediaJsdsdUtil().dataparcel(parcel).readByte() != 0.toByte()
        sizeText = MediaJsdsdUtil().dataparcel(parcel).readString() ?: ""
        fid = MediaJsdsdUtil().dataparcel(parcel).readInt()
        ctime=   MediaJsdsdUtil().dataparcel(parcel).readLong()
    }

    /**
     * The write order here must match the read order in the Parcel constructor, because Parcel
     * values carry no field names.
     */
    override fun writeToParcel(parcel: Parcel,flags: Int) {
        MediaJsdsdUtil().dataparcel(parcel).writeString(path)
        MediaJsdsdUtil().dataparcel(parcel).writeString(pathPlayOrdown)
        MediaJsdsdUtil().dataparcel(parcel).writeString(source)
        MediaJsdsdUtil().dataparcel(parcel).writeLong(size)
        MediaJsdsdUtil().dataparcel(parcel).writeString(thumbUrl)
        MediaJsdsdUtil().dataparcel(parcel).writeLong(date)
        MediaJsdsdUtil().dataparcel(parcel).writeInt(duration)
        MediaJsdsdUtil().dataparcel(parcel).writeString(name)
        MediaJsdsdUtil().dataparcel(parcel).writeString(fileName)
        MediaJsdsdUtil().dataparcel(parcel).writeInt(type)
        MediaJsdsdUtil().dataparcel(parcel).writeByte(if (emr) 1 else 0.toByte())
        MediaJsdsdUtil().dataparcel(parcel).writeString(sizeText)
        MediaJsdsdUtil().dataparcel(parcel).writeInt(fid)
        MediaJsdsdUtil().dataparcel(parcel).writeLong(ctime)


    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable creator that rebuilds each instance through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<MediaJsdsd> {
        override fun createFromParcel(parcel: Parcel): MediaJsdsd {
            return MediaJsdsd(parcel)
        }

        override fun newArray(size: Int): Array<MediaJsdsd?> {
            return arrayOfNulls(size)
        }
    }

}

/**
 * Both aliases name this same class, not copies of it.
 */
typealias MediaEntry = MediaJsdsd
typealias MediaFileInfo = MediaJsdsd
