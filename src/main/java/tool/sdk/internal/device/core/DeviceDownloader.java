/*
 * Starts camera file downloads and turns each task's numeric state changes into listener calls
 * keyed by file name. download runs a DownloadTask with this object as its listener on a new
 * thread. The listener field is volatile, so AppContext can set or clear it from another thread.
 */
package tool.sdk.internal.device.core;

import app.download.DownloadFile;
import app.download.DownloadListener;
import app.download.DownloadTask;

import com.lanterel.api.W18DLToolCallbackListener;

/**
 * Camera file downloads, one DownloadTask on its own thread, reported to the listener by file name.
 */
public class DeviceDownloader implements DownloadListener {
    volatile W18DLToolCallbackListener listener;
    private DownloadTask task;

    public void download(String url, String saveDir, String fileName) {
        // Each call replaces task, so cancel reaches only the latest download.
        task = new DownloadTask(new DownloadFile(fileName, saveDir, url, 0), this);
        new Thread(task).start();
    }

    public void cancel() {
        if (task != null) {
            task.cancelDownload2();
        }
    }

    @Override
    public void onStateChanged(int state, DownloadTask task) {
        // Read once into a local so a concurrent change cannot swap listeners mid-event; with none
        // set, the event is dropped.
        W18DLToolCallbackListener l = listener;
        if (l == null) {
            return;
        }
        DownloadFile file = task.getDownloadFile();
        switch (state) {
            case 100:
                l.downloadSuccessRtn(file.getName());
                break;
            case 101:
                l.downloadCancelRtn(file.getName());
                break;
            case 102:
                l.downloadFailRtn(file.getName());
                break;
            case 103:
                l.downloadStartRtn(file.getName());
                break;
            case 104:
                l.downloadProgressRtn(file.getName(), file.getProgress());
                break;
            case 105:
                l.downloadSpeedRtn(file.getName(), file.getSpeed());
                break;
            // Unknown states are ignored.
            default:
                break;
        }
    }
}
