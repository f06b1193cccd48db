/*
 * Plain stand-in for the camera device (not rebuilt): used by tests and runs in place of a real camera.
 * QZ family: GET/POST /api/{get,set}deviceinfo/?custom=1&cmd=N… and the settings POST (&mode=&item=&par=)
 * answered in JSON from the stand-in's state; setting_keys.xml and zh-XX.xml; the album database sunxi.db built
 * from the card with its .thm thumbnails and .sec play files; and the TCP event channel on 127.0.0.1:9999: the app
 * connects, the stand-in writes one JSON event per write and takes the {"cmd_id":"4016"} heartbeat.
 */
package camera;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class QzHandler extends FamilyHandler {
    static final String LANG_DIR = "/usr/share/minigui/res/lang/";
    static final String CARD = "/mnt/SDCARD/";
    static final String THUMBS = CARD + ".thumb/";
    static final List<String> FOLDERS = Arrays.asList("video", "photo");
    /**
     * A fixed version string that this stub always reports, where a real camera reports its own
     * firmware version.
     */
    static final String FIRMWARE = "V1.0.0-standin";
    private static final String FAIL = "error";
    private static final int MAX_ZOOM = 3;
    private static final int PAN_END = 3;
    /** Gap after each event write: the app reads up to 500 bytes per read and takes each read as one event. */
    private static final long EVENT_GAP_MS = 150;

    /** setting_keys.xml: one array per work mode (0..7), then the system array. */
    static final String[] ARRAYS = {"record_normal_setting_keys", "record_slow_setting_keys",
            "record_loop_setting_keys", "record_timelapse_setting_keys", "photo_normal_setting_keys",
            "photo_auto_setting_keys", "photo_burst_setting_keys", "photo_time_setting_keys", "system_setting_keys"};
    private static final String[][] KEYS = {
            {"ml_record_resolution", "ml_record_sound"},
            {"ml_record_slowmotion", "ml_record_sound"},
            {"ml_record_resolution", "ml_record_looptime", "ml_record_sound"},
            {"ml_timelapse_resolution", "ml_timelapse_interval"},
            {"ml_photo_resolution"},
            {"ml_photo_resolution", "ml_photo_interval"},
            {"ml_photo_resolution", "ml_photo_freq"},
            {"ml_photo_resolution", "ml_photo_countdown"},
            {"ml_device_time_config", "ml_device_screensaver", "ml_device_beep", "ml_device_format",
                    "ml_device_resetfactory"}};
    private static final int SYSTEM = 8;

    private final List<Param> table = table();
    private int pan;
    private boolean flipped;
    private boolean protect;

    private ServerSocket server;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private ExecutorService pushPool;

    QzHandler(CameraStandIn cam, Media media) {
        super(cam, media);
    }

    static List<Param> table() {
        List<Param> t = new ArrayList<>();
        t.add(new Param("ml_record_resolution", "ml_record_resolution", "Video resolution", 3)
                .opts("4K30", "2.7K30", "1080P60", "1080P30"));
        t.add(new Param("ml_record_sound", "ml_record_sound", "Record sound", 1).opts("off", "on"));
        t.add(new Param("ml_record_slowmotion", "ml_record_slowmotion", "Slow motion", 0).opts("1080P120", "720P240"));
        t.add(new Param("ml_record_looptime", "ml_record_looptime", "Loop length", 1).opts("1min", "3min", "5min"));
        t.add(new Param("ml_timelapse_resolution", "ml_timelapse_resolution", "Time-lapse resolution", 1)
                .opts("4K30", "1080P30"));
        t.add(new Param("ml_timelapse_interval", "ml_timelapse_interval", "Time-lapse interval", 1)
                .opts("0.5s", "1s", "2s", "5s"));
        t.add(new Param("ml_photo_resolution", "ml_photo_resolution", "Photo resolution", 1).opts("20M", "12M", "8M"));
        t.add(new Param("ml_photo_interval", "ml_photo_interval", "Auto photo interval", 1)
                .opts("3s", "5s", "10s", "30s"));
        t.add(new Param("ml_photo_freq", "ml_photo_freq", "Burst rate", 0).opts("3/s", "5/s", "10/s"));
        t.add(new Param("ml_photo_countdown", "ml_photo_countdown", "Self-timer", 0).opts("3s", "5s", "10s"));
        t.add(new Param("ml_device_time_config", "ml_device_time_config", "Date and time", 0));
        t.add(new Param("ml_device_screensaver", "ml_device_screensaver", "Screen saver", 0)
                .opts("off", "1min", "3min"));
        t.add(new Param("ml_device_beep", "ml_device_beep", "Key tone", 1).opts("off", "on"));
        t.add(new Param("ml_device_format", "ml_device_format", "Format SD card", 0));
        t.add(new Param("ml_device_resetfactory", "ml_device_resetfactory", "Factory reset", 0));
        return t;
    }

    @Override
    String param(String name) {
        Param p = Param.find(table, name);
        return p == null || p.values.isEmpty() ? null : p.value();
    }

    @Override
    void resetParams() {
        for (Param p : table) {
            p.reset();
        }
        synchronized (this) {
            pan = 0;
            flipped = false;
            protect = false;
        }
    }

    synchronized int pan() {
        return pan;
    }

    synchronized boolean flipped() {
        return flipped;
    }

    synchronized boolean protect() {
        return protect;
    }

    private int number(String id, int def) {
        Param p = Param.find(table, id);
        try {
            return p == null ? def : (int) Math.ceil(Double.parseDouble(p.text().replaceAll("[^0-9.]", "")));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    int countdownSeconds() {
        return number("ml_photo_countdown", 3);
    }

    @Override
    int autoSeconds() {
        return number("ml_photo_interval", 5);
    }

    @Override
    int burstShots() {
        return number("ml_photo_freq", 3);
    }

    @Override
    void seed() throws IOException {
        long now = cam.clockMillis();
        long step = 10 * 60 * 1000L;
        Media.writeVideo(new File(media.dir("video"), "V0001.mp4"), 60, now - 4 * step);
        Media.writePhoto(new File(media.dir("photo"), "P0001.jpg"), now - 3 * step);
        Media.writeVideo(new File(media.dir("video"), "V0002.mp4"), 30, now - 2 * step);
        Media.writePhoto(new File(media.dir("photo"), "P0002.jpg"), now - step);
    }

    @Override
    void saveVideo(int seconds) throws IOException {
        Media.writeVideo(media.next("video", "V", ".mp4"), seconds, cam.clockMillis());
    }

    @Override
    void savePhoto() throws IOException {
        Media.writePhoto(media.next("photo", "P", ".jpg"), cam.clockMillis());
    }

    // ---- event channel (TCP 9999) ------------------------------------------------------------------------------

    @Override
    void start() throws IOException {
        pushPool = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "camera-standin-qz-events");
            t.setDaemon(true);
            return t;
        });
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(CameraStandIn.loopback(), CameraStandIn.QZ_EVENT_PORT));
        Thread accept = new Thread(this::acceptLoop, "camera-standin-qz-accept");
        accept.setDaemon(true);
        accept.start();
    }

    private void acceptLoop() {
        ServerSocket s = server;
        while (s != null && !s.isClosed()) {
            try {
                Socket c = s.accept();
                clients.add(c);
                Thread t = new Thread(() -> readLoop(c), "camera-standin-qz-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return; // closed by stop()
            }
        }
    }

    /** Takes what the app writes (the heartbeat {"cmd_id":"4016"}) into the request log; ends when it closes. */
    private void readLoop(Socket c) {
        byte[] buf = new byte[500];
        try (InputStream in = c.getInputStream()) {
            for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                cam.logRequest("TCP " + new String(buf, 0, n, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // closed
        } finally {
            clients.remove(c);
            close(c);
        }
    }

    /** One event per write, then a pause, so each of the app's reads holds exactly one JSON object. */
    void push(String text) {
        ExecutorService p = pushPool;
        if (p == null || p.isShutdown()) {
            return;
        }
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        p.execute(() -> {
            for (Socket c : clients) {
                try {
                    OutputStream o = c.getOutputStream();
                    o.write(b);
                    o.flush();
                } catch (IOException e) {
                    clients.remove(c);
                    close(c);
                }
            }
            try {
                Thread.sleep(EVENT_GAP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    int clientCount() {
        return clients.size();
    }

    void dropClients() {
        for (Socket c : clients) {
            clients.remove(c);
            close(c);
        }
    }

    private static void close(Socket c) {
        try {
            c.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    @Override
    void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        dropClients();
        if (pushPool != null) {
            pushPool.shutdownNow();
        }
    }

    // ---- HTTP --------------------------------------------------------------------------------------------------

    @Override
    void serve(HttpExchange ex, String path, String query) throws IOException {
        if (path.equals("/api/getdeviceinfo/") || path.equals("/api/getdeviceinfo")
                || path.equals("/api/setdeviceinfo/") || path.equals("/api/setdeviceinfo")) {
            send(ex, Media.JSON, api(params(query)));
        } else if (path.equals(LANG_DIR + "setting_keys.xml")) {
            send(ex, Media.XML, settingKeys());
        } else if (path.startsWith(LANG_DIR + "zh-") && path.endsWith(".xml")) {
            String xx = path.substring((LANG_DIR + "zh-").length(), path.length() - ".xml".length());
            send(ex, Media.XML, translations(xx.equals("CN") ? 1 : xx.equals("TW") ? 2 : 0));
        } else if (path.equals(CARD + "sunxi.db")) {
            if (!cam.cardReady()) {
                Media.notFound(ex);
                return;
            }
            Media.reply(ex, 200, Media.BINARY, sunxiDb());
        } else if (path.startsWith(THUMBS)) {
            String name = decode(path.substring(THUMBS.length()));
            File f = byBaseName(name);
            if (name.endsWith(".thm")) {
                Media.sendThumb(ex, f);
            } else if (name.endsWith(".sec")) {
                Media.serve(ex, f, f == null ? Media.BINARY : Media.type(f.getName()));
            } else {
                Media.notFound(ex);
            }
        } else {
            File f = cardFile(decode(path));
            Media.serve(ex, f, f == null ? Media.BINARY : Media.type(f.getName()));
        }
    }

    /** A photo or video by its card path (/mnt/SDCARD/<video|photo>/<file>); null if none (or no card). */
    private File cardFile(String path) {
        if (!path.startsWith(CARD) || !cam.cardReady()) {
            return null;
        }
        String rel = path.substring(CARD.length());
        String[] parts = rel.split("/");
        if (parts.length != 2 || !FOLDERS.contains(parts[0]) || !Media.isMedia(rel)) {
            return null;
        }
        File f = media.file(rel);
        return f != null && f.isFile() ? f : null;
    }

    /** The card file whose name without extension is that of name (V0001.thm → video/V0001.mp4). */
    private File byBaseName(String name) {
        if (!cam.cardReady() || !name.contains(".")) {
            return null;
        }
        String base = name.substring(0, name.lastIndexOf('.'));
        for (String folder : FOLDERS) {
            for (File f : media.list(folder)) {
                if (f.getName().substring(0, f.getName().lastIndexOf('.')).equals(base)) {
                    return f;
                }
            }
        }
        return null;
    }

    private String api(Map<String, String> q) {
        String item = q.get("item");
        String cmd = q.getOrDefault("cmd", "");
        if (cam.refused(item != null ? item : cmd)) {
            return FAIL;
        }
        if (item != null) {
            return setting(q.getOrDefault("mode", ""), item, q.getOrDefault("par", ""));
        }
        String par = q.getOrDefault("par", "");
        String str = q.getOrDefault("str", "");
        switch (cmd) {
            case "2001":
                return json("deviceId", 1, "deviceName", "QZ-STANDIN", "software", FIRMWARE, "ssid", cam.getWifiName());
            case "2017":
                synchronized (this) {
                    return json("pocket_status", protect ? 0 : 1, "pan", pan, "flip", flipped ? 1 : 0);
                }
            case "2005":
                return json("RecodStatus", cam.isRecording() ? "1" : "0", "recodtime", cam.getRecordSeconds());
            case "2008":
                return json("curworkmodename", CameraStandIn.MODE_NAMES[cam.mode()]);
            case "2009":
                return json("level", cam.battery(), "full", 100, "charge", cam.charging() ? 1 : 0);
            case "2004":
                return json("disk_status", cam.cardReady() ? "0" : "1", "capacity", String.valueOf(cam.sdTotalMb()),
                        "free_space", String.valueOf(cam.getSdFreeMb()));
            case "3021":
                return json("status", cam.cardReady() && cam.getSdFreeMb() > 0 ? "1" : "0");
            case "3020":
                return json("Database_path", CARD, "Thumb_path", THUMBS);
            case "2002":
                return values(cam.mode());
            case "2006":
                return values(SYSTEM);
            case "1100":
                return done(par.equals("1") ? cam.startRecording() : par.equals("0") && cam.stopRecording(true));
            case "1101":
                if (par.equals("0")) {
                    return done(cam.stopCapture());
                }
                return done(par.equals("1") && (cam.capturing() || cam.capture()));
            case "3034":
                if (!par.matches("[0-7]")) {
                    return FAIL;
                }
                cam.setMode(Integer.parseInt(par));
                return "{}";
            case "3033":
                if (!par.equals("1") && !par.equals("0")) {
                    return FAIL;
                }
                cam.setAlbum(par.equals("1"));
                return "{}";
            case "3005":
                try {
                    LocalDate d = LocalDate.parse(str);
                    cam.setClock(LocalDateTime.of(d, cam.getClock().toLocalTime()));
                    return "{}";
                } catch (DateTimeParseException e) {
                    return FAIL;
                }
            case "3006":
                try {
                    LocalTime t = LocalTime.parse(str);
                    cam.setClock(LocalDateTime.of(cam.getClock().toLocalDate(), t));
                    return "{}";
                } catch (DateTimeParseException e) {
                    return FAIL;
                }
            case "3003":
                if (str.isEmpty()) {
                    return FAIL;
                }
                cam.setWifi(str, null);
                return "{}";
            case "3004":
                if (str.isEmpty()) {
                    return FAIL;
                }
                cam.setWifi(null, str);
                return "{}";
            case "1030":
                return done(cam.format());
            case "1031":
                cam.factoryReset();
                return "{}";
            case "4003": {
                File f = cardFile(str);
                return done(f != null && f.delete());
            }
            case "4004": {
                if (!par.equals("1") && !par.equals("0")) {
                    return FAIL;
                }
                int z = cam.setZoom(cam.getZoom() + (par.equals("1") ? 1 : -1), MAX_ZOOM);
                return json("ratios", (z + 1) + "x", "level", z);
            }
            case "4005":
                return ptz(par);
            default:
                return FAIL;
        }
    }

    private static String done(boolean ok) {
        return ok ? "{}" : FAIL;
    }

    /** Settings POST: mode 8 for the system keys, the work mode's value (0..7) for the others; par an index. */
    private String setting(String mode, String item, String par) {
        Param p = Param.find(table, item);
        boolean system = Arrays.asList(KEYS[SYSTEM]).contains(item);
        if (p == null || p.values.isEmpty() || system != mode.equals("8") || (!system && !mode.matches("[0-7]"))) {
            return FAIL;
        }
        return done(p.set(par));
    }

    /** cmd 2002 / 2006: {"deviceId",…,"info":[{"index":position in the array,"value":option index}]}. */
    private String values(int array) {
        StringBuilder info = new StringBuilder("[");
        String[] keys = KEYS[array];
        for (int i = 0; i < keys.length; i++) {
            Param p = Param.find(table, keys[i]);
            if (p != null && !p.values.isEmpty()) {
                info.append(info.length() > 1 ? "," : "").append(json("index", i, "value", p.index()));
            }
        }
        return json("deviceId", 1, "deviceName", "QZ-STANDIN", "info", raw(info + "]"), "software", FIRMWARE);
    }

    /** 4005: 0 left, 1 right (past an end: protect on, event 5005 status 0), 2 flip, 3 reset (event 5005 status 1). */
    private String ptz(String par) {
        String event = null;
        synchronized (this) {
            switch (par) {
                case "0":
                case "1": {
                    if (protect) {
                        return FAIL;
                    }
                    int to = pan + (par.equals("0") ? -1 : 1);
                    if (Math.abs(to) > PAN_END) {
                        protect = true;
                        event = json("event", "5005", "status", 0);
                    } else {
                        pan = to;
                    }
                    break;
                }
                case "2":
                    flipped = !flipped;
                    break;
                case "3":
                    pan = 0;
                    flipped = false;
                    protect = false;
                    event = json("event", "5005", "status", 1);
                    break;
                default:
                    return FAIL;
            }
        }
        if (event != null) {
            cam.event(event);
        }
        return "{}";
    }

    private String settingKeys() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (int a = 0; a < ARRAYS.length; a++) {
            b.append("    <string-array name=\"").append(ARRAYS[a]).append("\">\n");
            for (String k : KEYS[a]) {
                b.append("        <item>").append(k).append("</item>\n");
            }
            b.append("    </string-array>\n");
        }
        return b.append("</resources>\n").toString();
    }

    /** zh-XX.xml: each setting's title as <string>, then its options as <string-array> of the same name. */
    private String translations(int lang) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Param p : table) {
            b.append("    <string name=\"").append(p.name).append("\">").append(Param.xml(p.title[lang]))
                    .append("</string>\n");
            if (!p.values.isEmpty()) {
                b.append("    <string-array name=\"").append(p.name).append("\">\n");
                for (String[] t : p.texts) {
                    b.append("        <item>").append(Param.xml(t[lang])).append("</item>\n");
                }
                b.append("    </string-array>\n");
            }
        }
        return b.append("</resources>\n").toString();
    }

    /** MediaFile100: rows numbered oldest first, videos type 0, photos type 1, file = card path. */
    private byte[] sunxiDb() throws IOException {
        List<File> all = new ArrayList<>();
        for (String folder : FOLDERS) {
            all.addAll(media.list(folder));
        }
        List<Object[]> rows = new ArrayList<>();
        int id = 1;
        for (File f : Media.oldestFirst(all)) {
            rows.add(new Object[]{id++, Media.isPhoto(f) ? 1 : 0, CARD + media.rel(f)});
        }
        return Media.sqlite("CREATE TABLE MediaFile100(ID INTEGER PRIMARY KEY, type INT, file TEXT)",
                "INSERT INTO MediaFile100(ID, type, file) VALUES(?,?,?)", rows);
    }
}
