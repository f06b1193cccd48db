/*
 * Turns a camera's XML file listing into MediaJsdsd entries whose paths and thumbnail URLs are
 * prefixed with host. onConvert walks each file element, and convertToMedia reads its name and
 * child tags. parseType picks photo (1) or video (2) from the extension, and getThumbUrl builds
 * the thumbnail path for videos. Entries with any other extension are skipped.
 */
package com.telrovik.MstCS

import com.telrovik.dvCS.dvcsBean.MediaJsdsd
import com.telrovik.dvCom.yh.httpTolNoe.HtProlFg

import java.io.File
import java.text.SimpleDateFormat

import org.jsoup.Jsoup
import org.jsoup.nodes.Element

class MSmfc(private val host: String) :
    HtProlFg.Converter<List<MediaJsdsd>> {
    private val dateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    //以/mnt开头的路径直接拼在/thumb后面
    //以/开头的其他路径去掉第一段再拼在/thumb后面
    //其他情况取第一个/之后的部分拼在/thumb/后面

    private fun getThumbUrl(name: String): String {
        // For example, "/mnt/sd/a.ts" gives "/thumb/mnt/sd/a.ts" and "/SD/Normal/a.ts" gives
        // "/thumb/Normal/a.ts". "/a.ts" has no second slash and falls through to "/thumb/a.ts". A
        // name without any slash is appended whole after "/thumb/".
        return buildString {
            append("/thumb")
            if (!name.startsWith("/mnt")) {
                if (name.startsWith("/")) {
                    val index = name.indexOf("/", startIndex = 1)
                    if (index != -1) {
                        append(name.substring(index))
                        return@buildString
                    }
                } else {
                    append("/" + name.substringAfter("/"))
                    return@buildString
                }
            }
            append(name)
        }
    }

    override fun onConvert(content: String?): List<MediaJsdsd> {
        content ?: return listOf()

        val document = Jsoup.parse(content)
        // This is a case-sensitive text search, while Jsoup's HTML parser lowercases tag names, so
        // select("file") also matches <File>.
        val hasPhoto = content.indexOf("<Photo>") != -1
        val list = mutableListOf<MediaJsdsd>()

        val elements = document.select("file")
        for (element in elements) {
            val media = element.convertToMedia() ?: continue
            //照片列表中出现视频时返回空列表
            if (media.type == 2) {
                if (hasPhoto) {
                    return emptyList()
                }
            }
            list.add(media)
        }
        return list
    }

    /**
     * 获取文件名称
     */
    fun getFileName(path: String): String {
        val separator = File.separatorChar
        // Cuts at the last separator, which is '/' on Android, so "x/y/b.jpg" gives "b.jpg".
        val dotIndex = path.lastIndexOf(separator)
        return if (dotIndex == -1) {
            //没有分隔符，直接返回
            path
        } else {
            //拿到文件全名
            path.substring(dotIndex + 1)
        }
    }

    private fun Element.convertToMedia(): MediaJsdsd? {
        val name = getElementsByTag("name").text()
        val type = parseType(name)
        if (type == -1) return null

        return MediaJsdsd().also { media ->
            media.path = host + name
            media.source = media.path
            media.fileName = getFileName(media.path)
            media.type = type
            // Videos get a thumbnail from the camera's thumb path, while photos use their own file
            // URL.
            media.thumbUrl =
                if (media.type == 2) host + getThumbUrl(name) else media.source
            val children = children()
            for (child in children) {
                val tag = child.tagName()
                when (tag) {
                    "time" -> {
                        media.date = child.text().toTimestamp()
                    }

                    "size" -> {
                        media.size = child.text().toLongOrNull() ?: 0
                    }

                    "format" -> {
                        // A missing or unparsable time becomes 0.1, which is then raised to at
                        // least 1 and truncated, so "12.7" gives 12 and "" gives 1.
                        media.duration = (child.attr("time").toFloatOrNull() ?: 0.1f)
                            .coerceAtLeast(1f)
                            .toInt()
                    }

                    else -> {}
                }
            }
        }
    }

    private fun parseType(path: String): Int {
        // Case is ignored, so "a.JPG" gives 1. A name without a dot is compared whole and gives
        // -1.
        return when (path.substringAfterLast(".").lowercase()) {
            "jpg" -> 1
            "ts", "mp4", "mov" -> 2
            else -> -1
        }
    }

    private fun String.toTimestamp(): Long {
        try {
            val localDate = dateFormat.parse(trim())
            return localDate.time
        } catch (e: Exception) {
        }
        // Any parse failure leaves the date at 0.
        return 0
    }
}
