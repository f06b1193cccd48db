/*
 * Reads MediaStore rows under a folder path into MediaItem lists, and looks up the content URI of
 * one file by its path. The list lookups go through query, which picks a projection and a
 * selection from the query type, walks the cursor newest first and maps each row to a MediaItem.
 * Files indexed with no type or as audio count as video when their name ends in .mp4 or .mov.
 * Cursors are closed on every path, and failures while reading them are swallowed rather than
 * thrown.
 */
package com.telrovik.dvCom.yh

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

class MediaRepository(private val context: Context) {

    /**
     * One MediaStore row: length is the SIZE column, and date is DATE_ADDED in milliseconds.
     * Duration is 0 for non-video rows. mediaType stays -1 unless the query read MEDIA_TYPE, and
     * uri stays null below Android 11.
     */
    data class MediaItem(
        val path: String,
        val name: String,
        val length: Long,
        val date: Long,
        val duration: Int,
        val isVideo: Boolean,
        var uri: Uri? = null, var mediaType: Int = -1
    )

    /**
     * Videos under the path prefix from the Files table. Rows indexed with no type or as audio
     * stay in the list, but count as video only with an .mp4 or .mov name.
     */
    fun getVideosInAllMedia(path: String): List<MediaItem> {
        return query(context, MediaStore.Files.getContentUri("external"), path, QUERY_TYPE_VIDEO_IN_ALL)
    }

    /**
     * Images under the path prefix from the Images table; each has isVideo false and duration 0.
     */
    fun getImages(path: String): List<MediaItem> {
        return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path, QUERY_TYPE_IMAGE)
    }


    /**
     * Finds the row among video, audio and untyped files whose DATA matches filePath as a LIKE
     * pattern, so % and _ act as wildcards and ASCII case is ignored. Returns the audio or video
     * collection URI by media type, else a Files URI. With several matches the newest wins.
     * Returns null when there is no cursor, no match or a read failure.
     */
    fun getMediaUri2(filePath: String): Uri? {

        val videoPath = MediaStorage.getMediaFolder(123).absolutePath

        var fff = videoPath
        if (fff.isNotEmpty()) {
            fff += "%"
        }
        val videoProjection = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.DURATION,
            MediaStore.Files.FileColumns.MEDIA_TYPE
        )

        val uri = MediaStore.Files.getContentUri("external")
        val cursor = context.contentResolver.query(
            uri, videoProjection, SELECTION_VIDEO_IN_ALL, arrayOf(filePath), SORT_ORDER,
        ) ?: return null
        try {
            if (!cursor.moveToNext()) {
                return null
            }

            val mediaType = cursor.getInt((cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)))

            val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID))

            System.out.println(" QUERY_TYPE_VIDEO_IN_ALL  mediaType=$mediaType  ")

            // Unlike query, this choice does not depend on the Android version.
            return when (mediaType) {
                MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO -> {
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
                }

                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> {
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                }

                else -> {
                    ContentUris.withAppendedId(uri, id)
                }
            }

        } catch (e: Exception) {
            return null
        } finally {
            try {
                cursor.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Runs one MediaStore query and maps every row to a MediaItem. queryType picks the projection,
     * the selection and the column constants read. filterPath becomes a prefix pattern on DATA.
     */
    private fun query(context: Context, contentUri: Uri, filterPath: String, queryType: Int): List<MediaItem> {

        // QUERY_TYPE_ALL and QUERY_TYPE_VIDEO_IN_ALL need MEDIA_TYPE and DURATION, so they take
        // the Files columns. Any type other than the named ones gets the image projection.
        val projection = when (queryType) {
            QUERY_TYPE_ALL -> arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DURATION,
                MediaStore.Files.FileColumns.MEDIA_TYPE
            )

            QUERY_TYPE_VIDEO_IN_ALL -> arrayOf(
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DURATION,
                MediaStore.Files.FileColumns.MEDIA_TYPE
            )

            QUERY_TYPE_VIDEO -> arrayOf(
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DATE_ADDED,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.SIZE
            )

            else -> {
                arrayOf(
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DATE_ADDED,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.SIZE
                )
            }
        }

        // Example: /sdcard/DCIM/cam/video becomes /sdcard/DCIM/cam/video%, matching files in that
        // folder and its sub-folders, and also in sibling folders whose name starts with video.
        val args = if (filterPath.isEmpty()) null else arrayOf("$filterPath%")
        // Plain path filter for QUERY_TYPE_VIDEO and QUERY_TYPE_IMAGE. The two Files-table types
        // swap in a selection that also filters on MEDIA_TYPE.
        var selection = "${MediaStore.Files.FileColumns.DATA} like ?"

        if (queryType == QUERY_TYPE_ALL) {
            selection = SELECTION
        } else if (queryType == QUERY_TYPE_VIDEO_IN_ALL) {
            selection = SELECTION_VIDEO_IN_ALL
        }

        System.out.println("hnjakdhnsjkadnh 1 " + projection[0])
        val cursor = context.contentResolver.query(
            contentUri,
            projection,
            selection,
            args,
            SORT_ORDER,
        )

        System.out.println("hnjakdhnsjkadnh 2 $cursor")

        // No cursor from the resolver gives an empty list.
        cursor ?: return emptyList()

        val list = ArrayList<MediaItem>()
        // These are kept across rows and reassigned only for the Files-table types. For
        // QUERY_TYPE_VIDEO and QUERY_TYPE_IMAGE, mediaType stays -1 and isVideo keeps its start
        // value, true or false.
        var mediaType = -1
        var isVideo = queryType == QUERY_TYPE_VIDEO || queryType == QUERY_TYPE_VIDEO_IN_ALL
        var duration = 0
        try {
            while (cursor.moveToNext()) {
                val id: Long
                val path: String
                val date: Long
                val name: String
                val length: Long
                if (queryType == QUERY_TYPE_VIDEO) {
                    id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID))
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA))
                    date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED))
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME))
                    length = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE))
                } else if (queryType == QUERY_TYPE_VIDEO_IN_ALL) {
                    id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID))
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA))
                    date = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED))
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME))
                    length = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE))
                    mediaType = cursor.getInt((cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)))
                } else {
                    // Image column names are the same strings as the Files ones, so this branch
                    // also reads QUERY_TYPE_ALL rows.
                    id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                    date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED))
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME))
                    length = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.SIZE))
                }

                // For QUERY_TYPE_ALL a row is video only when MediaStore indexed it as video.
                if (queryType == QUERY_TYPE_ALL) {

                    mediaType = cursor.getInt((cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)))
                    System.out.println(" QUERY_TYPE_ALL  mediaType=$mediaType  ")
                    isVideo = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO

                } else if (queryType == QUERY_TYPE_VIDEO_IN_ALL) {

                    mediaType = cursor.getInt((cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)))
                    System.out.println(" QUERY_TYPE_VIDEO_IN_ALL  mediaType=$mediaType  ")

                    isVideo = true
                    // Files not indexed as video count as video when the name has a video extension
                    if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_NONE || mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) {
                        // Example: clip.MOV indexed with no type gives true; song.mp3 indexed as
                        // audio gives false.
                        isVideo = name.endsWith(".mp4", true) || name.endsWith(".mov", true)
                    }
                }

                if (isVideo) {
                    // DURATION is in milliseconds. Every projection that can reach this line
                    // includes it, since image queries never set isVideo.
                    duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION))
                } else {
                    duration = 0
                }

                System.out.println("lkdjfksldfjslk  1 $path")

                var uri: Uri? = null
                // URIs are built only on Android 11 and later; older versions leave uri null. Rows
                // without a read MEDIA_TYPE keep -1, so they get contentUri plus the id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    uri = when (mediaType) {
                        MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO -> {
                            ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
                        }

                        MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO -> {
                            ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                        }

                        else -> {
                            ContentUris.withAppendedId(contentUri, id)
                        }
                    }
                }
                System.out.println("lkdjfksldfjslk  2 $path")

                // Example: DATE_ADDED 60 is stored as date 60000.
                list.add(
                    MediaItem(
                        path = path,
                        name = name,
                        length = length,
                        // DATE_ADDED is stored in seconds
                        date = date * 1000,
                        duration = duration,
                        isVideo = isVideo,
                        uri = uri,
                        mediaType = mediaType
                    )
                )
            }
        } catch (e: Exception) {
        } finally {
            // The cursor is closed even after a read failure. The failure is dropped, so the
            // caller gets the rows added before it, possibly none.
            try {
                cursor.close()
            } catch (e: Exception) {
            }
        }

        return list
    }


}
