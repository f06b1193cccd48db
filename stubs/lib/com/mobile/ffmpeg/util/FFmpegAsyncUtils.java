// Plain stand-in for the FFmpeg helper over MobileFFmpeg (com.arthenica:mobile-ffmpeg), which is not served.
// There is no ffmpeg to run, so every command is reported as failed. The app reaches this only after
// finding com.arthenica.mobileffmpeg.Config (AlbDownDialog.transformVideo), which is never present.
package com.mobile.ffmpeg.util;

public class FFmpegAsyncUtils {
    private FFmpegExecuteCallback callback;

    public void setCallback(FFmpegExecuteCallback callback) {
        this.callback = callback;
    }

    public void execute(String[] command) {
        if (callback == null) return;
        callback.onFFmpegStart();
        callback.onFFmpegFailed("ffmpeg is not available");
    }
}
