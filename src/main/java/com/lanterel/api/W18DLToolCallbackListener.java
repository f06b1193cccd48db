package com.lanterel.api;

/**
 * Download callbacks (W18DVToolApi.setDownloadCallbackListener); each gets the file name. They
 * arrive on the download thread.
 */
public interface W18DLToolCallbackListener {
    void downloadStartRtn(String fileName);

    /** progress: fraction read, 0 to 1. */
    void downloadProgressRtn(String fileName, float progress);

    /** speed: bytes read since the previous report. */
    void downloadSpeedRtn(String fileName, long speed);

    void downloadSuccessRtn(String fileName);

    void downloadFailRtn(String fileName);

    void downloadCancelRtn(String fileName);
}
