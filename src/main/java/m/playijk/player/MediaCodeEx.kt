/*
 * Scans every codec on the device on each call and sets two flags: whether an H.265 decoder exists
 * and whether any H.264 or H.265 codec exists. The flags only ever move from false to true. They
 * read false until checkMediaCodec has run, and repeated calls never clear them. Each codec name
 * is also logged.
 */
package m.playijk.player

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.util.Log

object MediaCodeEx {
    var isSupportMediaCodec = false
        private set
    private var hasH265Codec = false

    val isSupportH265Codec: Boolean
        // 是否含有H265硬解码
        get() = hasH265Codec

    fun checkMediaCodec() {
        val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        var supportEncodeVideoMediaCodecInfo: MediaCodecInfo? = null
        for (mediaCodecInfo in mediaCodecList.codecInfos) {
            Log.d("MediaCodeEx", "checkMediaCodec   MediaCodecInfo = " + mediaCodecInfo.name)
            // Matching is on substrings of the codec name, not on MIME types, so only names
            // containing hevc.decoder or h265.decoder count as H.265.
            if (mediaCodecInfo.name.contains("hevc.decoder")) {
                hasH265Codec = true
                isSupportMediaCodec = true
            } else if (mediaCodecInfo.name.contains("h265.decoder")) {
                hasH265Codec = true
                isSupportMediaCodec = true
            }
            // Names containing "h264" set isSupportMediaCodec as well.
            if (mediaCodecInfo.name.contains("h264")) {
                isSupportMediaCodec = true
            }
            // The first encoder that lists video/avc is recorded. The scan goes on to check the
            // remaining codecs for the flags.
            if (mediaCodecInfo.isEncoder && supportEncodeVideoMediaCodecInfo == null) {
                for (supportType in mediaCodecInfo.supportedTypes) {
                    // MIME types are compared case-insensitively.
                    if (supportType.equals("video/avc", ignoreCase = true)) {
                        supportEncodeVideoMediaCodecInfo = mediaCodecInfo
                        break
                    }
                }
                if (supportEncodeVideoMediaCodecInfo != null) {
                    continue
                }
            }
        }
        Log.d("HYH", "checkMediaCodec: =========>  hasH265Codec=$hasH265Codec")
    }
}
