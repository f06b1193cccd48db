// Plain stand-in for the FFmpeg helper over MobileFFmpeg (com.arthenica:mobile-ffmpeg), which is not served.
package com.mobile.ffmpeg.util;

public class FFmpegUtils {
    /** The ffmpeg arguments for a stream-copy remux of src into dst; the mode is not interpreted here. */
    public static String[] fastVideoConvert(String src, String dst, int mode) {
        return new String[]{"-y", "-i", src, "-c", "copy", dst};
    }
}
