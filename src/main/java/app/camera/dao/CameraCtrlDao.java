/*
 * Drives a networked camera over HTTP and UDP and exposes it to the app through a nested
 * control-API object registered on the shared DeviceState. Requests are built as Config.cgi URLs
 * and sent by sendCmd2, each on its own thread. Successful replies go to dispatchResponse, which
 * routes them to parsers that fill DeviceState and post handler messages. Repeated failures send
 * event 8196 and reset the device. A UDP listener turns camera notifications into state changes,
 * while a companion thread sends a StreamStatus keep-alive every two seconds. start2 begins a
 * session by requesting menus, time sync and card info in parallel.
 */
package app.camera.dao;

import app.camera.sdk.core.dao.Logger;
import tool.sdk.internal.device.core.AppContext;
import app.camera.sdk.core.model.Command;
import app.camera.sdk.core.model.state.DeviceState;
import app.settings.SettingsManager;
import app.settings.store.XmlMenuStore;
import app.camera.sdk.core.util.net.UrlEncoder;

import android.os.Handler;
import android.os.Message;

import com.lanterel.api.DVCtrlApi;
import com.telrovik.dvCSManager.CamHost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the connection flags for one camera session. The flags are plain fields that the handler
 * thread, per-request worker threads, the UDP thread and API callers all read and write. The inner
 * DvCtrlApiImpl checks them to decide whether an operation is accepted (0) or refused (-11 and
 * similar codes).
 */
public class CameraCtrlDao implements DeviceStatus {
    /**
     * Shared state model: the response parsers and UDP handler write into it, and the API getters
     * read it back.
     */
    private DeviceState state;
    private AppContext device;
    private SettingsManager store;
    /**
     * Menu source obtained by casting the settings manager's source. It supplies the lookups from
     * target to tag, tag to command and tag to allowed values, plus the menu list whose length
     * respGetAllMenusValues2 waits on.
     */
    private XmlMenuStore settings;
    private DvCtrlApiImpl api;

    /*临时变量*/
    private boolean photoBusy = false;
    /**
     * Set by abort when a recording stop is requested and cleared by respRecordVideoEnd2; while it
     * is set, abort refuses a second stop with -11.
     */
    private boolean stopPending = false;
    /**
     * Volatile because worker threads poll it in 200 ms loops. It is true from a UDP rtsp status 0
     * until status 1. While it is true, launch is refused and the end-of-capture, end-of-record
     * and mode-change follow-ups keep waiting.
     */
    private volatile boolean rtspDisabled = false;
    /**
     * True from the moment changeMode sends a new mode until the delayed thread in respChangeMode2
     * clears it; it blocks launch, changeMode and several setters.
     */
    private boolean modeChanging = false;
    /**
     * Set when a recording ends and cleared by handler message 12297 one second later, so launch
     * returns -11 during that second.
     */
    private boolean recordCooldown = false;
    /**
     * initPending and the three ready flags below form the start2 handshake. checkAllReady clears
     * initPending and posts one state update only when menus, card info and time sync have all
     * replied.
     */
    private boolean initPending = false;
    private boolean menusReady = false;
    private boolean sdInfoReady = false;
    private boolean timeSynced = false;

    /**
     * Guards setKeepAliveThreadOpen so only one open/close toggle runs at a time; it is cleared
     * 500 ms after the toggle thread has done its work.
     */
    private boolean keepAliveRunning = false;

    /**
     * Static, so every instance shares it. It stops a second listener pair from starting and is
     * also the loop condition for the UDP receive and keep-alive threads.
     */
    private static boolean udpRunning = false;
    /**
     * Kept as a field so setKeepAliveThreadOpen(false) can close it, which unblocks a pending
     * receive.
     */
    private DatagramSocket udpSocket = null;

    /**
     * Consecutive-failure counter shared by all request threads. Any successful reply resets it to
     * 0, and reaching maxFailCount sends event 8196 and calls device.reset(). For example, five
     * failed requests with no success between them trigger the reset on the fifth.
     */
    private int failCount = 0;
    private int maxFailCount = 5;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * every case below runs on that thread. Worker and UDP threads post these codes instead of
     * calling the methods directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 12288 pushes a state-changed event to the app; most state updates in this class
                // reach the app through this code.
                case 12288:
                    notifyStateChanged();
                    break;
                // 12289 re-reads the card sizes; it is posted after format or SD status
                // notifications and after each capture or recording ends.
                case 12289:
                    reqSDCardInfo();
                    break;
                case 12290:
                    respTakePhotoEnd2();
                    break;
                // 12293 drives the per-second recording counter; onSecondTick reposts it itself
                // while the mode keeps counting.
                case 12293:
                    onSecondTick();
                    break;
                case 12294:
                    respRecordVideoEnd2();
                    break;
                // 12295 carries the event type in arg1 and is posted by sendBroadcastMsg.
                case 12295:
                    int type = msg.arg1;
                    sendDeviceEvent(type);
                    break;
                // 12296 stops capture on the device context. It is posted when a single shot is
                // launched, when a countdown reaches 0 and when a recording that has counted time
                // ends.
                case 12296:
                    device.stopCapture();
                    break;
                // 12297 ends the one-second cooldown that respRecordVideoEnd2 starts.
                case 12297:
                    recordCooldown = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Casts the context's state and the settings source to concrete types, so both must really be
     * those types. Registering api on the state is how callers reach DvCtrlApiImpl.
     */
    public CameraCtrlDao(AppContext device) {
        Logger.log("XFCtrlDao_MSTAR01");

        /*类变量*/
        state = (DeviceState) device.deviceState;
        this.device = device;

        /*菜单*/
        store = device.settingsManager;
        settings = (XmlMenuStore) store.getSource();

        /*外部交互接口*/
        api = new DvCtrlApiImpl();
        state.setApi(api);
    }

    /**
     * 发送事件回调
     *
     * @param type 事件类型
     */
    private void sendDeviceEvent(int type) {
        Logger.log("XFCtrlDao_MSTAR01");
        // The app receives a single-field JSON message {"type":N} through device.send; the catch
        // only logs.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        device.send(jobj.toString());
    }

    /**
     * 通知状态变化
     */
    private void notifyStateChanged() {
        Logger.log("XFCtrlDao_MSTAR01");
        // Sends the same single-field message as sendDeviceEvent, with the fixed type 53000.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("type", 53000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        device.send(jobj.toString());
    }

    /**
     * 每秒执行
     */
    private void onSecondTick() {
        // Modes 0 to 3 count one second and reschedule the tick 1000 ms later. Any other mode
        // returns without rescheduling or notifying, which ends the chain until 12293 is posted
        // again.
        switch (state.mode) {
            case 0:
            case 1:
            case 3:
                handler.sendEmptyMessageDelayed(12293, 1000);
                state.recordingTime++;
                break;
            // In mode 2 the counter wraps. With recordLoopMax 3 it goes 1, 2, and then 3 is reset
            // to 0, so the maximum itself is never reported.
            case 2:
                handler.sendEmptyMessageDelayed(12293, 1000);
                state.recordingTime++;
                if (state.recordingTime == state.recordLoopMax) {
                    state.recordingTime = 0;
                }
                break;
            default:
                return;
        }
        notifyStateChanged();
    }

    /**
     * 根据key获取属性的ID
     *
     * @param key
     * @return
     */
    private String getTagForKey(String key) {
        // Maps a menu tag to the property name used in a set request; callers treat null as an
        // unknown tag.
        return settings.getTagCommands().get(key);
    }

    /**
     * 根据target返回属性ID
     *
     * @param key
     * @return
     */
    private String getTagForTarget(String key) {
        // Maps a Camera.Menu.* name, the same key used in state.values, to its menu tag.
        return settings.getTagTargets().get(key);
    }

    /**
     * 根据ID和索引获取JSON的value
     *
     * @param key 属性ID
     * @param pos 索引
     * @return
     */
    private String getTagValueAt(String key, int pos) {
        // Returns "" instead of throwing when pos is past the end. For example, a list of 3 values
        // with pos 3 gives "", which setByTagAndIndex2 and setModeResolutionValue reject with -1.
        ArrayList<String> aryString = settings.getTagValues().get(key);
        return aryString.size() > pos ? aryString.get(pos) : "";
    }

    /**
     * 根据属性名返回实际的索引
     *
     * @param target
     * @return
     */
    private int getIndexByTarget2(String target) {
        // Finds the position of the target's current value, from the last menu refresh, in the
        // tag's allowed-value list. With allowed values ["1MIN","3MIN","5MIN"] and current value
        // "3MIN" the result is 1. Returns -1 for a missing tag, an empty list or a value not in
        // the list. state.values is read directly, so it must already exist.
        String tag = getTagForTarget(target);
        if (tag == null || "".equals(tag)) {
            Logger.log("XFCtrlDao_MSTAR01", "getIndexByTarget() target:" + target + " tag null error!!!");
            return -1;
        }
        String value = state.values.get(target);
        ArrayList<String> aryString = settings.getTagValues().get(tag);
        if (aryString == null || aryString.size() <= 0) {
            Logger.log("XFCtrlDao_MSTAR01", "getIndexByTarget() tag:" + tag + " target: " + target
                    + " aryString null error!!!");
            return -1;
        }
        int index = -1;
        for (int i = 0, size = aryString.size(); i < size; i++) {
            // equals is called on the list entry, so a null current value never matches and the
            // result stays -1.
            if (aryString.get(i).equals(value)) {
                index = i;
                break;
            }
        }
        Logger.log("XFCtrlDao_MSTAR01", "getIndexByTarget() tag:" + tag + " target: " + target + " value:"
                + value + " index:" + index);
        return index;
    }

    /**
     * 获取指定属性的语言
     *
     * @param target 属性名
     * @return
     */
    private String getValueLanByTarget2(String target) {
        // Resolves the same index as getIndexByTarget2, then returns the display string at that
        // index in the menu's "values" JSON array. Each failed step returns "", and a JSON array
        // shorter than the index also leaves "".
        String tag = getTagForTarget(target);
        if (tag == null || "".equals(tag)) {
            Logger.log("XFCtrlDao_MSTAR01", "getValueLanByTarget() tag:" + tag + " tag null error!!!");
            return "";
        }
        String value = state.values.get(target);
        ArrayList<String> aryString = settings.getTagValues().get(tag);
        if (aryString == null || aryString.size() <= 0) {
            Logger.log("XFCtrlDao_MSTAR01", "getValueLanByTarget() tag:" + tag + " target: " + target
                    + " aryString null error!!!");
            return "";
        }
        int index = -1;
        for (int i = 0, size = aryString.size(); i < size; i++) {
            if (aryString.get(i).equals(value)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            Logger.log("XFCtrlDao_MSTAR01", "getValueLanByTarget() target:" + target + " value:" + value
                    + " index < 0 error!!!");
            return "";
        }
        // The menu's "values" array is read at the position found in the tag's value list, so the
        // two lists must be in the same order for the label to match.
        JSONObject menu = store.getMenu(tag);
        String valueLan = "";
        try {
            JSONArray jsarr = menu.getJSONArray("values");
            if (jsarr.length() > index) {
                valueLan = (String) jsarr.get(index);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.log("XFCtrlDao_MSTAR01", "getValueLanByTarget() tag:" + tag + " target: " + target + " value:"
                + value + " index:" + index + " valueLan:" + valueLan);
        return valueLan;
    }

    /**
     * 根据属性和索引设置属性
     *
     * @param key 属性ID
     * @param pos 索引
     * @return
     */
    private int setByTagAndIndex2(String key, int pos) {
        // Here key is a menu tag, not a Camera.Menu name: it is turned into the property name and
        // the value at pos, and a set request is sent. A return of 0 only means the request thread
        // was started. The reply later reaches dispatchResponse, whose generic set branch re-reads
        // all menus.
        String command = getTagForKey(key);

        if (command == null || "".equals(key)) {
            Logger.log("XFCtrlDao_MSTAR01", "setByTagAndIndex() tag:" + key + " index:" + pos
                    + " command null error!!!!");
            return -1;
        }
        String value = getTagValueAt(key, pos);
        if (value == null || "".equals(value)) {
            Logger.log("XFCtrlDao_MSTAR01", "setByTagAndIndex() tag:" + key + " index:" + pos
                    + " value null error!!!!");
            return -1;
        }
        String url = "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=set&property=" + command
                + "&value=" + value;
        sendCmd2("set", command, url);
        return 0;
    }

    /**
     * 切换到指定模式
     *
     * @param pos 模式索引
     */
    private void sendChangeMode(int pos) {
        // The index becomes MODEn through modeName, so indexes outside 0-7 are sent as MODE0. The
        // reply is handled by respChangeMode2.
        Logger.log("XFCtrlDao_MSTAR01");
        String url = "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=set&property=sysworkmode&value=" +
                modeName(pos);
        sendCmd2("set", "sysworkmode", url);
    }

    /**
     * 要求开始或停止录像
     *
     * @param bStart
     * @return
     */
    private int reqRecordVideo2(boolean bStart) {
        // Start and stop both use property Video, whose reply dispatchResponse ignores. The end of
        // a recording is learned from the UDP rec notification.
        Logger.log("XFCtrlDao_MSTAR01", "reqRecordVideo()");
        String url = "";
        if (bStart) {
            url = "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=set&property=Video&value=recordon";
        } else {
            url = "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=set&property=Video&value=recordoff";
        }
        sendCmd2("set", "Video", url);
        return 0;
    }

    /**
     * 根据模式名称返回索引
     *
     * @param mode
     * @return
     */
    private int modeFromName(String mode) {
        // Inverse of modeName for MODE0 to MODE7. Any other string, such as "MODE8", falls back to
        // 0. mode must be non-null, which updateValues2 checks before calling.
        int i;
        if (mode.equals("MODE0")) {
            i = 0;
        } else if (mode.equals("MODE1")) {
            i = 1;
        } else if (mode.equals("MODE2")) {
            i = 2;
        } else if (mode.equals("MODE3")) {
            i = 3;
        } else if (mode.equals("MODE4")) {
            i = 4;
        } else if (mode.equals("MODE5")) {
            i = 5;
        } else if (mode.equals("MODE6")) {
            i = 6;
        } else if (mode.equals("MODE7")) {
            i = 7;
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * 根据索引返回模式名称
     *
     * @param i
     * @return
     */
    private String modeName(int i) {
        // Out-of-range indexes map to MODE0, so modeFromName(modeName(i)) gives back i only for 0
        // to 7.
        String mode;
        switch (i) {
            case 0:
                mode = "MODE0";
                break;
            case 1:
                mode = "MODE1";
                break;
            case 2:
                mode = "MODE2";
                break;
            case 3:
                mode = "MODE3";
                break;
            case 4:
                mode = "MODE4";
                break;
            case 5:
                mode = "MODE5";
                break;
            case 6:
                mode = "MODE6";
                break;
            case 7:
                mode = "MODE7";
                break;
            default:
                mode = "MODE0";
                break;
        }
        return mode;
    }

    /**
     * 响应广播消息
     *
     * @param type 事件类型
     */
    private void sendBroadcastMsg(int type) {
        // Posts the event through message 12295, so device.send runs on the handler thread even
        // when this is called from the UDP thread.
        Logger.log("XFCtrlDao_MSTAR01", "handleBrocastMsg type:" + type);
        Message msg = handler.obtainMessage();
        msg.what = 12295;
        msg.arg1 = type;
        handler.sendMessage(msg);
    }

    /**
     * 用新线程发送网络消息
     *
     * @param action action参数
     * @param property action对应的property参数
     * @param urlStr url
     */
    private void sendCmd2(final String action, final String property, final String urlStr) {
        // Each call starts a new thread, so requests run concurrently, replies can arrive in any
        // order, and the caller returns before the request completes. action and property are
        // never sent. They only choose the failure policy and the dispatchResponse branch, while
        // urlStr carries the real request.
        Logger.log("XFCtrlDao_MSTAR01", "sendCmd() action:" + action + " property:"
                + property + " urlStr:" + urlStr);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpURLConnection = null;
                InputStream inputStream = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader reader = null;
                StringWriter writer = null;
                try {
                    URL url = new URL(urlStr);
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setUseCaches(false);
                    httpURLConnection.setDoInput(true);
                    // Connecting waits at most 3 s and reading at most 25 s; a timeout surfaces as
                    // an IOException in the catch below and counts as a failure.
                    httpURLConnection.setConnectTimeout(3000); //设置连接超时时间
                    httpURLConnection.setReadTimeout(25000); //设置读取超时时间
                    httpURLConnection.connect();

                    //HttpUrlConnection的相关方法有在请求服务器后才会有相应的返回内容（重定向、404等连接错误除外），其他如获取返回流、返回码等方法必须在请求之后才可以调用。
                    //状态码
                    int responseCode = httpURLConnection.getResponseCode();
                    // A non-200 reply counts as a failure. The keep-alive (set StreamStatus) is
                    // never resent, because its own thread sends a fresh one every 2 s. Every
                    // other request is resent at once on a new thread, until a success or until
                    // failCount reaches maxFailCount.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Logger.log("XFCtrlDao_MSTAR01", "sendCmd() urlStr:" + urlStr
                                + "  HTTP NOT OK error!!!");
                        failCount++;
                        Logger.log("XFCtrlDao_MSTAR01", "sendCmd()  HTTP NOT OK cnt:" + failCount);
                        // At maxFailCount the app gets event 8196 and the device context is reset.
                        // failCount is not cleared here, so each further failure before a success
                        // repeats the event and reset.
                        if (failCount >= maxFailCount) {
                            JSONObject jobj = new JSONObject();
                            try {
                                jobj.put("type", 8196);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            device.send(jobj.toString());
                            device.reset();
                        } else {
                            if (!"set".equals(action) || !"StreamStatus".equals(property)) {
                                sendCmd2(action, property, urlStr);
                                Logger.log("XFCtrlDao_MSTAR01", "sendCmd() HTTP NOT OK error!!! resend now:"
                                        + urlStr);
                            }
                        }
                    } else {
                        // The whole body is read as UTF-8 in 1024-char chunks before dispatch, so
                        // parsers get the full multi-line reply.
                        inputStream = httpURLConnection.getInputStream();
                        writer = new StringWriter();
                        char[] buffer = new char[1024];
                        inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                        reader = new BufferedReader(inputStreamReader);
                        int n;
                        while ((n = reader.read(buffer)) != -1) {
                            writer.write(buffer, 0, n);
                        }
                        String result = writer.toString();
                        Logger.log("XFCtrlDao_MSTAR01", "\nsendCmd url:\n" + urlStr + "\nresult:\n"
                                + result);
                        // dispatchResponse runs on this worker thread, so parsers may block here,
                        // as respGetAllMenusValues2 does while waiting for menus. An exception
                        // they throw skips the failCount reset and lands in the catch below.
                        dispatchResponse(action, property, result);
                        if (failCount > 0) {
                            failCount = 0;
                        }
                    }
                } catch (Exception e) {
                    Logger.log("XFCtrlDao_MSTAR01", "sendCmd() Exception  urlStr:" + urlStr
                            + " exception error!!! e:" + e.toString());
                    // Thrown exceptions always count toward failCount for the keep-alive. For other
                    // requests, I/O errors such as timeouts or a refused connection also count and
                    // are resent at once, like a non-200 reply. Other exceptions are only logged.
                    boolean keepAlive = "set".equals(action) && "StreamStatus".equals(property);
                    if (keepAlive || e instanceof IOException) {
                        failCount++;
                        Logger.log("XFCtrlDao_MSTAR01", "sendCmd()  Exception keepalive cnt:" + failCount);
                        if (failCount >= maxFailCount) {
                            JSONObject jobj = new JSONObject();
                            try {
                                jobj.put("type", 8196);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            device.send(jobj.toString());
                            device.reset();
                        } else if (!keepAlive) {
                            sendCmd2(action, property, urlStr);
                        }
                    }
                } finally {
                    // Each close has its own catch, so one failure does not skip the rest. Closing
                    // the BufferedReader already closes the streams it wraps, so the later closes
                    // act on closed streams.
                    if (null != writer) {
                        try {
                            writer.flush();
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != reader) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != inputStreamReader) {
                        try {
                            inputStreamReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != httpURLConnection) {
                        //释放资源
                        httpURLConnection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 分发http请求的返回结果
     *
     * @param action action
     * @param property action对应的property
     * @param result result
     */
    private void dispatchResponse(String action, String property, String result) {
        // Branch order matters: the specific set properties are matched before the final set
        // fallback, which re-reads all menus after any other setting change. Capture, Video and
        // StreamStatus replies are ignored, as are all other get replies. Other actions, such as
        // del, match no branch.
        if (action.equals("get") && property.equals("Camera.Menu.*")) {
            respGetAllMenusValues2(result);
        } else if (action.equals("get") && property.equals("Camera.Menu.CardInfo.*")) {
            respGetSDCardInfo2(result);
        } else if (action.equals("set") && property.equals("TimeSettings")) {
            respTimetoDev2(result);
        } else if (action.equals("set") && property.equals("sysworkmode")) {
            respChangeMode2(result);
        } else if (action.equals("set") && property.equals("FactoryReset")) {
            reqAllMenus();
        } else if (action.equals("set") && property.equals("SD0")) {
            reqSDCardInfo();
        } else if (action.equals("set") && property.equals("Capture")) {
            return;
        } else if (action.equals("set") && property.equals("Video")) {
            return;
        } else if (action.equals("set") && property.equals("StreamStatus")) {
            return;
        } else if (action.equals("get")) {
            return;
        } else if (action.equals("set")) {
            reqAllMenus();
        }
    }

    /**
     * 监听udp和心跳
     */
    private void openUDPRecv2() {
        // Returns at once when udpRunning is already set, so start2 and
        // setKeepAliveThreadOpen(true) cannot start a second pair. Otherwise two threads start: a
        // receiver bound to UDP port 49142 and a keep-alive sender.
        Logger.log("XFCtrlDao_MSTAR01", "openUDPRecv()");
        if (udpRunning) {
            Logger.log("XFCtrlDao_MSTAR01", "openUDPRecv() already open!!!");
            return;
        }
        udpRunning = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If binding the port throws SocketException, only this receiver thread ends;
                    // the keep-alive loop below still runs while udpRunning is true.
                    DatagramSocket socket = new DatagramSocket(49142);  //创建Socket
                    udpSocket = socket;

                    while (udpRunning) {  //循环多次从服务端接收数据
                        // Each datagram gets a fresh 1024-byte buffer, and receive truncates
                        // longer datagrams to it. The text is decoded with the platform charset
                        // and trimmed before parsing.
                        byte data[] = new byte[1024];   // 创建字节数组data，存储接收的信息
                        DatagramPacket packet = new DatagramPacket(data, data.length);
                        try {
                            // receive blocks here. Closing udpSocket through
                            // setKeepAliveThreadOpen(false) makes it throw; the catch logs that,
                            // and the loop then sees udpRunning false and exits.
                            udpSocket.receive(packet);
                            String result = new String(packet.getData(), 0, packet.getLength()).trim();
                            Logger.log("XFCtrlDao_MSTAR01", "openUDPRecv() --- " + result);
                            handleUDPRecv2(result);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.log("XFCtrlDao_MSTAR01", "openUDPRecv() recv error!!!");
                        }
                        //短暂的休眠一会
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            Logger.log("XFCtrlDao_MSTAR01", "openUDPRecv() sleep error!!!");
                        }
                    }
                    socket.close();

                } catch (SocketException e) {
                    e.printStackTrace();
                    Logger.log("XFCtrlDao_MSTAR01", "openUDPRecv() new DatagramSocket error!!!");
                }
                Logger.log("XFCtrlDao_MSTAR01", "openUDPRecv() udp part end~~~~");
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                int sleepTime = 0;
                while (udpRunning) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    sleepTime += 100;
                    // Counts 100 ms naps and fires on every 20th, giving one StreamStatus ON
                    // request about every 2000 ms. The count assumes each nap lasts exactly 100
                    // ms, so the real period also includes any sleep overshoot.
                    if (sleepTime >= 2000) {
                        sleepTime = 0;
                        sendCmd2("set", "StreamStatus", "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=set&property=StreamStatus&value=ON");
                    }
                }
                Logger.log("XFCtrlDao_MSTAR01", "openUDPRecv() keep alive part end~~~~");
            }
        }).start();
    }

    /**
     * 处理udp消息
     */
    private void handleUDPRecv2(String result) {
        // Messages have the form action=<name>, a newline, then status=<int> or time=<int>, taken
        // from the first action= onward. For example, "action=rec\nstatus=0" gives end 10, action
        // "rec" and value "0", so respRecordVideoEnd2 runs. A missing newline makes substring(0,
        // -1) throw, and a non-number makes the parse throw; both are caught and only logged.
        Logger.log("XFCtrlDao_MSTAR01", "handleUDPRecv()  result:" + result);
        if (result.contains("action")) {
            try {
                String sub = result.substring(result.indexOf("action="));
                int end = sub.indexOf("\n");
                String action = sub.substring(0, end).replace("action=", "");
                String value;

                if (action.equals("sd_format") || action.equals("sd_status") ||
                        action.equals("cap") || action.equals("rec") || action.equals("rtsp")) {
                    // Everything after the first newline, with the status= prefix removed, must be
                    // a bare integer; any extra text makes Integer.valueOf throw into the catch.
                    value = sub.substring(end + 1).replace("status=", "");
                    int status = Integer.valueOf(value);
                    if (action.equals("sd_format")) {
                        if (status == 0) {
                            sendBroadcastMsg(49165);
                        } else if (status == -1) {
                            sendBroadcastMsg(49166);
                        }
                        // Both sd_format and sd_status post 12289 afterwards, so card sizes are
                        // re-read whatever the status was.
                        handler.sendEmptyMessage(12289);
                    } else if (action.equals("sd_status")) {
                        if (status == 0) {
                            sendBroadcastMsg(49168);
                        } else if (status == 1) {
                            sendBroadcastMsg(49167);
                        } else if (status == 2) {
                            // Status 2 also finishes a running capture, and a recording that has
                            // not yet counted any time.
                            sendBroadcastMsg(49169);
                            if (state.recording && state.recordingTime <= 0) {
                                respRecordVideoEnd2();
                            }
                            if (state.capturing) {
                                respTakePhotoEnd2();
                            }
                        }
                        handler.sendEmptyMessage(12289);
                    } else if (action.equals("cap")) {
                        // A cap status of 0 ends the capture except in mode 5, where the capture
                        // stays on until abort ends it.
                        if (status == 0 && state.mode != 5) {
                            respTakePhotoEnd2();
                        }
                    } else if (action.equals("rec")) {
                        if (status == 0) {
                            respRecordVideoEnd2();
                        }
                    } else if (action.equals("rtsp")) {
                        // rtsp 0 raises rtspDisabled, which holds the end-of-capture,
                        // end-of-record and mode-change threads in their wait loops. rtsp 1
                        // refreshes the stream, waits 100 ms, lowers the flag to release them and
                        // broadcasts 53504.
                        if (status == 0) {
                            rtspDisabled = true;
                            device.refreshRtsp();
                        } else if (status == 1) {
                            device.refreshRtsp();
                            try {
                                Thread.sleep(100);
                            } catch (Exception e) {
                            }
                            rtspDisabled = false;
                            sendBroadcastMsg(53504);
                        }
                    }
                } else if (action.equals("rec_time") || action.equals("cap_countdown")) {
                    value = sub.substring(end + 1).replace("time=", "");
                    if (action.equals("rec_time")) {
                        // Time arrives in milliseconds and is stored in whole seconds, so
                        // time=65500 becomes 65. The notification also sets recording on, so the
                        // state shows recording even when launch was not called.
                        state.recordingTime = Integer.parseInt(value) / 1000;
                        Logger.log("XFCtrlDao_MSTAR01", "handleUDPRecv()  recordingTime:" + state.recordingTime);
                        if (!state.recording) {
                            state.recording = true;
                        }
                        handler.sendEmptyMessage(12288);
                    } else if (action.equals("cap_countdown")) {
                        state.captureTime = Integer.parseInt(value);
                        Logger.log("XFCtrlDao_MSTAR01", "handleUDPRecv()  captureTime:" + state.captureTime);
                        if (!state.capturing) {
                            state.capturing = true;
                        }
                        // When the countdown reaches 0, message 12296 stops capture on the device
                        // context.
                        if (state.captureTime == 0) {
                            handler.sendEmptyMessage(12296);
                        }
                        handler.sendEmptyMessage(12288);
                    }
                } else {
                    Logger.log("XFCtrlDao_MSTAR01", "handleUDPRecv()  unkown action~~~ result:" + result);
                    return;
                }
                Logger.log("XFCtrlDao_MSTAR01", "handleUDPRecv()  action:" + action + " value:" + value);
            } catch (Exception e) {
                Logger.log("XFCtrlDao_MSTAR01", "handleUDPRecv()  error!!! " + result);
            }
        }
    }

    /**
     * 删除指定的store上的文件
     *
     * @param mPath 文件name
     * @return
     */
    private int deleteDevFile2(String mPath) {
        // The path passes through UrlEncoder.encode into the property parameter. Action del has no
        // dispatchResponse branch, so the reply is ignored, and 0 only means the request was
        // started.
        String makeUrl = "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=del&property=" + UrlEncoder.encode
                (mPath);
        sendCmd2("del", "", makeUrl);
        return 0;
    }

    /**
     * 重新初始化
     */
    @Override
    public void start2() {
        // Clears the three ready flags and raises initPending before any request is sent, so no
        // reply can finish the handshake early. The three requests then run in parallel, and their
        // replies set the flags in any order.
        Logger.log("XFCtrlDao_MSTAR01");

        initPending = true; //标记设备处于初始化过程中
        menusReady = false; //标记菜单项没准备好
        sdInfoReady  = false; //标记卡空间信息没准备好
        timeSynced = false; //标记时间没有同步过

        //获取所有属性并更新
        reqAllMenus();
        //同步设备时间
        reqTimetoDev2();
        //获取sd信息
        reqSDCardInfo();
        //开心跳和udp监听
        openUDPRecv2();

        // Sent right away, before any reply arrives, so the app sees the current state while
        // initialisation is still pending.
        notifyStateChanged();
    }

    /**
     * 所有菜单属性初始化
     */
    private void reqAllMenus() {
        // Fetches every Camera.Menu.* value; the reply is parsed by respGetAllMenusValues2.
        String makeUrl = "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*";
        sendCmd2("get", "Camera.Menu.*", makeUrl);
    }

    /**
     * 切换模式返回
     */
    private void respChangeMode2(String result) {
        // The reply body is only logged. A thread then waits 2000 ms, and after that until
        // rtspDisabled is false, before clearing modeChanging and re-reading the menus. The
        // re-read sysworkmode value updates state.mode through updateValues2. Until then launch
        // and changeMode stay refused.
        Logger.log("XFCtrlDao_MSTAR01", "respChangeMode() result:" + result);

        //需要等待2秒再请求菜单
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                while (rtspDisabled) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                modeChanging = false;
                reqAllMenus();
            }
        }).start();
    }

    /**
     * 请求电池信息
     */
    private void reqBattery() {
        // Only logs; no request is sent, so state.battery is not refreshed here.
        Logger.log("XFCtrlDao_MSTAR01", "");
    }

    /**
     * 处理菜单属性返回值
     */
    private void respGetAllMenusValues2(String result) {
        // Keeps only lines that contain Camera.Menu and split on "=" into exactly two parts,
        // storing the trimmed name and value. Lines with no "=" or a second "=" are skipped.
        // Existing entries are overwritten and none are removed.
        Logger.log("XFCtrlDao_MSTAR01", "respGetAllMenusValues() result:" + result);

        //将菜单值存到values里
        String[] arrStrings = result.split("\n");
        if (state.values == null) {
            state.values = new HashMap<String, String>();
        }
        for (int i = 0; i < arrStrings.length; i++) {
            String item = arrStrings[i];
            if (item.contains("Camera.Menu")) {
                String[] strings = item.split("=");
                if (strings.length == 2) {
                    String tag = strings[0].trim();
                    String key = strings[1].trim();
                    state.values.put(tag, key);
                    // Four timing values are also parsed to ints after their unit suffix is
                    // removed. Camera.Menu.TPhotoCountDown=10S gives captureTimerTime 10, and
                    // Camera.Menu.LRecTime=3MIN gives recordLoopMax 3. A non-numeric remainder
                    // throws NumberFormatException out of this method, which leaves the later
                    // lines unread and menusReady unset.
                    if (tag.equals("Camera.Menu.CPhotoFEQ")) {
                        key = key.replace("S", "");
                        state.captureMotionTime = Integer.parseInt(key);
                    }
                    if (tag.equals("Camera.Menu.TPhotoCountDown")) {
                        key = key.replace("S", "");
                        state.captureTimerTime = Integer.parseInt(key);
                    }
                    if (tag.equals("Camera.Menu.APhotoIntervals")) {
                        key = key.replace("S", "");
                        state.captureAutoTime = Integer.parseInt(key);
                    }
                    if (tag.equals("Camera.Menu.LRecTime")) {
                        key = key.replace("MIN", "");
                        state.recordLoopMax = Integer.parseInt(key);
                    }
                }
            }
        }
        Logger.log("XFCtrlDao_MSTAR01", "respGetAllMenusValues() Motion_pictures："
                + state.captureMotionTime + " Time_take_photos："
                + state.captureTimerTime + " Automatically_take_pictures："
                + state.captureAutoTime + " recordingTimeMAX："
                + state.recordLoopMax);

        //等待菜单初始化完毕
        while (settings.getMenus() == null || settings.getMenus().length() < 9) {
            Logger.log("XFCtrlDao_MSTAR01", "respGetAllMenusValues() wait setdata init~~~");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //更新状态
        updateValues2();

        //初始化时需要发送所有准备好的消息
        if (initPending) {
            menusReady = true;
            checkAllReady();
        } else {
            //发消息通知状态更新
            handler.sendEmptyMessage(12288);
        }
    }

    /**
     * 请求存储空间信息
     */
    private void reqSDCardInfo() {
        // Runs on the handler thread for message 12289 and is also called directly; the reply is
        // parsed by respGetSDCardInfo2.
        Logger.log("XFCtrlDao_MSTAR01", "reqGetSDCardInfo()");
        String makeUrl = "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=get&property=Camera.Menu.CardInfo.*";
        sendCmd2("get", "Camera.Menu.CardInfo.*", makeUrl);
    }

    /**
     * 处理存储空间信息返回
     */
    private void respGetSDCardInfo2(String result) {
        Logger.log("XFCtrlDao_MSTAR01", "respGetSDCardInfo() result:" + result);

        // The number after "=" on each matching line is multiplied by 1024: LifeTimeTotal fills
        // tfTotal and RemainLifeTime fills tfLeft, so =2048 stores 2097152. Any parse error,
        // including a matching line without "=", sets both sizes to 0, and launch then refuses
        // with -13.
        String[] arrStrings = result.split("\n");
        try {
            for (int i = 0; i < arrStrings.length; i++) {
                String item = arrStrings[i];
                if (item.contains("Camera.Menu.CardInfo.LifeTimeTotal")) {
                    String[] strings = item.split("=");
                    long left = Long.parseLong(strings[1].trim()) * 1024;
                    state.tfTotal = left;
                } else if (item.contains("Camera.Menu.CardInfo.RemainLifeTime")) {
                    String[] strings = item.split("=");
                    long total = Long.parseLong(strings[1].trim()) * 1024;
                    state.tfLeft = total;
                }
            }
        } catch (Exception e) {
            Logger.log("XFCtrlDao_MSTAR01", "respGetSDCardInfo() result:" + result
                    + " error!!! e:" + e.toString());

            state.tfLeft = 0;
            state.tfTotal = 0;
        }
        Logger.log("XFCtrlDao_MSTAR01", "respGetSDCardInfo() size_left_B:"
                + state.tfLeft + " size_total_B:" + state.tfTotal);

        //初始化时需要发送所有准备好的消息
        if (initPending) {
            sdInfoReady  = true;
            checkAllReady();
        } else {
            //发消息通知状态更新
            handler.sendEmptyMessage(12288);
        }
    }

    /**
     * 判断设备是否已经初始化完毕
     */
    private synchronized void checkAllReady() {
        //初始化完成判断
        if (initPending && sdInfoReady && timeSynced && menusReady) {
            // Synchronized because the three replies arrive on separate worker threads. Clearing
            // initPending inside the lock means only the call that completes the set posts the
            // update; replies after that post their own update messages.
            initPending = false;
            handler.sendEmptyMessage(12288);
        }
    }

    /**
     * 同步时间响应
     */
    private void respTimetoDev2(String result) {
        // The reply body is not checked; any 200 reply counts as time synced.
        Logger.log("XFCtrlDao_MSTAR01", "respTimetoDev() result:" + result);

        //初始化时需要发送所有准备好的消息
        if (initPending) {
            timeSynced = true;
            checkAllReady();
        } else {
            //发消息通知状态更新
            handler.sendEmptyMessage(12288);
        }
    }

    /**
     * 请求拍照
     *
     * @return
     */
    private int reqTakePhoto2() {
        // The URL sets property Video to capture, but the request is tagged Capture, so
        // dispatchResponse ignores its reply. Capture completion comes from the UDP cap and
        // sd_status notifications or from abort.
        Logger.log("XFCtrlDao_MSTAR01", "reqTakePhoto()");
        String makeUrl = "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=set&property=Video&value=capture";
        sendCmd2("set", "Capture", makeUrl);
        return 0;
    }

    /**
     * 同步设备时间
     */
    private void reqTimetoDev2() {
        // Reads the local calendar once and pads each field below 10 with a leading zero, so
        // minute 7 becomes "07". Month is shifted by 1 because Calendar months start at 0.
        Logger.log("XFCtrlDao_MSTAR01", "reqTimetoDev()");
        Calendar instance = Calendar.getInstance(); //得到日历
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        String hourStr = "" + (hour < 10 ? "0" : "") + hour;
        int minute = instance.get(Calendar.MINUTE);
        String minuteStr = "" + (minute < 10 ? "0" : "") + minute;
        int second = instance.get(Calendar.SECOND);
        String secondStr = "" + (second < 10 ? "0" : "") + second;
        int year = instance.get(Calendar.YEAR);
        String yearStr = "" + (year < 10 ? "0" : "") + year;
        int month = instance.get(Calendar.MONTH) + 1;
        String monthStr = "" + (month < 10 ? "0" : "") + month;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        String dayStr = "" + (day < 10 ? "0" : "") + day;
        //格式: 年$月$日$时$分$秒
        String value = yearStr + "$" + monthStr + "$" + dayStr + "$" + hourStr + "$" + minuteStr + "$" + secondStr;
        // The $ separators are placed into the query string as they are.
        String makeUrl = "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=set&property=TimeSettings&value=" + value;
        sendCmd2("set", "TimeSettings", makeUrl);
    }

    //录像结束通知状态更新
    private void respRecordVideoEnd2() {
        // Stops capture on the device context only when some recording time was counted. The rest
        // runs on a new thread because it may wait on rtspDisabled. The cooldown is set before
        // recording is cleared, so launch stays refused across the gap. It then posts a state
        // update and a card refresh, and 12297 one second later ends the cooldown.
        Logger.log("XFCtrlDao_MSTAR01", "respRecordVideoEnd()");
        if (state.recordingTime > 0) {
            handler.sendEmptyMessage(12296);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                //等待rtsp恢复后再返回状态
                while (rtspDisabled) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                //1s内不能启动录像
                recordCooldown = true;

                state.recording = false;
                stopPending = false;
                handler.sendEmptyMessage(12288);
                handler.sendEmptyMessage(12289);
                Logger.log("XFCtrlDao_MSTAR01", "respRecordVideoEnd() finally~~~~");

                //录像完成后1s去掉拍摄禁止标志
                handler.sendEmptyMessageDelayed(12297, 1000);
            }
        }).start();
    }

    //拍照结束通知状态更新
    private void respTakePhotoEnd2() {
        // Waits for rtspDisabled to clear and then a further 1000 ms before clearing capturing and
        // photoBusy. As a result, abort and launch stay refused for at least one second after a
        // photo ends. It then posts a state update and a card refresh.
        Logger.log("XFCtrlDao_MSTAR01", "respTakePhotoEnd()");
        //等待rtsp恢复后再等1秒更新状态
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (rtspDisabled) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                state.capturing = false;
                photoBusy = false;
                handler.sendEmptyMessage(12288);
                handler.sendEmptyMessage(12289);
                Logger.log("XFCtrlDao_MSTAR01", "respTakePhotoEnd() finally~~~~");
            }
        }).start();
    }

    //更新状态s
    private void updateValues2() {
        // Only the work mode is derived here: a missing Camera.Menu.sysworkmode gives 0, and
        // "MODE5" gives 5.
        Logger.log("XFCtrlDao_MSTAR01", "updateValues()");
        String strMode = state.values.get("Camera.Menu.sysworkmode");
        int nMode = strMode == null ? 0 : modeFromName(strMode);
        state.mode = nMode;
        Logger.log("XFCtrlDao_MSTAR01", "updateValues() mode:" + state.mode + " strMode:" + strMode);
    }

    /**
     * 处理收到的消息
     *
     * @param msg 消息
     */
    @Override
    public void onMessage(Command msg) {
        // The command runs on the caller's thread.
        Logger.log("XFCtrlDao_MSTAR01", "msg:" + msg);
        msg.execute();
    }

    /**
     * 外部交互接口
     */
    private class DvCtrlApiImpl implements DVCtrlApi {

        /**
         * 点击停止的时候需要处理函数
         */
        @Override
        public int abort() {
            // Returns -12 when nothing is running. Returns -11 when a stop or photo end is already
            // in progress, or when the mode is 4 or 6. Returns -1 for a recording that has counted
            // 2 seconds or less, and 0 otherwise. The 2-second check runs before the mode switch,
            // so recordingTime 2 gives -1 while 3 sends the stop.
            int ret = 0;
            if (isRecording() || isCapturing()) {
                if (!stopPending && !photoBusy) {
                    if (isRecording() && state.recordingTime <= 2) {
                        //录像至少要大于2秒
                        return -1;
                    }
                    switch (state.mode) {
                        case 4:
                        case 6:
                            return -11;
                        case 5:
                        case 7:
                            // Modes 5 and 7 drop any pending 12291 message, send one more capture
                            // request and start the photo-end sequence at once. photoBusy refuses
                            // a second abort until that sequence completes.
                            if (handler.hasMessages(12291)) {
                                handler.removeMessages(12291);
                            }
                            reqTakePhoto2();
                            photoBusy = true;
                            respTakePhotoEnd2();
                            ret = 0;
                            break;
                        case 0:
                        case 3:
                        case 2:
                        case 1:
                            // stopPending stays true until respRecordVideoEnd2 runs after the UDP
                            // rec end. Below 2 counted seconds the stop is not sent; 12292 is
                            // posted after 2000 ms instead.
                            stopPending = true;
                            if (state.recordingTime < 2) {
                                handler.sendEmptyMessageDelayed(12292, 2000);
                            } else {
                                reqRecordVideo2(false);
                            }
                            ret = 0;
                            break;
                        default:
                            break;
                    }
                } else {
                    ret = -11;
                }
            } else {
                ret = -12;
            }
            return ret;
        }

        /**
         * 切换前后摄
         *
         * @return
         */
        @Override
        public int changeCam() {
            // Always -15; nothing is sent.
            return -15;
        }

        /**
         * 切换模式
         *
         * @param index
         * @return
         */
        @Override
        public int changeMode(int index) {
            Logger.log("XFCtrlDao_MSTAR01", "mode:" + index);
            // Refuses with -11 while recording, capturing or a previous mode change is pending.
            // Choosing the current mode sends only a state notification. Otherwise modeChanging is
            // raised before the request, so later calls are refused until respChangeMode2
            // finishes.
            if (isRecording() || isCapturing() || modeChanging) {
                return -11;
            } else {
                if (index == state.mode) {
                    notifyStateChanged();
                } else {
                    modeChanging = true;
                    sendChangeMode(index);
                }
            }
            return 0;
        }

        /**
         * 删除文件
         *
         * @param mPath mPath
         * @return
         */
        @Override
        public int deleteDevFile(String mPath) {
            return deleteDevFile2(mPath);
        }

        /**
         * 格式化sd
         *
         * @return
         */
        @Override
        public int formatDeviceCard() {
            // A successful reply triggers a card-info refresh through dispatchResponse; the UDP
            // sd_format notification refreshes it again.
            if (!isCapturing() && !isRecording()) {
                String makeUrl = "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=set&property=SD0&value=format";
                sendCmd2("set", "SD0", makeUrl);
                return 0;
            }
            return -11;
        }

        /**
         * 获取自动拍照间隔
         *
         * @return
         */
        @Override
        public JSONObject getCaptureAutoTimeInfo() {
            // Returns the menu JSON for the tag mapped to the target. Each setting's Info, Str and
            // Value getters share this pattern: menu definition, display label and index of the
            // current value.
            String tag = getTagForTarget("Camera.Menu.APhotoIntervals");
            return store.getMenu(tag);
        }

        /**
         * 获取自动拍照间隔描述
         *
         * @return
         */
        @Override
        public String getCaptureAutoTimeStr() {
            return getValueLanByTarget2("Camera.Menu.APhotoIntervals");
        }

        /**
         * 获取自动拍照间隔索引
         *
         * @return
         */
        @Override
        public int getCaptureAutoTimeValue() {
            return getIndexByTarget2("Camera.Menu.APhotoIntervals");
        }

        /**
         * 获取拍摄移动侦测时间
         *
         * @return
         */
        @Override
        public JSONObject getCaptureMotionTimeInfo() {
            String tag = getTagForTarget("Camera.Menu.CPhotoFEQ");
            return store.getMenu(tag);
        }

        /**
         * 获取拍摄移动侦测时间描述
         *
         * @return
         */
        @Override
        public String getCaptureMotionTimeStr() {
            return getValueLanByTarget2("Camera.Menu.CPhotoFEQ");
        }

        /**
         * 获取拍摄移动侦测时间索引
         *
         * @return
         */
        @Override
        public int getCaptureMotionTimeValue() {
            return getIndexByTarget2("Camera.Menu.CPhotoFEQ");
        }

        /**
         * 获取拍摄进行时分秒
         *
         * @return
         */
        @Override
        public float getCaptureTime() {
            // Holds the value from the last UDP cap_countdown notification, or 0 after launch in
            // modes 5 and 7, widened to float.
            return state.captureTime;
        }

        /**
         * 获取拍摄定时时间
         *
         * @return
         */
        @Override
        public JSONObject getCaptureTimerTimeInfo() {
            String tag = getTagForTarget("Camera.Menu.TPhotoCountDown");
            return store.getMenu(tag);
        }

        /**
         * 获取拍摄定时时间描述
         *
         * @return
         */
        @Override
        public String getCaptureTimerTimeStr() {
            return getValueLanByTarget2("Camera.Menu.TPhotoCountDown");
        }

        /**
         * 获取拍摄定时时间索引
         *
         * @return
         */
        @Override
        public int getCaptureTimerTimeValue() {
            return getIndexByTarget2("Camera.Menu.TPhotoCountDown");
        }

        /**
         * 获取当前模式状态
         *
         * @return
         */
        @Override
        public int getCurMode() {
            // state.mode changes only when updateValues2 reads the sysworkmode menu value, so it
            // lags a mode change until menus are re-read.
            return state.mode;
        }

        /**
         * 获取当前拍摄模式
         *
         * @return
         */
        @Override
        public int getCurModeCapture() {
            return state.curModeCapture;
        }

        /**
         * 获取当前录像模式状态
         *
         * @return
         */
        @Override
        public int getCurModeRecord() {
            return state.curModeRecord;
        }

        /**
         * 获取电池电量变化信息
         *
         * @return
         */
        @Override
        public int getBatteryInfo() {
            return state.battery;
        }

        /**
         * 获取曝光值
         */
        @Override
        public int getExposureValue() {
            // The getters that return -15 here send no request to the device.
            return -15;
        }

        /**
         * 设置曝光值
         */
        @Override
        public int setExposureValue(int value) {
            // No request is sent in either case: -11 while capturing, recording or changing mode,
            // otherwise -15. The setters of this shape below behave the same way, some without the
            // mode-change check.
            if (!isCapturing() && !isRecording() && !modeChanging) {
                return -15;
            } else {
                return -11;
            }
        }

        /**
         * 获取镜像是否打开
         *
         * @return
         */
        @Override
        public int getImageRotationOnOff() {
            return -15;
        }

        /**
         * 设置镜像
         */
        @Override
        public int setImageRotationOnOff(int open) {
            if (!isCapturing() && !isRecording() && !modeChanging) {
                return -15;
            } else {
                return -11;
            }
        }

        /**
         * 获取录制视频是否有声音
         */
        @Override
        public int getRecordSoundOnOff() {
            return -15;
        }

        /**
         * 设置录制视频带声音
         */
        @Override
        public int setRecordSoundOnOff(int open) {
            if (!isCapturing() && !isRecording() && !modeChanging) {
                return -15;
            } else {
                return -11;
            }
        }

        /**
         * 获取屏幕保护时间
         *
         * @return
         */
        @Override
        public int getScreenSaverValue() {
            return -15;
        }

        /**
         * 设置屏幕保护时间
         */
        @Override
        public int setScreenSaverValue(int value) {
            if (!isCapturing() && !isRecording()) {
                return -15;
            } else {
                return -11;
            }
        }

        /**
         * 获取延时录像间隔
         *
         * @return
         */
        @Override
        public JSONObject getRecordLapseTimeInfo() {
            String tag = getTagForTarget("Camera.Menu.TLRecIntervals");
            return store.getMenu(tag);
        }

        /**
         * 获取延时录像间隔描述
         *
         * @return
         */
        @Override
        public String getRecordLapseTimeStr() {
            return getValueLanByTarget2("Camera.Menu.TLRecIntervals");
        }

        /**
         * 获取延时录像间隔索引
         *
         * @return
         */
        @Override
        public int getRecordLapseTimeValue() {
            return getIndexByTarget2("Camera.Menu.TLRecIntervals");
        }

        /**
         * 获取录制循环录制时间
         *
         * @return
         */
        @Override
        public JSONObject getRecordLoopTimeInfo() {
            String tag = getTagForTarget("Camera.Menu.LRecTime");
            return store.getMenu(tag);
        }

        /**
         * 获取录制循环录制时间描述
         *
         * @return
         */
        @Override
        public String getRecordLoopTimeStr() {
            return getValueLanByTarget2("Camera.Menu.LRecTime");
        }

        /**
         * 获取录制循环录制时间索引
         *
         * @return
         */
        @Override
        public int getRecordLoopTimeValue() {
            return getIndexByTarget2("Camera.Menu.LRecTime");
        }

        /**
         * 获取录制视频已录制多少时间
         *
         * @return
         */
        @Override
        public int getRecordingTime() {
            // Updated once a second by onSecondTick and overwritten by each UDP rec_time
            // notification.
            return state.recordingTime;
        }

        /**
         * 获取灯光频率
         *
         * @return
         */
        @Override
        public int getLightFreqValue() {
            return -15;
        }

        /**
         * 设置灯光频率
         */
        @Override
        public int setLightFreqValue(int index) {
            if (!isCapturing() && !isRecording() && !modeChanging) {
                return -15;
            } else {
                return -11;
            }
        }

        /**
         * 获取传感器模式
         *
         * @return
         */
        @Override
        public int getSensorMode() {
            return -15;
        }

        /**
         * 设置传感器模式
         */
        @Override
        public int setSensorMode(int index) {
            return -15;
        }

        /**
         * 获取时间水印是否打开
         *
         * @return
         */
        @Override
        public int getTimeWaterMarkOnOff() {
            return -15;
        }

        /**
         * 设置时间水印
         */
        @Override
        public int setTimeWaterMarkOnOff(int open) {
            if (!isCapturing() && !isRecording()) {
                return -15;
            } else {
                return -11;
            }
        }

        /**
         * 获取白平衡
         *
         * @return
         */
        @Override
        public int getWhiteBalanceValue() {
            return -15;
        }

        /**
         * 设置白平衡
         */
        @Override
        public int setWhiteBalanceValue(int index) {
            if (!isCapturing() && !isRecording() && !modeChanging) {
                return -15;
            } else {
                return -11;
            }
        }

        /**
         * 获取wifi是否打开
         *
         * @return 1:打开 0:关闭
         */
        @Override
        public int getWifiOnOff() {
            // Reads the device context, not the camera, so no request is made.
            return device.isWifiOn() ? 1 : 0;
        }

        /**
         * 恢复出厂设置
         */
        @Override
        public int resetDevice() {
            // After a successful reply, dispatchResponse re-reads all menus because the reset
            // changes them.
            if (!isCapturing() && !isRecording() && !modeChanging) {
                String makeUrl = "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=set&" +
                        "property=FactoryReset&value=FactoryReset";
                sendCmd2("set", "FactoryReset", makeUrl);
                return 0;
            }
            return -11;
        }

        /**
         * 同步设备时间
         *
         * @return
         */
        @Override
        public int syncDeviceTime() {
            // Outside start2, initPending is false, so the reply posts a plain state update.
            if (!isCapturing() && !isRecording()) {
                reqTimetoDev2();
                return 0;
            }
            return -11;
        }

        /**
         * 关闭wifi
         */
        @Override
        public int setWifiOff() {
            // Returns 0 when idle but sends no request.
            if (!isCapturing() && !isRecording() && !modeChanging) {
                return 0;
            } else {
                return -11;
            }
        }

        /**
         * 打开关闭指示灯
         */
        @Override
        public int setIndicatedLightOnOff(int open) {
            if (!isCapturing() && !isRecording()) {
                return -15;
            } else {
                return -11;
            }
        }

        /**
         * 获取指示灯是否打开
         */
        @Override
        public int getIndicatedLightOnOff() {
            return -15;
        }

        /**
         * 是否正在录像
         *
         * @return
         */
        @Override
        public boolean isRecording() {
            // Set by launch in recording modes and by rec_time notifications; cleared only by
            // respRecordVideoEnd2.
            return state.recording;
        }

        /**
         * 是否正在拍照
         *
         * @return
         */
        @Override
        public boolean isCapturing() {
            return state.capturing;
        }

        /**
         * 获取tf卡的剩余字节
         *
         * @return
         */
        @Override
        public long getTFCardSizeLeft() {
            return state.tfLeft;
        }

        /**
         * 获取tf卡的总共字节
         *
         * @return
         */
        @Override
        public long getTFCardSizeTotal() {
            return state.tfTotal;
        }

        /**
         * 获取指定属性的索引
         *
         * @param key
         * @return
         */
        @Override
        public int getSetValue(String key) {
            // Checks state.values for null because getIndexByTarget2 reads from it directly.
            // Returns -7 for an empty key or before the first menu reply.
            if (key == null || "".equals(key) || state == null || state.values == null) {
                return -7;
            }
            return getIndexByTarget2(key);
        }

        /**
         * 根据索引设置指定属性
         */
        @Override
        public int setSetValue(String key, int index) {
            // key must be a menu tag, as setByTagAndIndex2 expects. Returns -7 for an empty key or
            // a negative index, and -1 when the tag has no command or the index has no value.
            if (key == null || "".equals(key) || index < 0) {
                return -7;
            }
            return setByTagAndIndex2(key, index);
        }

        /**
         * 设置自动拍照间隔
         */
        @Override
        public int setCaptureAutoTimeValue(int index) {
            if (!isCapturing() && !isRecording()) {
                // Translates the Camera.Menu name into its tag before the tag-based set; the other
                // set...Value methods below work the same way.
                String tag = getTagForTarget("Camera.Menu.APhotoIntervals");
                return setByTagAndIndex2(tag, index);
            }
            return -11;
        }

        /**
         * 设置拍摄移动侦测时间
         */
        @Override
        public int setCaptureMotionTimeValue(int index) {
            if (!isCapturing() && !isRecording()) {
                String tag = getTagForTarget("Camera.Menu.CPhotoFEQ");
                return setByTagAndIndex2(tag, index);
            }
            return -11;
        }

        /**
         * 设置拍摄定时时间
         */
        @Override
        public int setCaptureTimerTimeValue(int index) {
            if (!isCapturing() && !isRecording()) {
                String tag = getTagForTarget("Camera.Menu.TPhotoCountDown");
                return setByTagAndIndex2(tag, index);
            }
            return -11;
        }

        /**
         * 设置延时录像间隔
         */
        @Override
        public int setRecordLapseTimeValue(int index) {
            if (!isCapturing() && !isRecording()) {
                String tag = getTagForTarget("Camera.Menu.TLRecIntervals");
                return setByTagAndIndex2(tag, index);
            }
            return -11;
        }

        /**
         * 设置录制循环录制时间
         */
        @Override
        public int setRecordLoopTimeValue(int index) {
            if (!isCapturing() && !isRecording()) {
                String tag = getTagForTarget("Camera.Menu.LRecTime");
                return setByTagAndIndex2(tag, index);
            }
            return -11;
        }

        /**
         * 获取指定模式分辨率的索引
         */
        @Override
        public int getModeResolutionValue(int mode) {
            // Mode 0 and any value outside 1-7 use the default NRecRes target. The same
            // mode-to-target mapping is repeated in the Str, Info and set variants below, so a
            // change to it must be made in all four.
            String target = "Camera.Menu.NRecRes";
            switch (mode) {
                case 1:
                    target = "Camera.Menu.SRecType";
                    break;
                case 2:
                    target = "Camera.Menu.LRecRes";
                    break;
                case 3:
                    target = "Camera.Menu.TLRecRes";
                    break;
                case 4:
                    target = "Camera.Menu.NPhotoRes";
                    break;
                case 5:
                    target = "Camera.Menu.APhotoRes";
                    break;
                case 6:
                    target = "Camera.Menu.CPhotoRes";
                    break;
                case 7:
                    target = "Camera.Menu.TPhotoRes";
                    break;
                default:
                    break;
            }
            return getIndexByTarget2(target);
        }

        /**
         * 获取指定模式分辨率的描述
         */
        @Override
        public String getModeResolutionStr(int mode) {
            String target = "Camera.Menu.NRecRes";
            switch (mode) {
                case 1:
                    target = "Camera.Menu.SRecType";
                    break;
                case 2:
                    target = "Camera.Menu.LRecRes";
                    break;
                case 3:
                    target = "Camera.Menu.TLRecRes";
                    break;
                case 4:
                    target = "Camera.Menu.NPhotoRes";
                    break;
                case 5:
                    target = "Camera.Menu.APhotoRes";
                    break;
                case 6:
                    target = "Camera.Menu.CPhotoRes";
                    break;
                case 7:
                    target = "Camera.Menu.TPhotoRes";
                    break;
                default:
                    break;
            }
            return getValueLanByTarget2(target);
        }

        /**
         * 获取指定模式分辨率的菜单
         */
        @Override
        public JSONObject getModeResolutionInfo(int mode) {
            String target = "Camera.Menu.NRecRes";
            switch (mode) {
                case 1:
                    target = "Camera.Menu.SRecType";
                    break;
                case 2:
                    target = "Camera.Menu.LRecRes";
                    break;
                case 3:
                    target = "Camera.Menu.TLRecRes";
                    break;
                case 4:
                    target = "Camera.Menu.NPhotoRes";
                    break;
                case 5:
                    target = "Camera.Menu.APhotoRes";
                    break;
                case 6:
                    target = "Camera.Menu.CPhotoRes";
                    break;
                case 7:
                    target = "Camera.Menu.TPhotoRes";
                    break;
                default:
                    break;
            }
            String tag = getTagForTarget(target);
            return store.getMenu(tag);
        }

        /**
         * 设置指定模式的分辨率
         */
        @Override
        public int setModeResolutionValue(int mode, int index) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            String target = "Camera.Menu.NRecRes";
            switch (mode) {
                case 1:
                    target = "Camera.Menu.SRecType";
                    break;
                case 2:
                    target = "Camera.Menu.LRecRes";
                    break;
                case 3:
                    target = "Camera.Menu.TLRecRes";
                    break;
                case 4:
                    target = "Camera.Menu.NPhotoRes";
                    break;
                case 5:
                    target = "Camera.Menu.APhotoRes";
                    break;
                case 6:
                    target = "Camera.Menu.CPhotoRes";
                    break;
                case 7:
                    target = "Camera.Menu.TPhotoRes";
                    break;
                default:
                    break;
            }
            String key = getTagForTarget(target);
            // Checks more than setByTagAndIndex2 does: a null tag, a negative index or a missing
            // value list gives -1 before any lookup, and an index past the end of the list yields
            // "" and also -1.
            if (key == null || index < 0 || settings.getTagValues().get(key) == null) {
                return -1;
            }
            String command = getTagForKey(key);
            String value = getTagValueAt(key, index);
            if (command == null || "".equals(value)) {
                return -1;
            }

            // The command and value go out unencoded.
            String url = "http://" + CamHost.addr("192.168.1.1") + "/cgi-bin/Config.cgi?action=set&property=" + command + "&value=" + value;
            sendCmd2("set", command, url);
            return 0;
        }

        /**
         * 获取是否禁止拍摄
         *
         * @return
         */
        @Override
        public boolean isRtspDisable() {
            return rtspDisabled;
        }

        /**
         * 开始录像或拍照
         *
         * @return
         */
        @Override
        public int launch() {
            // All five guards must be clear, otherwise -11. Next come the card checks: -13 when
            // the total size is 0 or less, and -14 when the remaining bytes come to 500 MiB or
            // less. For example, 524288000 / 1024 / 1024 = 500 gives -14. Only after that does the
            // mode choose the action.
            if (!isRecording() && !isCapturing() && !rtspDisabled && !modeChanging && !recordCooldown) {
                long left = getTFCardSizeTotal();
                long total = getTFCardSizeLeft();
                if (left <= 0) {
                    return -13;
                }
                if (total / 1024 / 1024 <= 500) {
                    return -14;
                }
                switch (state.mode) {
                    // Single-shot modes 4 and 6 post 12296 at once and return without notifying;
                    // the capture ends when UDP cap status 0 arrives.
                    case 4:
                    case 6:
                        state.capturing = true;
                        reqTakePhoto2();
                        handler.sendEmptyMessage(12296);
                        return 0;
                    case 5:  //自动拍照
                        state.capturing = true;
                        state.captureTime = 0;
                        reqTakePhoto2();
                        Logger.log("XFCtrlDao_MSTAR01", "launch -- capture auto - time:" + state.captureTime);
                        break;
                    case 7: //定时拍照
                        state.capturing = true;
                        state.captureTime = 0;
                        reqTakePhoto2();
                        Logger.log("XFCtrlDao_MSTAR01", "launch -- capture timer - time:" + state.captureTime);
                        break;
                    // Recording modes reset the counter to 0 before the request, so onSecondTick
                    // and abort's 2-second rule count from zero.
                    case 0:
                    case 3:
                    case 1:
                        state.recording = true;
                        state.recordingTime = 0;
                        reqRecordVideo2(true);
                        Logger.log("XFCtrlDao_MSTAR01", "launch -- record normal/lapse/slow - start");
                        break;
                    case 2: //循环录像
                        state.recording = true;
                        state.recordingTime = 0;
                        reqRecordVideo2(true);
                        Logger.log("XFCtrlDao_MSTAR01", "launch -- record loop - start maxtime:" + state.recordLoopMax);
                        break;
                    default:
                        // modeFromName never produces a mode outside 0-7; for such a mode this
                        // branch returns 0 without acting or notifying.
                        return 0;
                }
                notifyStateChanged();
                return 0;
            }
            return -11;
        }

        /**
         * 请求电池信息
         *
         * @return
         */
        @Override
        public int reqBatteryInfo() {
            reqBattery();
            return 0;
        }

        /**
         * 打开或关闭心跳和udp监听
         */
        @Override
        public int setKeepAliveThreadOpen(final boolean open) {
            // Returns -11 while an earlier toggle is still in its thread, and 0 when the toggle
            // was started but not yet finished. Opening starts the UDP pair if it is not running.
            // Closing clears udpRunning, which ends the keep-alive loop, and closes the socket to
            // unblock receive. The 500 ms pause keeps the guard raised briefly after the change.
            if (keepAliveRunning) {
                return -11;
            }
            keepAliveRunning = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (open) {
                        if (!udpRunning) {
                            openUDPRecv2();
                        }
                    } else {
                        if (udpRunning) {
                            udpRunning = false;
                            if (udpSocket != null) {
                                udpSocket.close();
                            }
                        }
                    }
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                    keepAliveRunning = false;
                }
            }).start();
            return 0;
        }
    }
}
