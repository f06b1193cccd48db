package tool.sdk.internal.device.core;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.RelativeLayout;

import app.camera.dao.CameraCtrlDao;
import app.camera.sdk.core.dao.Logger;
import app.camera.sdk.core.model.state.DeviceState;
import app.download.DownloadFile;
import app.download.DownloadTask;
import app.settings.SettingsManager;

import com.lanterel.api.W18DLToolCallbackListener;
import com.telrovik.dvCSManager.CamHost;

import java.io.File;
import java.util.Locale;

/**
 * The tool context behind W18DVToolApi. The same object is CameraCtrlDao's device and the config of
 * SettingsManager and XmlMenuStore. The camera is an MStar one: control through CameraCtrlDao,
 * settings from the camera's menu and string files, files from its DCF.db.
 */
public class AppContext {
    /** The camera, for the files read here (menus, strings, DCF.db, thumbnails). */
    static String host() {
        return "http://" + CamHost.addr("192.168.1.1");
    }
    private static final String MENU_DIR = "/customer/UI/release/assets/default/raw/menu/";
    private static final String STRINGS = "/customer/UI/release/assets/default/raw/strings/strings";
    /** The nine files XmlMenuStore reads, in its order. */
    private static final String[] MENUS = {"user_menus_mode_normal_rec", "user_menus_mode_slowly_rec",
            "user_menus_mode_loop_rec", "user_menus_mode_timelapse_rec", "user_menus_mode_normal_pic",
            "user_menus_mode_auto_pic", "user_menus_mode_continue_pic", "user_menus_mode_timing_pic",
            "user_menus_setting"};
    private static final String TAG = "AppContext";
    private static AppContext instance;

    public DeviceConfig deviceConfig;
    /** One DeviceState, read under three names. */
    public DeviceState deviceState;
    public DeviceState deviceInfo;
    public DeviceState dvCtrl;
    public SettingsManager settingsManager;
    public DeviceFiles files;
    public DeviceDownloader downloader;
    public DeviceThumbs thumbs;

    private Context context;
    private CameraCtrlDao ctrl;
    private volatile boolean connected;
    /** Video stand-in: only the sizes are kept. */
    private int renderWidth;
    private int renderHeight;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * Takes an Application or an Activity. Call on a thread with a Looper (the main thread):
     * CameraCtrlDao's handler binds to it.
     */
    public void initTool(Context context) {
        this.context = context.getApplicationContext();
        Locale locale = Locale.getDefault();
        deviceConfig = new DeviceConfig(new File(this.context.getFilesDir(), "settings").getPath(),
                locale.getLanguage() + "_" + locale.getCountry());
        deviceState = deviceInfo = dvCtrl = new DeviceState();
        settingsManager = new SettingsManager(this);
        files = new DeviceFiles(new File(this.context.getCacheDir(), "DCF.db"));
        downloader = new DeviceDownloader();
        thumbs = new DeviceThumbs(files, new File(this.context.getCacheDir(), "thumbs"));
        ctrl = new CameraCtrlDao(this);
    }

    /**
     * Connects on a new thread: fetches the camera's string and menu files into the settings
     * directory, then loads the settings; onSettingsReady starts CameraCtrlDao.
     */
    public void searchDevice() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(deviceConfig.getSettingsDir());
                connected = fetch(host() + STRINGS, dir, "strings");
                if (!connected) {
                    Logger.log(TAG, "searchDevice() no camera");
                    return;
                }
                for (String menu : MENUS) {
                    fetch(host() + MENU_DIR + menu, dir, menu);
                }
                settingsManager.init();
            }
        }).start();
    }

    /** From SettingsManager.init(). */
    public void onSettingsReady() {
        ctrl.start2();
    }

    public boolean isDeviceConnected() {
        return connected;
    }

    /** Reads the camera's values, card and time again; -1 when not connected. */
    public int updateDevStatus() {
        if (!connected) {
            return -1;
        }
        ctrl.start2();
        return 0;
    }

    public void disconnectDevice() {
        connected = false;
        dvCtrl.getDVCtrl().setKeepAliveThreadOpen(false);
    }

    /** From CameraCtrlDao when the camera stops answering. */
    public void reset() {
        disconnectDevice();
    }

    /** Events from CameraCtrlDao ({"type":n}). W18DVToolApi has no event listener, so they are only logged. */
    public void send(String event) {
        Logger.log(TAG, "send() " + event);
    }

    public boolean isWifiOn() {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public int deleteDevFile(String url) {
        return dvCtrl.getDVCtrl().deleteDevFile(url);
    }

    /** Fetches the camera's file list again, on a new thread. */
    public int refreshFileData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                files.refresh();
            }
        }).start();
        return 0;
    }

    public void setDownloadCallbackListener(W18DLToolCallbackListener listener) {
        downloader.listener = listener;
    }

    // Video view and stream: the renderer that draws the camera's picture is not rebuilt. These are
    // a plain stand-in that keeps the sizes asked for and draws nothing.
    public int initVideoView(Context context, RelativeLayout root, int w, int h) {
        return changeVideoViewRatio(w, h);
    }

    public int initVideoView(Context context, RelativeLayout root, int w, int h, int x, int y) {
        return changeVideoViewRatio(w, h);
    }

    public int changeVideoViewRatio(int w, int h) {
        renderWidth = w;
        renderHeight = h;
        return 0;
    }

    public int getRenderViewRatioWidth() {
        return renderWidth;
    }

    public int getRenderViewRatioHeight() {
        return renderHeight;
    }

    public int setClearColor(float r, float g, float b, float a) {
        return 0;
    }

    public int startVideoStream(String name) {
        return 0;
    }

    public int stopVideoStream() {
        return 0;
    }

    /** No picture to cut from the stand-in: -15 (not supported). */
    public int getShotCut() {
        return -15;
    }

    public int setShotCutSize(int w, int h) {
        return 0;
    }

    /** From CameraCtrlDao when the camera's stream restarts (stand-in: nothing to redraw). */
    public void refreshRtsp() {
    }

    /** From CameraCtrlDao when a capture or recording ends (stand-in: nothing is captured here). */
    public void stopCapture() {
    }

    /** Downloads url into dir/name with DownloadTask on this thread; true when it completed. */
    static boolean fetch(String url, File dir, String name) {
        final boolean[] done = {false};
        new DownloadTask(new DownloadFile(name, dir.getPath(), url, 0), (state, task) -> {
            if (state == 100) {
                done[0] = true;
            }
        }).run();
        return done[0];
    }
}
