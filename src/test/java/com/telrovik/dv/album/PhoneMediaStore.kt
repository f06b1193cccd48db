/*
 * Answers MediaStore queries from an in-memory SQLite table that mirrors the files under DCIM.
 * Each query first calls index, which removes rows whose path is no longer a file and inserts rows
 * for new files. Because _data is unique and inserts ignore conflicts, a file already indexed
 * keeps its row, so its _id stays the same between queries. Image URIs are narrowed to
 * media_type=1. delete by id removes the file on disk and its row, while insert and update change
 * nothing.
 */
package com.telrovik.dv.album

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * Stand-in for the phone's MediaStore (Robolectric has none): answers the app's queries on the files table from
 * what is in DCIM at the time of the query, as if the media scanner had indexed every file there.
 */
class PhoneMediaStore : ContentProvider() {
    /**
     * Created on first use; SQLiteDatabase.create(null) is in memory, so the table lasts only as
     * long as this provider object.
     */
    private val db by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, date_added INT, _display_name TEXT, " +
                    "_size INT, mime_type TEXT, duration INT, media_type INT, relative_path TEXT)")
        }
    }

    override fun onCreate() = true

    private fun index() {
        val files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).walk().filter { it.isFile }.toList()
        // One placeholder per current file; every row whose path is not among them is deleted.
        db.delete("files", "_data NOT IN (${files.joinToString(",") { "?" }})", files.map { it.path }.toTypedArray())
        for (f in files) {
            // The extension check ignores case, so ".MP4" counts as video; any other file is typed
            // as a JPEG image.
            val video = f.name.endsWith(".mp4", true) || f.name.endsWith(".mov", true)
            // CONFLICT_IGNORE leaves an existing row untouched, so its _id, date_added and _size
            // stay as first indexed even if the file changed.
            db.insertWithOnConflict("files", null, ContentValues().apply {
                put("_data", f.path)
                // lastModified is in milliseconds; date_added is stored in seconds.
                put("date_added", f.lastModified() / 1000)
                put("_display_name", f.name)
                put("_size", f.length())
                put("mime_type", if (video) "video/mp4" else "image/jpeg")
                put("duration", 0)
                put("media_type", if (video) MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO else MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
                // For a file at DCIM/Movie/x.mp4 this gives "DCIM/Movie/".
                put("relative_path", "DCIM/" + f.parentFile!!.relativeTo(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)).path + "/")
            }, SQLiteDatabase.CONFLICT_IGNORE)
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        index()
        // the images table is the files table's images
        val images = uri.pathSegments.contains("images")
        // For example, selection "_id=?" on an images URI becomes "(_id=?) AND media_type=1". With
        // neither part, the empty string becomes null below and all rows match.
        val where = listOfNotNull(selection?.let { "($it)" }, if (images) "media_type=1" else null).joinToString(" AND ")
        return db.query("files", projection, where.ifEmpty { null }, args, null, null, sort)
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        // A last segment that is not a number deletes nothing and returns 0.
        val id = uri.lastPathSegment?.toLongOrNull() ?: return 0
        val path = db.query("files", arrayOf("_data"), "_id=?", arrayOf("$id"), null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else return 0 }
        // The file is removed first; the returned count is the number of rows deleted.
        File(path).delete()
        return db.delete("files", "_id=?", arrayOf("$id"))
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
