package app.download;

public interface DownloadListener {
    /**
     * state: 100 done, 101 cancelled, 102 failed, 103 started, 104 progress, 105 speed.
     */
    void onStateChanged(int state, DownloadTask task);
}
