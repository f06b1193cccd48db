package tool.sdk.internal.device.core;

import app.camera.sdk.core.dao.Logger;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Thumbnails of the camera's files (DCF.db thumbpath), fetched on a new thread into a cache
 * directory under the thumbnail's own name.
 */
public class DeviceThumbs {
    private final DeviceFiles files;
    private final File dir;
    private volatile boolean stopped;

    DeviceThumbs(DeviceFiles files, File dir) {
        this.files = files;
        this.dir = dir;
    }

    /** The thumbnails of the files index .. index+count-1. */
    public void getFileExtInfos(int index, int count, String fileType, String fileName, String userData, String callBackUrl) {
        fetch(files.getFilesOrderByTimeIndexAndLength(index, count), null);
    }

    /** The thumbnail of the file whose path ends with fileName. */
    public void getFileExtInfos(String fileType, String fileName, String userData, String callBackExtInfoUrl) {
        fetch(files.getAllFilesOrderByTimeDesc(), fileName);
    }

    /** Nothing in the app shows what this answers or to whom; it is only logged. */
    public void getFileExtInfosFileSize(String extCmd, String fileType) {
        Logger.log("DeviceThumbs", "getFileExtInfosFileSize() " + extCmd + " " + fileType);
    }

    /** Stops a running fetch after the current thumbnail. */
    public int stopGetThumbs() {
        stopped = true;
        return 0;
    }

    public int cleanCache() {
        File[] all = dir.listFiles();
        if (all != null) {
            for (File f : all) {
                f.delete();
            }
        }
        return 0;
    }

    private void fetch(final JSONArray list, final String fileName) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.length() && !stopped; i++) {
                    JSONObject file = list.optJSONObject(i);
                    String thumb = file.optString("thumbpath");
                    if (fileName == null || file.optString("fileName").endsWith(fileName)) {
                        AppContext.fetch(AppContext.host() + thumb, dir, new File(thumb).getName());
                    }
                }
            }
        }).start();
    }
}
