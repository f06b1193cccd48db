package app.camera.sdk.core.model.state;

import com.lanterel.api.DVCtrlApi;

import java.util.Map;

import org.json.JSONObject;

/**
 * What CameraCtrlDao knows of the camera. AppContext serves it as deviceState, deviceInfo and
 * dvCtrl.
 */
public class DeviceState {
    /** Work mode 0-7: 0 normal, 1 slow, 2 loop, 3 lapse recording; 4 single, 5 auto, 6 burst, 7 timed photo. */
    public int mode;
    public int curModeCapture;
    public int curModeRecord;
    /** Camera.Menu.* key to value, as last read from the camera; null before the first reply. */
    public Map<String, String> values;
    public boolean recording;
    public boolean capturing;
    /** Seconds. */
    public int recordingTime;
    public int recordLoopMax;
    public int captureTime;
    public int captureMotionTime;
    public int captureTimerTime;
    public int captureAutoTime;
    /** Bytes. */
    public long tfTotal;
    public long tfLeft;
    public int battery;

    private DVCtrlApi api;

    public void setApi(DVCtrlApi api) {
        this.api = api;
    }

    public DVCtrlApi getDVCtrl() {
        return api;
    }

    /** The camera's Camera.Menu.* values; empty before the first reply. */
    public JSONObject getDevInfos() {
        Map<String, String> v = values;
        return v == null ? new JSONObject() : new JSONObject(v);
    }
}
