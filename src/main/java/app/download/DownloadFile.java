package app.download;

/**
 * One file to download: the url, the directory (path) and the name it is saved under, and the
 * size to fall back on when the server gives none (0 if unknown).
 */
public class DownloadFile {
    private final String name;
    private final String path;
    private final String url;
    private final long fileSize;
    private float progress;
    private long speed;

    public DownloadFile(String name, String path, String url, long fileSize) {
        this.name = name;
        this.path = path;
        this.url = url;
        this.fileSize = fileSize;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public long getFileSize() {
        return fileSize;
    }

    /** Fraction read, 0 to 1. */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    /** Bytes read since the previous report. */
    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }
}
