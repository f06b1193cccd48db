/*
 * Query-type codes and the MediaStore selection and sort strings shared by the media queries. Each
 * selection has one placeholder, a LIKE pattern for the file path.
 */
package com.telrovik.dvCom.yh

import android.provider.MediaStore

internal const val QUERY_TYPE_ALL = 1
internal const val QUERY_TYPE_VIDEO = 2
internal const val QUERY_TYPE_IMAGE = 3
internal const val QUERY_TYPE_VIDEO_IN_ALL = 4
/**
 * Matches images and videos whose path fits the pattern.
 */
internal const val SELECTION = "${MediaStore.Files.FileColumns.DATA} like ? AND (${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE} OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO})"
/**
 * Matches videos, and also files indexed with no type or as audio, so video files MediaStore did
 * not type as video are still found.
 */
internal const val SELECTION_VIDEO_IN_ALL = "${MediaStore.Files.FileColumns.DATA} like ? AND (${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_NONE} OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO} OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO})"
/**
 * Newest first.
 */
internal const val SORT_ORDER = "${MediaStore.Files.FileColumns.DATE_ADDED} desc"
