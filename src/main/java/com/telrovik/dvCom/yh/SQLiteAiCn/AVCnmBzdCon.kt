/*
 * Turns rows from the first query class into MediaJsdsd items whose URLs are the column text with
 * baseUrl in front. onInit must run on a cursor before convert, because convert reads columns by
 * the indices onInit stores. convert picks the play or download URL by file extension, copies the
 * size and the optional ctime, and derives the type and file name from the full path.
 */
package com.telrovik.dvCom.yh.SQLiteAiCn

import android.database.Cursor
import com.telrovik.dvCS.dvcsBean.MediaJsdsd

class AVCnmBzdCon(private val baseUrl: String) : AMDBClaas.Converter<MediaJsdsd> {

    /**
     * Every index stays -1 until onInit runs. ctime stays -1 when the query has no ctime column.
     */
    private var pathIndex = -1
    private var pathIndexBig = -1
    private var pathIndexThumb = -1
    private var dateIndex = -1
    private var sizeIndex = -1
    private var ctime = -1


    override fun onInit(cursor: Cursor) {
        pathIndexThumb = cursor.getColumnIndex("thumbpath")
        pathIndexBig = cursor.getColumnIndex("fileName")
        pathIndex = cursor.getColumnIndex("subFileName")
        sizeIndex = cursor.getColumnIndex("size")
        if (cursor.getColumnIndex("ctime") != -1) {
            ctime = cursor.getColumnIndex("ctime")
        }
    }

    override fun convert(cursor: Cursor): MediaJsdsd {
        val mediaFile = MediaJsdsd()
        // The extension test uses the last "/" segment of subFileName. "a/clip.mp4" splits into
        // ["clip","mp4"] and counts as video, but "clip.mp4x" does not.
        val string = cursor.getString(pathIndex)
        val split = string.split("/")
        if (split.last().split(".").contains("mp4")) {
            mediaFile.path = baseUrl + cursor.getString(pathIndexBig)
            // For a video, path points at fileName and the play or download URL points at
            // subFileName. Any other file uses fileName for both.
            mediaFile.pathPlayOrdown = baseUrl + cursor.getString(pathIndex)
        } else {
            mediaFile.path = baseUrl + cursor.getString(pathIndexBig)
            mediaFile.pathPlayOrdown = baseUrl + cursor.getString(pathIndexBig)
        }
        // The column is looked up again so that a query without ctime leaves mediaFile.ctime
        // untouched.
        if (cursor.getColumnIndex("ctime") != -1) {
            mediaFile.ctime = cursor.getLong(ctime)
            val string = "lfdkhgudkhdfuigf " + ctime + "  " + mediaFile.ctime
            System.out.println(string);
        }
        mediaFile.size = cursor.getLong(sizeIndex)
        mediaFile.thumbUrl = baseUrl + cursor.getString(pathIndexThumb)
        mediaFile.type = classifyType(mediaFile.path)
        // The file name is set only when the full URL contains "/", and it is the text after the
        // last one.
        if (mediaFile.path.contains("/")) mediaFile.fileName =
            mediaFile.path.split("/").last()
        return mediaFile
    }

    /**
     * This is a substring test with "jpg" checked first, so a path holding both gives 1. Anything
     * without "jpg" gives 2, whether or not it has "mp4".
     */
    private fun classifyType(path: String): Int {
        when {
            path.contains("jpg") -> return 1
            path.contains("mp4") -> return 2
        }
        return 2
    }

}
