/*
 * Downloads one file over HTTP into a temporary file in the target folder, then renames it into
 * place once every byte has arrived. run() first checks the entry's path, URL and name. It then
 * makes up to ten attempts, pausing five seconds after each failed one, and each attempt resumes
 * from the bytes already written by sending a Range request. Progress and speed are written back
 * into the DownloadFile, and state codes go to the optional listener when the download starts,
 * advances and ends. Another thread may call cancelDownload2() at any time, and run() polls the
 * shared volatile flag.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

import app.camera.sdk.core.dao.Logger;

public class DownloadTask implements Runnable {

    /**
     * May be null; every call to it is guarded, so a task without a listener runs with no
     * callbacks.
     */
    private DownloadListener listener;
    private DownloadFile downloadFile;

    /**
     * Volatile so that a cancel set on another thread is seen by the loop in run(); it is cleared
     * only at the end of a failed or cancelled run.
     */
    private volatile boolean cancelled = false;
    /**
     * run() does not reset this counter when it starts, and fatal errors set it straight to 10 to
     * end the retries.
     */
    private int failCount = 0;

    public DownloadTask(DownloadFile downloadFile, DownloadListener listener){
        this.downloadFile = downloadFile;
        this.listener = listener;
    }

    /**
     * Sends 101 when the user cancelled, and 102 when the retries ran out, no file size could be
     * found, or the file could not be created or renamed.
     */
    private void notifyCancelled(final File tmp) {
        Logger.log("XFDLRunnable", "cancelDownloadOpt() DL_NAME = " + downloadFile.getName());
        if (listener != null) {
            listener.onStateChanged(cancelled?101:102, this);
        }
    }

    /**
     * Only raises the flag. run() checks it just before the read loop, after each buffer of up to
     * 4096 bytes and after the stream ends, so a cancel during a connect, a blocked read or the
     * pause takes effect later.
     */
    public void cancelDownload2() {
        Logger.log("XFDLRunnable", "cancelDownload() DL_NAME = " + downloadFile.getName());
        if (cancelled == false) {
            cancelled = true;
        }
    }

    public DownloadFile getDownloadFile() {
        return downloadFile;
    }

    @Override
    public void run() {
        // Each guard returns without any listener callback, so the caller receives no state for a
        // rejected entry.
        if (downloadFile == null) {
            Logger.log("XFDLRunnable", "run() dlFile == null!");
            return;
        }
        if (downloadFile.getPath() == null || "".equals(downloadFile.getPath())) {
            Logger.log("XFDLRunnable", "run() dlFile path is null!");
            return;
        }
        if (downloadFile.getUrl() == null || "".equals(downloadFile.getUrl())) {
            Logger.log("XFDLRunnable", "run() dlFile url is null!");
            return;
        }
        if (downloadFile.getName() == null || "".equals(downloadFile.getName())) {
            Logger.log("XFDLRunnable", "run() dlFile DL_NAME is null!");
            return;
        }

        String dlPath = downloadFile.getPath();
        File pathFile = new File(dlPath);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        // For example, path "/data/dl" and name "a.mp4" give "/data/dl/a.mp4_DLTMP".
        String dlTmpPath = dlPath + File.separator + downloadFile.getName() + "_DLTMP";
        // A cancel requested before run() started is kept; the flag is cleared after run() reports it.
        File tmp = null;
        boolean success = false;
        // These are declared outside the loop so that a retry keeps the byte count and the total
        // size from earlier attempts.
        long dlSizeInSec = 0;
        long dlSizeReaded = 0;
        long fileSize = 0;
        float dlProgress = 0;
        // The loop ends on success, on a cancel, on a fatal error that sets failCount to 10, or
        // after ten failed attempts.
        while(failCount < 10) {
            Logger.log("XFDLRunnable", "run() name:" + downloadFile.getName() + " dlFailCnt:" + failCount);
            tmp = new File(dlTmpPath);
            // Only the first attempt deletes a leftover temp file, so a new run starts from zero,
            // while retries keep the file and append to it.
            if (tmp.exists() && failCount == 0) {
                Logger.log("XFDLRunnable", "run() dlFile cachefile exist now remove~~~~~");
                try {
                    tmp.delete();
                }catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("XFDLRunnable", "run() dlFile cachefile remove error!!!");
                }
            }
            if (!tmp.exists()) {
                if (tmp.getParentFile().exists() == false) {
                    tmp.getParentFile().mkdirs();
                }
                try {
                    tmp.createNewFile();
                } catch (IOException e) {
                    Logger.log("XFDLRunnable", "run() create tmp file null!!! exit while dlFailCnt:" + failCount);
                    e.printStackTrace();
                    // Setting failCount to 10 ends the retries, and the end of run() then
                    // reports 102.
                    failCount = 10;
                    break;
                }
            }
            // 103 is sent once per run, on the first attempt only.
            if (listener != null && failCount == 0) {
                listener.onStateChanged(103, this);
            }
            InputStream is = null;
            FileOutputStream fos2 = null;
            HttpURLConnection httpConnection = null;
            try {
                httpConnection = (HttpURLConnection) new URL(downloadFile.getUrl()).openConnection();
                // On a retry, dlSizeReaded still holds the bytes appended so far, and that count
                // drives the Range offset below.
                if (failCount == 0) {
                    dlSizeReaded = 0;
                }
                Logger.log("XFDLRunnable", "run() before cnt dlSizeReaded\uff1a" + dlSizeReaded + " dlFailCnt:" + failCount);
                // Append mode puts resumed bytes after the saved ones.
                fos2 = new FileOutputStream(tmp, true);
                // HTTP Header, resuming after the bytes already read
                httpConnection.setRequestProperty("User-Agent", "NetFox");
                // For example, with 20000 bytes saved the header is "bytes=20000-".
                httpConnection.setRequestProperty("RANGE", "bytes=" + dlSizeReaded + "-");
                httpConnection.setConnectTimeout(3000);
                httpConnection.setReadTimeout(5000);
                is = httpConnection.getInputStream();
                // A reply other than 206 carries the file from its first byte, so appending it
                // would duplicate data.
                if (dlSizeReaded > 0 && httpConnection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    // The server sent the whole body, so the saved bytes are replaced.
                    fos2.close();
                    fos2 = new FileOutputStream(tmp, false);
                    dlSizeReaded = 0;
                }
                // The length is read only when starting from zero. On a resumed 206 reply,
                // Content-Length counts only the remaining bytes: a 2000000-byte file with 500000
                // saved reports 1500000. Keeping the earlier fileSize keeps progress relative to
                // the whole file.
                if (failCount == 0 || dlSizeReaded == 0) {
                    // fall back to the size known by the file entry when the server reports none
                    fileSize = httpConnection.getContentLength();
                    if (fileSize <= 0) {
                        Logger.log("XFDLRunnable", "httpConnection.getContentLength() fileSize = " + fileSize + "  filename = " + downloadFile.getName());
                        fileSize = httpConnection.getContentLengthLong();
                        Logger.log("XFDLRunnable", "httpConnection.getContentLengthLong() fileSize = " + fileSize + "  filename = " + downloadFile.getName());
                        if (fileSize <= 0) {
                            fileSize = downloadFile.getFileSize();
                            Logger.log("XFDLRunnable", "dlFile.getFile_Size = " + downloadFile.getFileSize() + "  filename = " + downloadFile.getName());
                            if (fileSize <= 0) {
                                Logger.log("XFDLRunnable", "dlFile.getFile_size() <= 0 error!!! dlFailCnt:" + failCount);
                                // With no size, completeness cannot be checked, so the retries
                                // end; the finally block still closes the streams before the loop
                                // exits.
                                failCount = 10;
                                break;
                            }
                        }
                    }
                }

                long lastTime = System.currentTimeMillis();
                long lastReadfileSize = 0;
                byte[] buf = new byte[4096];
                int ret = -1;
                Logger.log("XFDLRunnable", "start download : " + downloadFile.getUrl() + " dlFailCnt:" + failCount);
                // A cancel seen here leaves the temp file with whatever earlier attempts saved and
                // reaches the 101 report without the pause.
                if (cancelled) {
                    Logger.log("XFDLRunnable", "run() canceldownload before recv while!!\uff01 dlFailCnt:" + failCount);
                    if (httpConnection != null) {
                        httpConnection.disconnect();
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (fos2 != null) {
                        try {
                            fos2.flush();
                            fos2.close();
                            // Every break in this block leaves the retry loop directly, skipping
                            // the five-second pause and the failCount increment.
                            break;
                        } catch (IOException ignored) {
                            break;
                        }
                    }
                    break;
                } else {
                    // Each read waits at most the 5000 ms read timeout; a timeout throws, and the
                    // next attempt resumes with dlSizeReaded intact.
                    while ((ret = is.read(buf)) != -1) {
                        fos2.write(buf, 0, ret);
                        dlSizeReaded = dlSizeReaded + ret;
                        long currentTime = System.currentTimeMillis();
                        // Updates happen only when more than one second has passed, so dlSizeInSec
                        // is the byte count for that window: 300000 bytes over 1.2 s is reported
                        // as 300000. fileSize is above zero here, so 500000 of 2000000 gives
                        // progress 0.25.
                        if (currentTime - lastTime > 1000) {
                            dlSizeInSec = dlSizeReaded - lastReadfileSize;
                            dlProgress = (dlSizeReaded * 1.0f / fileSize);
                            downloadFile.setProgress(dlProgress);
                            downloadFile.setSpeed(dlSizeInSec);
                            Logger.log("XFDLRunnable", "DL_NAME: " + downloadFile.getName() + "\n" +
                                    "[fileSize     = " + fileSize + "]\n" +
                                    "[dlSizeReaded = " + dlSizeReaded + "]\n" +
                                    "[dlSizeInSec  = " + dlSizeInSec + "]\n" +
                                    "[dlProgress   = " + dlProgress + "]");
                            if (listener != null) {
                                // Both codes are sent together at every update.
                                listener.onStateChanged(104, this);
                                listener.onStateChanged(105, this);
                            }
                            lastTime = currentTime;
                            lastReadfileSize = dlSizeReaded;
                        }
                        if (cancelled) {
                            Logger.log("XFDLRunnable", "run() canceldownload in recv while!!\uff01 dlFailCnt:" + failCount);
                            break;
                        }
                    }
                    // Tells a cancel break apart from a normal end of stream.
                    if (cancelled) {
                        Logger.log("XFDLRunnable", "run() canceldownload after recv while!!\uff01 dlFailCnt:" + failCount);
                        if (httpConnection != null) {
                            httpConnection.disconnect();
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (fos2 != null) {
                            try {
                                fos2.flush();
                                fos2.close();
                                break;
                            } catch (IOException ignored) {
                                break;
                            }
                        }
                        break;
                    } else {
                        // Reaching end of stream without a cancel counts as success once all
                        // bytes have arrived.
                        if (dlSizeReaded < fileSize) {
                            // The generic catch below takes this as a failed attempt, so the next
                            // try resumes from dlSizeReaded.
                            throw new IOException("stream ended at " + dlSizeReaded + " of " + fileSize);
                        }
                        success = true;
                        Logger.log("XFDLRunnable", "run()  download success after recv while~~~ dlFailCnt:" + failCount);
                        if (httpConnection != null) {
                            httpConnection.disconnect();
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (fos2 != null) {
                            try {
                                fos2.flush();
                                fos2.close();
                                break;
                            } catch (IOException ignored) {
                                break;
                            }
                        }
                        break;
                    }
                }
            } catch (SocketTimeoutException e) {
                // Each of the three catches only logs, and the loop then goes on to the pause and
                // the next attempt.
                Logger.log("XFDLRunnable", "SocketTimeoutException() DL_NAME = " + downloadFile.getName() + " error!!! dlFailCnt:" + failCount);

            }catch (ConnectTimeoutException e){
                Logger.log("XFDLRunnable", "ConnectTimeoutException() DLB_NAME = " + downloadFile.getName() + " error!!! dlFailCnt:" + failCount);
            }catch (Exception e){
                Logger.log("XFDLRunnable", "other Exception() DL_NAME = " + downloadFile.getName() + " error!!! dlFailCnt:" + failCount);
                e.printStackTrace();
            }
            finally {
                // Also runs after every break inside the try, so resources are released on each
                // exit path.
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                if (fos2 != null) {
                    try {
                        fos2.flush();
                        fos2.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            try {
                Logger.log("XFDLRunnable", "run() name:" + downloadFile.getName() + " end while dlFailCnt:" + failCount + " now sleep~~~");
                // Only failed attempts reach this point, because every success, cancel and fatal
                // path breaks out first.
                Thread.sleep(5000);
                // If the sleep is interrupted, this increment is skipped and the next attempt is
                // not counted.
                failCount = failCount + 1;
            }catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (success) {
            // The temp file is moved to path/name; if the rename fails, the report is 102 unless a
            // cancel has arrived since the loop ended.
            if (!tmp.renameTo(new File(downloadFile.getPath() + File.separator + downloadFile.getName()))) {
                notifyCancelled(tmp);
                return;
            }
            if (listener != null) {
                // 100 is sent only after the rename succeeds.
                listener.onStateChanged(100, this);
            }
        } else {
            // Every non-success exit has either cancelled set or failCount at 10 or more, so this
            // branch reports each of them.
            if (cancelled || failCount >= 10) {
                // tmp stays null only when the loop body never ran, as when failCount had already
                // reached ten in an earlier run() of this object; then nothing is reported.
                if (tmp != null) {
                    notifyCancelled(tmp);
                }
                cancelled = false;
                return;
            }
        }
    }
}
