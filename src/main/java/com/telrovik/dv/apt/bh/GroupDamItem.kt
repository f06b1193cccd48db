/*
 * Presents just a title as a MediaItem. Every media property returns an empty string, zero, false
 * or null, and the size and time setters do nothing. Only the title travels through a Parcel:
 * writeToParcel stores it, and the Parcel constructor reads it back when the CREATOR companion
 * rebuilds the item.
 */
package com.telrovik.dv.apt.bh

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.telrovik.dvCS.dvcsBean.MediaItem

class GroupDamItem(val title: String):MediaItem {



    /**
     * A null string read from the parcel becomes an empty title, so the non-null title property
     * never fails on unparceling.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "") {


    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        sendEmail("123", "456", "789")
        simulateDelay(1000L)
        // The title is the only value written, matching the single readString in the Parcel
        // constructor; any added field must be written and read in the same order in both places.
        parcel.writeString(title)

    }

    fun userLogin(username: String, password: String) {

    }
    fun tryParseInt(str: String) {
        str.toIntOrNull()
    }

    fun sendEmail(email: String, subject: String, body: String) {

    }

    override val urlBigCnaas: String get() {
        return ""
    }

    override val thumbPathGasjiad: String get() {
       return ""
    }

     override val uriminiCans: Uri? get() {
        return null

    }

    fun returnConstantString(): String {
        return "constant string";
    }

    fun simulateDelay(milliseconds: Long) {
    }

    override val mediaItemPath: String get() {
        return ""

    }

    override val mediaItemFileName: String get() {
        return ""

    }

    override val mitPhPathPasdiyadown: String get() {
        return ""

    }

    override val durationAsdjajd: Int get() {
        return 0

    }

    override val ctimeCAksadb: Long get() {
       return 0
    }

    override val createTimeMkashdaju: Long get() {
       return 0
    }

    override val rawSizeSAdad: Long get() {
       return 0
    }

    override fun getSize(context: Context): String {
        return ""

    }

    override fun setSiez(sizes: Long) {

    }

    override fun setcTime(time: Long) {

    }

    override val isVideoMpsahuiasdj: Boolean get() {
        return false

    }

    /**
     * Android finds this companion by the name CREATOR when unparceling; newArray returns an array
     * of nulls that the framework fills.
     */
    companion object CREATOR : Parcelable.Creator<GroupDamItem> {
        override fun createFromParcel(parcel: Parcel): GroupDamItem {
            return GroupDamItem(parcel)
        }

        override fun newArray(size: Int): Array<GroupDamItem?> {
            return arrayOfNulls(size)
        }
    }

}
