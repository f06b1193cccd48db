/*
 * Turns rows from the QZ query class into MediaJsdsd items built from a single "file" column.
 * onInit must store that column's index before convert is called. convert builds the main URL from
 * baseUrl plus the column text. It then derives the file name and type, and builds a thumbnail URL
 * and a play or download URL inside thumbPath.
 */
package com.telrovik.dvCom.yh.SQLiteAiCn

import android.database.Cursor
import com.telrovik.dvCS.dvcsBean.MediaJsdsd

class AVCnmBzdConQZ(
    private val baseUrl: String,
    private val thumbPath: String,
) : AMDBClaasQZ.Converter<MediaJsdsd> {

    private var pathIndexBig = -1

    override fun onInit(cursor: Cursor) {
        pathIndexBig = cursor.getColumnIndex("file")
    }

    override fun convert(cursor: Cursor): MediaJsdsd {
        val mediaFile = MediaJsdsd()
        val string = cursor.getString(pathIndexBig)
        val split = string.split("/")
        if (split.last().split(".").contains("mp4")) {
            mediaFile.path = baseUrl + cursor.getString(pathIndexBig)
            mediaFile.pathPlayOrdown = baseUrl + cursor.getString(pathIndexBig)
        } else {
            mediaFile.path = baseUrl + cursor.getString(pathIndexBig)
            mediaFile.pathPlayOrdown = baseUrl + cursor.getString(pathIndexBig)
        }
        // fileName must be set before the thumbnail step below, which reads it.
        if (mediaFile.path.contains("/")) mediaFile.fileName =
            mediaFile.path.split("/").last()
        mediaFile.type = classifyType(mediaFile.path)
        if (mediaFile.type == 2) {
            // For example, with thumbPath "thumb/" and fileName "A1.mp4" the result is
            // baseUrl+"thumb/A1.thm". A name without the matching extension is used unchanged.
            mediaFile.thumbUrl = baseUrl + thumbPath + mediaFile.fileName.replace(".mp4", ".thm")
        } else {
            mediaFile.thumbUrl = baseUrl + thumbPath + mediaFile.fileName.replace(".jpg", ".thm")
        }
        // This replaces the play or download URL set above. It swaps every ".thm" in the thumbnail
        // URL, so "thumb/A1.thm" becomes "thumb/A1.sec".
        mediaFile.pathPlayOrdown=mediaFile.thumbUrl.replace(".thm",".sec")
        return mediaFile
    }

    private fun classifyType(path: String): Int {
        when {
            path.contains("jpg") -> return 1
            path.contains("mp4") -> return 2
        }
        return 2
    }

}
