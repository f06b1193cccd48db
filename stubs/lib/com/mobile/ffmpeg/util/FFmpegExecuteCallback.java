// Plain stand-in for the FFmpeg helper over MobileFFmpeg (com.arthenica:mobile-ffmpeg), which is not served.
package com.mobile.ffmpeg.util;

public interface FFmpegExecuteCallback {
    void onFFmpegStart();

    void onFFmpegSucceed(String executeOutput);

    void onFFmpegFailed(String executeOutput);

    void onFFmpegProgress(Integer progress);

    void onFFmpegCancel();
}
