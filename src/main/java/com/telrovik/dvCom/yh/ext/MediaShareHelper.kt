/*
 * Resolves file paths to URIs and opens or shares them through Android intents. getUri is the
 * common entry point: it returns null for files that don't exist, a file URI below Android N, and
 * otherwise a MediaStore content URI that getUriFromResolver looks up. view, share and shareIs5K
 * skip files without a URI and ignore failures to start an activity, so a file that MediaStore
 * does not list is silently left out.
 */
package com.telrovik.dvCom.yh.ext

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.app.ShareCompat
import java.io.File

object MediaShareHelper {
    /**
     * Returns the MediaStore "external" Files URI built from the row's _ID, or null if no row
     * matches or the query throws.
     */
    private fun getUriFromResolver(cr: ContentResolver, pathFile: String): Uri? {
        var cursor: Cursor? = null
        return try {
            val contentUri = MediaStore.Files.getContentUri("external")
            val file = File(pathFile)
            val name = file.name
            var relativePath: String? = null
            // Android Q 及以上先按相对路径和文件名查询
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Example: "/storage/emulated/0/DCIM/Camera/a.mp4" gives relative_path
                // "DCIM/Camera/" and name "a.mp4".
                val path = file.absolutePath.replace("\\", "/")
                val para = path.lastIndexOf("/")
                if (para > 0) {
                    val filePath = path.substring(0, para)
                    if (filePath.startsWith("/storage/emulated/0")) {
                        // A file directly in the storage root gives an empty remainder, so
                        // relative_path becomes "/". Paths outside "/storage/emulated/0" leave
                        // relativePath null.
                        relativePath = filePath.substring("/storage/emulated/0".length).removePrefix("/") + "/"
                    }
                }
            }
            if (relativePath != null) {
                cursor = cr.query(
                    contentUri,
                    arrayOf(MediaStore.Files.FileColumns._ID),
                    "relative_path=? AND _display_name=?",
                    arrayOf(relativePath, name),
                    null
                )
            }
            // Falls back to matching the _data column on the exact path when there was no
            // relative-path query, it returned no cursor, or it found no row.
            if (cursor == null || !cursor.moveToFirst()) {
                cursor?.close()
                cursor = cr.query(
                    contentUri,
                    arrayOf(MediaStore.Files.FileColumns._ID),
                    "_data=?",
                    arrayOf(pathFile),
                    null
                )
            }
            if (cursor != null && cursor.moveToFirst()) {
                // _ID is in the projection, so its column index is found.
                val id = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID))
                val uri = MediaStore.Files.getContentUri("external", id.toLong())
                cursor.close()
                uri
            } else {
                cursor?.close()
                null
            }
        } catch (e: Exception) {
            cursor?.close()
            null
        } catch (t: Throwable) {
            cursor?.close()
            throw t
        }
    }

    fun getUri(context: Context, pathFile: String): Uri? {
        val file = File(pathFile)
        if (!file.exists()) return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getUriFromResolver(context.contentResolver, pathFile)
        } else {
            Uri.fromFile(file)
        }
    }

    fun view(context: Context, pathFile: String, isVideo: Boolean) {
        val uri = getUri(context, pathFile) ?: return
        val intent = Intent(Intent.ACTION_VIEW)
        intent.type = if (isVideo) "video/*" else "image/*"
        // Lets the app that opens the content URI read it without holding storage permission
        // itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setData(uri)
        try {
            context.startActivity(intent)
        } catch (ignored: Exception) {
        }
    }

    fun shareIs5K(activity: Activity, files: List<String>) {
        if (files.isEmpty()) return
        val isb = ShareCompat.IntentBuilder.from(activity)
            .setType("audio/*")
        var hasStream = false
        for (file in files) {
            val uri = getUri(activity, file) ?: continue
            isb.addStream(uri)
            hasStream = true
        }
        // When no file resolved to a URI, no chooser is shown.
        if (!hasStream) return
        try {
            activity.startActivity(isb.createChooserIntent())
        } catch (ignored: Exception) {
        }
    }

    fun share(activity: Activity, files: List<String>, isVideo: Boolean) {
        if (files.isEmpty()) return
        var isb = ShareCompat.IntentBuilder.from(activity).setType(if (isVideo && files.size == 1) "video/*" else "image/*")
        var hasStream = false
        for (file in files) {
            val uri = getUri(activity, file)
            if (uri == null) continue
            isb = isb.addStream(uri)
            hasStream = true
        }
        if (!hasStream) return
        try {
            activity.startActivity(isb.createChooserIntent())
        } catch (ignored: Exception) {
        }
    }
}
