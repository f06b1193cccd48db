/*
 * Plain stand-in for the camera device (not rebuilt): used by tests and runs in place of a real camera.
 * MStar family: /cgi-bin/Config.cgi?action=get|set|del|setcamid answered "0\nOK\nkey=value" (LF only, HTTP 200
 * always, "709" when refused) from the stand-in's state; the nine menu files and the strings file; /tmp/DCF.db
 * built from the card; the card's DCIM folders (at a Wi-Fi link's rate) and /thumb thumbnails; and the text events
 * ("action=…\nstatus=…") as UDP datagrams.
 */
package camera;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

final class MStarHandler extends FamilyHandler {
    static final String MENU_DIR = "/customer/UI/release/assets/default/raw/menu/";
    static final String STRINGS = "/customer/UI/release/assets/default/raw/strings/strings";
    /** The nine menu files, in XmlMenuStore's order; index = work mode (0..7), then the settings file. */
    static final String[] MENUS = {"user_menus_mode_normal_rec", "user_menus_mode_slowly_rec",
            "user_menus_mode_loop_rec", "user_menus_mode_timelapse_rec", "user_menus_mode_normal_pic",
            "user_menus_mode_auto_pic", "user_menus_mode_continue_pic", "user_menus_mode_timing_pic",
            "user_menus_setting"};
    /** Card folders and their DCF.db type: videos 0 / 5 (event) / 6 (parking), photos 2. */
    static final List<String> FOLDERS = Arrays.asList("Normal", "Event", "Parking", "Photo");
    private static final int[] DCF_TYPE = {0, 5, 6, 2};
    static final String FIRMWARE = "V1.0.0-standin";
    private static final String OK = "0\nOK\n";
    private static final String FAIL = "709\n";
    /** The camera's Wi-Fi link: card files go out at this many bytes a second. */
    static final long LINK_BYTES_PER_SECOND = 2 * 1024 * 1024;

    /** Per menu file, its settings. */
    private final List<List<Param>> menus = menus();
    private final List<Param> table = new ArrayList<>();
    private ScheduledFuture<?> recTicks;

    MStarHandler(CameraStandIn cam, Media media) {
        super(cam, media);
        for (List<Param> m : menus) {
            for (Param p : m) {
                if (Param.find(table, p.name) == null) {
                    table.add(p);
                }
            }
        }
    }

    private static Param res(String cmd, String strid, String title, String def, String... values) {
        Param p = new Param(cmd, strid, title, Arrays.asList(values).indexOf(def));
        for (String v : values) {
            p.opt("STR_" + v.replace('.', '_'), v, v);
        }
        return p;
    }

    static List<List<Param>> menus() {
        Param nPhoto = res("NPhotoRes", "STR_NPHOTO_RES", "Photo resolution", "12M", "20M", "12M", "8M");
        List<List<Param>> m = new ArrayList<>();
        m.add(list(res("NRecRes", "STR_NREC_RES", "Video resolution", "1080P30", "4K30", "2.7K30", "1080P60",
                "1080P30")));
        m.add(list(res("SRecType", "STR_SREC_TYPE", "Slow motion", "1080P120", "1080P120", "720P240")));
        m.add(list(res("LRecRes", "STR_LREC_RES", "Loop resolution", "1080P30", "1080P30", "720P60"),
                res("LRecTime", "STR_LREC_TIME", "Loop length", "3MIN", "1MIN", "3MIN", "5MIN")));
        m.add(list(res("TLRecRes", "STR_TLREC_RES", "Time-lapse resolution", "1080P30", "4K30", "1080P30"),
                res("TLRecIntervals", "STR_TLREC_INTERVAL", "Time-lapse interval", "1S", "1S", "2S", "5S")));
        m.add(list(nPhoto));
        m.add(list(res("APhotoRes", "STR_APHOTO_RES", "Photo resolution", "12M", "20M", "12M", "8M"),
                res("APhotoIntervals", "STR_APHOTO_INTERVAL", "Auto photo interval", "5S", "3S", "5S", "10S")));
        m.add(list(res("CPhotoRes", "STR_CPHOTO_RES", "Photo resolution", "12M", "20M", "12M", "8M"),
                res("CPhotoFEQ", "STR_CPHOTO_FEQ", "Burst rate", "3S", "3S", "5S", "10S")));
        m.add(list(res("TPhotoRes", "STR_TPHOTO_RES", "Photo resolution", "12M", "20M", "12M", "8M"),
                res("TPhotoCountDown", "STR_TPHOTO_COUNTDOWN", "Self-timer", "3S", "3S", "5S", "10S")));
        m.add(list(new Param("MIC", "STR_MIC", "Microphone", 1).opt("STR_OFF", "0", "OFF").opt("STR_ON", "1", "ON"),
                new Param("GSensor", "STR_GSENSOR", "G-sensor", 2).opt("STR_OFF", "OFF", "OFF")
                        .opt("STR_LOW", "LOW", "low").opt("STR_MIDDLE", "MIDDLE", "middle").opt("STR_HIGH", "HIGH", "high"),
                new Param("SD0", "STR_FORMAT", "Format SD card", 0),
                new Param("FactoryReset", "STR_FACTORY_RESET", "Factory reset", 0),
                new Param("SyncTime", "STR_SYNC_TIME", "Sync time", 0)));
        return m;
    }

    private static List<Param> list(Param... p) {
        return new ArrayList<>(Arrays.asList(p));
    }

    private static String modeName(int mode) {
        return "MODE" + mode;
    }

    @Override
    String param(String name) {
        return values().get(name.contains(".") ? name : "Camera.Menu." + name);
    }

    @Override
    void resetParams() {
        for (Param p : table) {
            p.reset();
        }
    }

    private int seconds(String cmd, int def) {
        Param p = Param.find(table, cmd);
        try {
            return p == null ? def : Integer.parseInt(p.value().replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    int countdownSeconds() {
        return seconds("TPhotoCountDown", 3);
    }

    @Override
    int autoSeconds() {
        return seconds("APhotoIntervals", 5);
    }

    @Override
    int burstShots() {
        return seconds("CPhotoFEQ", 3);
    }

    @Override
    long formatMillis() {
        return 2000;
    }

    @Override
    void seed() throws IOException {
        long now = cam.clockMillis();
        long step = 10 * 60 * 1000L;
        Media.writeVideo(new File(media.dir("DCIM/Normal"), "N0001.mp4"), 60, now - 6 * step);
        Media.writeVideo(new File(media.dir("DCIM/Normal"), "N0002.mp4"), 60, now - 5 * step);
        Media.writePhoto(new File(media.dir("DCIM/Photo"), "P0001.jpg"), now - 4 * step);
        Media.writeVideo(new File(media.dir("DCIM/Event"), "E0001.mp4"), 20, now - 3 * step);
        Media.writePhoto(new File(media.dir("DCIM/Photo"), "P0002.jpg"), now - 2 * step);
        Media.writeVideo(new File(media.dir("DCIM/Parking"), "K0001.mp4"), 30, now - step);
    }

    @Override
    void saveVideo(int seconds) throws IOException {
        Media.writeVideo(media.next("DCIM/Normal", "N", ".mp4"), seconds, cam.clockMillis());
    }

    @Override
    void savePhoto() throws IOException {
        Media.writePhoto(media.next("DCIM/Photo", "P", ".jpg"), cam.clockMillis());
    }

    // ---- events (one "action=…\n<status|time>=<int>" per datagram) -------------------------------------------

    @Override
    void onRecording(boolean on, int seconds) {
        synchronized (this) {
            if (recTicks != null) {
                recTicks.cancel(false);
                recTicks = null;
            }
            if (on) {
                recTicks = cam.every(() -> {
                    if (cam.isRecording()) {
                        cam.event("action=rec_time\ntime=" + cam.getRecordSeconds() * 1000);
                    }
                }, 1000);
            }
        }
        cam.event(on ? "action=rec_time\ntime=0" : "action=rec\nstatus=0");
    }

    @Override
    void onCountdown(int left) {
        cam.event("action=cap_countdown\ntime=" + left);
    }

    @Override
    void onCaptureDone() {
        cam.event("action=cap\nstatus=0");
    }

    /** 1 card OK, 0 no card, 2 card full. */
    @Override
    void onCard(boolean ready) {
        cam.event("action=sd_status\nstatus=" + (!ready ? 0 : cam.getSdFreeMb() == 0 ? 2 : 1));
    }

    @Override
    void onFormatStart() {
        onCard(false);
    }

    @Override
    void onFormatted() {
        cam.event("action=sd_format\nstatus=0");
        onCard(cam.cardReady());
    }

    /** The live stream stops while the camera changes mode and comes back after. */
    @Override
    void onMode(int mode) {
        cam.event("action=rtsp\nstatus=0");
        cam.later(() -> cam.event("action=rtsp\nstatus=1"), 1000);
    }

    @Override
    void onZoom(int level) {
    }

    @Override
    void stop() {
        synchronized (this) {
            if (recTicks != null) {
                recTicks.cancel(false);
            }
        }
    }

    // ---- HTTP --------------------------------------------------------------------------------------------------

    @Override
    void serve(HttpExchange ex, String path, String query) throws IOException {
        if (path.equals("/cgi-bin/Config.cgi")) {
            send(ex, Media.TEXT, cgi(query));
        } else if (path.equals("/tmp/DCF.db")) {
            if (!cam.cardReady()) {
                Media.notFound(ex);
                return;
            }
            Media.reply(ex, 200, Media.BINARY, dcfDb());
        } else if (path.equals(STRINGS)) {
            send(ex, Media.TEXT, Param.stringsFile(Param.strings(table)));
        } else if (path.startsWith(MENU_DIR) && Arrays.asList(MENUS).contains(path.substring(MENU_DIR.length()))) {
            send(ex, Media.TEXT, menuFile(menus.get(Arrays.asList(MENUS).indexOf(path.substring(MENU_DIR.length())))));
        } else if (path.equals("/cammenu.xml")) {
            StringBuilder b = new StringBuilder();
            for (List<Param> m : menus) {
                b.append(menuFile(m));
            }
            send(ex, Media.TEXT, b.toString());
        } else if (path.startsWith("/thumb/")) {
            Media.sendThumb(ex, thumbSource(decode(path.substring("/thumb/".length()))));
        } else if (path.startsWith("/DCIM/")) {
            File f = cardFile(decode(path));
            ex.setStreams(null, new Link(ex.getResponseBody()));
            Media.serve(ex, f, f == null ? Media.BINARY : Media.type(f.getName()));
        } else {
            Media.notFound(ex);
        }
    }

    /** A photo or video by its URL path (/DCIM/<folder>/<file>); null if none (or no card). */
    private File cardFile(String path) {
        String p = path.replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        String[] parts = p.split("/");
        if (parts.length != 3 || !parts[0].equals("DCIM") || !FOLDERS.contains(parts[1]) || !Media.isMedia(p)
                || !cam.cardReady()) {
            return null;
        }
        File f = media.file(p);
        return f != null && f.isFile() ? f : null;
    }

    /** /thumb/<folder>/<name>.<any ext>: the card file of that folder with that base name. */
    private File thumbSource(String rest) {
        String[] parts = rest.split("/");
        if (parts.length != 2 || !FOLDERS.contains(parts[0]) || !cam.cardReady()) {
            return null;
        }
        String base = parts[1].contains(".") ? parts[1].substring(0, parts[1].lastIndexOf('.')) : parts[1];
        for (File f : media.list("DCIM/" + parts[0])) {
            if (f.getName().substring(0, f.getName().lastIndexOf('.')).equals(base)) {
                return f;
            }
        }
        return null;
    }

    /** Every key the camera answers, computed now. */
    private Map<String, String> values() {
        Map<String, String> v = new LinkedHashMap<>();
        int mode = cam.mode();
        v.put("Camera.Menu.sysworkmode", modeName(mode));
        v.put("Camera.Menu.UIMode", modeName(mode));
        for (Param p : table) {
            if (!p.values.isEmpty()) {
                v.put("Camera.Menu." + p.name, p.value());
            }
        }
        v.put("Camera.Menu.FWversion", FIRMWARE);
        // card sizes in KB
        v.put("Camera.Menu.CardInfo.LifeTimeTotal", String.valueOf(cam.sdTotalMb() * 1024));
        v.put("Camera.Menu.CardInfo.RemainLifeTime", String.valueOf(cam.getSdFreeMb() * 1024));
        v.put("Camera.Preview.RTSP.av", "1");
        v.put("Camera.Preview.MJPEG.status.record", cam.isRecording() ? "Recording" : "Standby");
        v.put("Camera.Preview.MJPEG.status.mode", cam.album() ? "Playback" : mode < 4 ? "Videomode" : "Capturemode");
        v.put("Camera.Preview.Source.1.Camid", cam.camId());
        v.put("Net.WIFI_AP.SSID", cam.getWifiName());
        v.put("Net.WIFI_AP.CryptoKey", cam.getWifiPassword());
        v.put("CurDuration", String.valueOf(cam.getRecordSeconds()));
        return v;
    }

    private String cgi(String raw) {
        Map<String, String> q = params(raw);
        String action = q.getOrDefault("action", "");
        String property = q.getOrDefault("property", "");
        String value = q.getOrDefault("value", "");
        if (cam.refused(action, property.isEmpty() ? null : property)) {
            return FAIL;
        }
        switch (action) {
            case "get": {
                Map<String, String> all = values();
                StringBuilder b = new StringBuilder(OK);
                String prefix = property.endsWith("*") ? property.substring(0, property.length() - 1) : null;
                int n = 0;
                for (Map.Entry<String, String> e : all.entrySet()) {
                    if (prefix != null ? e.getKey().startsWith(prefix) : e.getKey().equals(property)) {
                        b.append(e.getKey()).append('=').append(e.getValue()).append('\n');
                        n++;
                    }
                }
                return n > 0 ? b.toString() : FAIL;
            }
            case "set":
                return set(property, value) ? OK : FAIL;
            case "setcamid":
                if (!property.equals("Camera.Preview.Source.1.Camid") || value.isEmpty()) {
                    return FAIL;
                }
                cam.setCamId(value);
                return OK;
            case "del": {
                File f = cardFile(delPath(raw));
                return f != null && f.delete() ? OK : FAIL;
            }
            default:
                return FAIL;
        }
    }

    /**
     * The path of action=del: everything after "property=", in any of the app's forms ($-separated path of the
     * URL, URL-encoded path or URL, or a '/'→'&' path), as /DCIM/<folder>/<file>.
     */
    static String delPath(String raw) {
        int at = raw.indexOf("property=");
        String p = at < 0 ? "" : raw.substring(at + "property=".length());
        if (p.contains("%")) {
            p = URLDecoder.decode(p, StandardCharsets.UTF_8);
        }
        p = p.replace('$', '/').replace('&', '/').replace('\\', '/');
        p = p.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        return p.startsWith("/") ? p : "/" + p;
    }

    private boolean set(String property, String value) {
        switch (property) {
            case "Video":
                switch (value) {
                    case "recordon":
                        return cam.startRecording();
                    case "recordoff":
                        return cam.stopRecording(true);
                    case "capture":
                        return cam.capture();
                    default:
                        return false;
                }
            case "Playback":
                if (!value.equals("enter") && !value.equals("exit")) {
                    return false;
                }
                cam.setAlbum(value.equals("enter"));
                return true;
            case "StreamStatus":
                return value.equals("ON") || value.equals("OFF");
            case "TimeSettings":
                try {
                    cam.setClock(LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyy$MM$dd$HH$mm$ss")));
                    return true;
                } catch (DateTimeParseException e) {
                    return false;
                }
            case "sysworkmode": {
                String m = value.startsWith("MODE") ? value.substring(4) : value;
                if (!m.matches("[0-7]")) {
                    return false;
                }
                cam.setMode(Integer.parseInt(m));
                return true;
            }
            case "SD0":
                return value.equals("format") && cam.format();
            case "FactoryReset":
                if (!value.equals("FactoryReset")) {
                    return false;
                }
                cam.factoryReset();
                return true;
            case "Net.WIFI_AP.SSID":
                if (value.isEmpty()) {
                    return false;
                }
                cam.setWifi(value, null);
                return true;
            case "Net.WIFI_AP.CryptoKey":
                if (value.isEmpty()) {
                    return false;
                }
                cam.setWifi(null, value);
                return true;
            default:
                String cmd = property.startsWith("Camera.Menu.") ? property.substring("Camera.Menu.".length()) : property;
                Param p = Param.find(table, cmd);
                return p != null && p.set(value);
        }
    }

    /**
     * The menu file format both MSMc (jsoup) and XmlMenuStore (line by line) read: a header line with strid, id,
     * target and command, one self-closing item line per option, and a closing line.
     */
    private static String menuFile(List<Param> menu) {
        StringBuilder b = new StringBuilder();
        for (Param p : menu) {
            b.append("<menu strid=\"").append(p.strid).append("\" id=\"op_").append(menuId(p.name))
                    .append("\" target=\"").append(p.values.isEmpty() ? p.name : "Camera.Menu." + p.name)
                    .append("\" command=\"").append(p.name).append("\">\n");
            for (int i = 0; i < p.ids.size(); i++) {
                b.append("<menu strid=\"").append(p.ids.get(i)).append("\" value=\"").append(Param.xml(p.values.get(i)))
                        .append("\"/>\n");
            }
            b.append("</menu>\n");
        }
        return b.toString();
    }

    private static String menuId(String cmd) {
        switch (cmd) {
            case "SD0":
                return "format";
            case "FactoryReset":
                return "system_reset";
            default:
                return cmd.toLowerCase();
        }
    }

    /** DCF table from the card: rows numbered oldest first; photos type 2, videos 0 / 5 / 6. */
    private byte[] dcfDb() throws IOException {
        List<File> all = new ArrayList<>();
        for (String f : FOLDERS) {
            all.addAll(media.list("DCIM/" + f));
        }
        List<Object[]> rows = new ArrayList<>();
        int id = 1;
        for (File f : Media.oldestFirst(all)) {
            String folder = f.getParentFile().getName();
            String path = "/" + media.rel(f);
            String base = f.getName().substring(0, f.getName().lastIndexOf('.'));
            rows.add(new Object[]{id++, DCF_TYPE[FOLDERS.indexOf(folder)], path, path,
                    "/thumb/" + folder + "/" + base + ".jpg", f.length(), f.lastModified() / 1000});
        }
        return Media.sqlite("CREATE TABLE DCF(ID INTEGER PRIMARY KEY, type INT, fileName TEXT, subFileName TEXT, "
                        + "thumbpath TEXT, size INT, ctime INT)",
                "INSERT INTO DCF(ID, type, fileName, subFileName, thumbpath, size, ctime) VALUES(?,?,?,?,?,?,?)", rows);
    }

    /** A card file on its way over the camera's Wi-Fi: no faster than LINK_BYTES_PER_SECOND. */
    private static final class Link extends FilterOutputStream {
        private final long start = System.nanoTime();
        private long sent;

        Link(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            sent += len;
            long wait = start + sent * 1_000_000_000L / LINK_BYTES_PER_SECOND - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new InterruptedIOException();
                }
            }
        }
    }
}
