package com.telrovik.dvCom.yh

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The phone-side folders for camera media: a root folder in the public DCIM directory, named after
 * the app package, with one sub-folder per media type. Public storage lets MediaStore index the
 * files. init must run before any other call.
 */
object MediaStorage {
    private lateinit var context: Context
    private lateinit var root: File

    fun init(context: Context) {
        this.context = context.applicationContext
        root = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            context.packageName.substringAfterLast('.')
        )
    }

    /**
     * The folder for a media type: 123 video, 456 photo, 789 event, anything else the root folder.
     * The folder is created when missing.
     */
    fun getMediaFolder(type: Int = 0): File = getSaveDirectory(
        when (type) {
            123 -> "video"
            456 -> "photo"
            789 -> "event"
            else -> ""
        }
    )

    /**
     * The sub-folder of that name under the root folder ("" is the root itself), created when
     * missing.
     */
    fun getSaveDirectory(name: String): File = File(root, name).apply { mkdirs() }

    /**
     * The folder a file belongs in, chosen from its name or URL: .jpg/.jpeg photo, .mp4/.mov video,
     * "Event" event, else the root folder.
     */
    fun getFolderFor(url: String): File = getMediaFolder(
        when {
            url.contains(".jpg", true) || url.contains(".jpeg", true) -> 456
            url.contains(".mp4", true) || url.contains(".mov", true) -> 123
            url.contains("Event", true) -> 789
            else -> 0
        }
    )

    /** The path of the file with that name in the folder of the media type. */
    fun getFilePath(type: Int, name: String): String = File(getMediaFolder(type), name).absolutePath

    fun exists(type: Int, name: String): Boolean = File(getMediaFolder(type), name).exists()

    /** Whether the file exists in the folder its name belongs in (see getFolderFor). */
    fun exists(name: String): Boolean = File(getFolderFor(name), name).exists()

    /**
     * Whether the video is wider or taller than 5120 pixels (5K). Files that cannot be read as a
     * video, photos included, give false.
     */
    fun isVideo5K(path: String): Boolean {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            maxOf(width, height) >= 5120
        } catch (e: Exception) {
            false
        } finally {
            retriever.release()
        }
    }

    /** Asks MediaStore to index the files again, so added, changed or deleted files show up in albums. */
    fun scan(paths: Array<String>) {
        MediaScannerConnection.scanFile(context, paths, null, null)
    }

    /**
     * Deletes the local files and rescans their paths. Returns the paths whose file is gone
     * afterwards.
     */
    fun uploadFile(vararg paths: String): List<String> {
        val removed = paths.filter { File(it).delete() || !File(it).exists() }
        scan(paths.toList().toTypedArray())
        return removed
    }

    /**
     * Deletes the MediaStore entries of uris through the activity's ContentResolver, then the files
     * at paths. True when every file is gone; false when the resolver refuses a delete.
     */
    suspend fun remove2(activity: FragmentActivity, uris: List<Uri>, paths: Array<String>): Boolean =
        withContext(Dispatchers.IO) {
            try {
                uris.forEach { activity.contentResolver.delete(it, null, null) }
            } catch (e: SecurityException) {
                return@withContext false
            }
            uploadFile(*paths).size == paths.size
        }
}
