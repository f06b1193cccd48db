/*
 * Plain stand-in for the camera device (not rebuilt): used by tests and runs in place of a real camera.
 * YZ family: GET /app/<cmd> answered {"result":0,"info":…} from the stand-in's state, the strings file, and the
 * card's folders loop / event / emr / park served at /<folder>/<file>.
 */
package camera;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class YzHandler extends FamilyHandler {
    static final String STRINGS = "/customer/UI/release/assets/default/raw/strings/strings";
    static final List<String> FOLDERS = Arrays.asList("loop", "event", "emr", "park");
    /**
     * A fixed version string that this stub always reports in product info, device attributes and
     * the FWVersion parameter, where a real camera reports its own firmware version.
     */
    static final String FIRMWARE = "V1.0.0-standin";
    /** YZ work_mode code (0 video, 1 photo, 2 timer, 3 auto, 4 burst, 5 slow, 6 loop, 7 time-lapse) to mode. */
    private static final int[] YZ_TO_MODE = {0, 4, 7, 5, 6, 1, 2, 3};
    private static final int MAX_ZOOM = 2;

    private final List<Param> table = table();
    private final Param workMode = Param.find(table, "work_mode");
    private final Param nRecRes = Param.find(table, "NRecRes");

    YzHandler(CameraStandIn cam, Media media) {
        super(cam, media);
    }

    static List<Param> table() {
        List<Param> t = new ArrayList<>();
        t.add(new Param("work_mode", "work_mode", "Work mode", 0)
                .opts("record", "capture", "timer", "auto", "burst", "slow", "loop", "timelapse"));
        t.add(new Param("NRecRes", "NRecRes", "Video resolution", 3).opts("4K30", "2.7K30", "1080P60", "1080P30"));
        t.add(new Param("SRecType", "SRecType", "Slow motion", 0).opts("1080P120", "720P240"));
        t.add(new Param("LRecRes", "LRecRes", "Loop resolution", 0).opts("1080P30", "720P60"));
        t.add(new Param("TLRecRes", "TLRecRes", "Time-lapse resolution", 1).opts("4K30", "1080P30"));
        t.add(new Param("NPhotoRes", "NPhotoRes", "Photo resolution", 1).opts("20M", "12M", "8M"));
        t.add(new Param("APhotoRes", "APhotoRes", "Photo resolution", 1).opts("20M", "12M", "8M"));
        t.add(new Param("CPhotoRes", "CPhotoRes", "Photo resolution", 1).opts("20M", "12M", "8M"));
        t.add(new Param("TPhotoRes", "TPhotoRes", "Photo resolution", 1).opts("20M", "12M", "8M"));
        t.add(new Param("mic", "mic", "Microphone", 1).opts("off", "on"));
        t.add(new Param("gsensor", "gsensor", "G-sensor", 2).opts("off", "low", "middle", "high"));
        t.add(new Param("frame_zoom", "frame_zoom", "Zoom", 0).opts("1x", "2x", "3x").hide());
        return t;
    }

    // ---- state the family keeps beside the shared one ----------------------------------------------------------

    private static int yzCode(int mode) {
        for (int c = 0; c < YZ_TO_MODE.length; c++) {
            if (YZ_TO_MODE[c] == mode) {
                return c;
            }
        }
        return 0;
    }

    @Override
    String param(String name) {
        String n = name.startsWith("Camera.Menu.") ? name.substring("Camera.Menu.".length()) : name;
        switch (n) {
            case "work_mode":
                return String.valueOf(yzCode(cam.mode()));
            case "frame_zoom":
                return String.valueOf(cam.getZoom());
            case "rec":
                return cam.isRecording() ? "1" : "0";
            case "rec_resolution":
                return nRecRes.text();
            case "switchcam":
                return cam.camId();
            case "device_name":
                return "YZ-STANDIN";
            case "FWVersion":
                return FIRMWARE;
            case "FWUpdateDate":
                return "2024-01-01";
            default:
                Param p = Param.find(table, n);
                return p == null ? null : p.value();
        }
    }

    @Override
    void resetParams() {
        for (Param p : table) {
            p.reset();
        }
    }

    @Override
    void seed() throws IOException {
        long now = cam.clockMillis();
        long step = 10 * 60 * 1000L;
        Media.writeVideo(new File(media.dir("loop"), "L0001.mp4"), 60, now - 8 * step);
        Media.writeVideo(new File(media.dir("loop"), "L0002.mp4"), 60, now - 7 * step);
        Media.writeVideo(new File(media.dir("loop"), "L0003.mp4"), 45, now - 6 * step);
        Media.writePhoto(new File(media.dir("event"), "P0001.jpg"), now - 5 * step);
        Media.writePhoto(new File(media.dir("event"), "P0002.jpg"), now - 4 * step);
        Media.writeVideo(new File(media.dir("event"), "E0001.mp4"), 20, now - 3 * step);
        Media.writeVideo(new File(media.dir("emr"), "M0001.mp4"), 30, now - 2 * step);
        Media.writeVideo(new File(media.dir("park"), "K0001.mp4"), 30, now - step);
    }

    @Override
    void saveVideo(int seconds) throws IOException {
        Media.writeVideo(media.next("loop", "L", ".mp4"), seconds, cam.clockMillis());
    }

    @Override
    void savePhoto() throws IOException {
        Media.writePhoto(media.next("event", "P", ".jpg"), cam.clockMillis());
    }

    // ---- HTTP --------------------------------------------------------------------------------------------------

    @Override
    void serve(HttpExchange ex, String path, String query) throws IOException {
        if (path.startsWith("/app/")) {
            app(ex, path.substring("/app/".length()), params(query));
        } else if (path.equals(STRINGS)) {
            send(ex, Media.TEXT, Param.stringsFile(Param.strings(table)));
        } else {
            File f = cardFile(decode(path.substring(1)));
            Media.serve(ex, f, f == null ? Media.BINARY : Media.type(f.getName()));
        }
    }

    /** A photo or video of the card's folders by its name in the file list; null if none (or no card). */
    private File cardFile(String rel) {
        String r = rel.replace('\\', '/');
        while (r.startsWith("/")) {
            r = r.substring(1);
        }
        int slash = r.indexOf('/');
        if (slash < 0 || !FOLDERS.contains(r.substring(0, slash)) || !Media.isMedia(r) || !cam.cardReady()) {
            return null;
        }
        File f = media.file(r);
        return f != null && f.isFile() ? f : null;
    }

    private static String ok(String info) {
        return info == null ? json("result", 0) : json("result", 0, "info", raw(info));
    }

    private static final String FAIL = json("result", -1);

    private void app(HttpExchange ex, String cmd, Map<String, String> q) throws IOException {
        String name = q.getOrDefault("param", "");
        if (name.startsWith("Camera.Menu.")) {
            name = name.substring("Camera.Menu.".length());
        }
        if (cam.refused(cmd, name.isEmpty() ? null : name)) {
            send(ex, Media.JSON, FAIL);
            return;
        }
        String out;
        switch (cmd) {
            case "getproductinfo":
                out = ok(json("model", "YZ-STANDIN", "company", "stand-in", "soc", "yz", "firmware", FIRMWARE,
                        "name", param("device_name")));
                break;
            case "getmediainfo":
                out = ok(json("rtsp", "rtsp://" + hostName(ex) + ":8554/liveRTSP/av1", "transport", "tcp",
                        "port", 8554));
                break;
            case "getsdinfo":
                out = ok(json("status", cam.cardReady() ? 0 : 2, "total", cam.sdTotalMb(), "free", cam.getSdFreeMb()));
                break;
            case "getparamitems":
                out = paramItems(name);
                break;
            case "getparamvalue":
                out = paramValue(name);
                break;
            case "setparamvalue":
                out = setParam(name, q.getOrDefault("value", "")) ? ok(null) : FAIL;
                break;
            case "getrecduration":
                // while recording the running second counts, so a recording camera never answers 0
                out = ok(json("duration", cam.isRecording() ? cam.getRecordSeconds() + 1 : 0));
                break;
            case "capability":
                out = ok(json("value", "00000000"));
                break;
            case "snapshot":
                out = cam.capture() ? ok(null) : FAIL;
                break;
            case "getbatteryinfo":
                out = ok(json("capacity", cam.battery(), "charge", cam.charging() ? 1 : 0));
                break;
            case "setsystime":
                out = setClock(q.get("date"), "yyyyMMddHHmmss") ? ok(null) : FAIL;
                break;
            case "getdeviceattr":
                out = ok(json("uuid", "STANDIN-YZ-0001", "softver", FIRMWARE, "ssid", cam.getWifiName()));
                break;
            case "setting":
                out = name.equals("enter") || name.equals("exit") ? ok(null) : FAIL;
                break;
            case "playback":
                if (name.equals("enter") || name.equals("exit")) {
                    cam.setAlbum(name.equals("enter"));
                    out = ok(null);
                } else {
                    out = FAIL;
                }
                break;
            case "deletefile": {
                File f = cardFile(q.getOrDefault("file", ""));
                out = f != null && f.delete() ? ok(null) : FAIL;
                break;
            }
            case "sdformat":
                out = cam.format() ? ok(null) : FAIL;
                break;
            case "reset":
                cam.factoryReset();
                out = ok(null);
                break;
            case "setwifi":
                out = setWifi(q) ? ok(null) : FAIL;
                break;
            case "getfilelist":
                out = fileList(q);
                break;
            case "getthumbnail":
                Media.sendThumb(ex, cardFile(q.getOrDefault("file", "")));
                return;
            default:
                Media.notFound(ex);
                return;
        }
        send(ex, Media.JSON, out);
    }

    private String paramItems(String name) {
        StringBuilder b = new StringBuilder("[");
        for (Param p : table) {
            if ((name.equals("all") && !p.hidden) || p.name.equals(name)) {
                if (b.length() > 1) {
                    b.append(',');
                }
                StringBuilder items = new StringBuilder("[");
                StringBuilder index = new StringBuilder("[");
                for (int i = 0; i < p.ids.size(); i++) {
                    items.append(i > 0 ? "," : "").append(quote(p.ids.get(i)));
                    index.append(i > 0 ? "," : "").append(p.values.get(i));
                }
                b.append(json("name", p.name, "items", raw(items + "]"), "index", raw(index + "]")));
            }
        }
        return b.length() == 1 && !name.equals("all") ? FAIL : json("result", 0, "info", raw(b + "]"));
    }

    private String paramValue(String name) {
        if (name.equals("all")) {
            StringBuilder b = new StringBuilder("[");
            for (Param p : table) {
                if (!p.hidden) {
                    b.append(b.length() > 1 ? "," : "").append(json("name", p.name, "value", param(p.name)));
                }
            }
            return json("result", 0, "info", raw(b + "]"));
        }
        String v = param(name);
        return v == null ? FAIL : ok(json("value", v));
    }

    private boolean setParam(String name, String value) {
        switch (name) {
            case "rec":
                return value.equals("1") ? cam.startRecording() : value.equals("0") && cam.stopRecording(true);
            case "work_mode":
                if (!workMode.set(value)) {
                    return false;
                }
                cam.setMode(YZ_TO_MODE[Integer.parseInt(value)]);
                return true;
            case "frame_zoom":
                if (!value.matches("\\d+") || Integer.parseInt(value) > MAX_ZOOM) {
                    return false;
                }
                cam.setZoom(Integer.parseInt(value), MAX_ZOOM);
                return true;
            case "switchcam":
                if (!value.equals("front") && !value.equals("rear")) {
                    return false;
                }
                cam.setCamId(value);
                return true;
            case "TimeSettings":
                return setClock(value, "yyyy$MM$dd$HH$mm$ss");
            default:
                Param p = Param.find(table, name);
                return p != null && !p.hidden && p.set(value);
        }
    }

    private boolean setClock(String text, String pattern) {
        try {
            cam.setClock(LocalDateTime.parse(text == null ? "" : text, DateTimeFormatter.ofPattern(pattern)));
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private boolean setWifi(Map<String, String> q) {
        String ssid = q.get("wifissid");
        String pwd = q.get("wifipwd");
        if ((ssid == null && pwd == null) || (ssid != null && ssid.isEmpty()) || (pwd != null && pwd.isEmpty())) {
            return false;
        }
        cam.setWifi(ssid, pwd);
        return true;
    }

    /** {"folder":…,"count":n,"files":[…]} per folder: all folders, or one folder's files start..end (newest first). */
    private String fileList(Map<String, String> q) {
        String folder = q.getOrDefault("folder", "");
        if (!folder.isEmpty() && !FOLDERS.contains(folder)) {
            return FAIL;
        }
        int start = number(q.get("start"), 0);
        int end = number(q.get("end"), Integer.MAX_VALUE - 1);
        StringBuilder b = new StringBuilder("[");
        for (String dir : FOLDERS) {
            if (!folder.isEmpty() && !folder.equals(dir)) {
                continue;
            }
            List<File> files = cam.cardReady() ? media.list(dir) : new ArrayList<>();
            StringBuilder fs = new StringBuilder("[");
            int from = folder.isEmpty() ? 0 : Math.max(0, start);
            int to = folder.isEmpty() ? files.size() - 1 : Math.min(files.size() - 1, end);
            for (int i = from; i <= to; i++) {
                File f = files.get(i);
                boolean photo = Media.isPhoto(f);
                String entry = photo
                        ? json("name", dir + "/" + f.getName(), "type", 1, "size", (f.length() + 1023) / 1024,
                        "createtime", f.lastModified() / 1000)
                        : json("name", dir + "/" + f.getName(), "type", 2, "size", (f.length() + 1023) / 1024,
                        "createtime", f.lastModified() / 1000, "duration", Media.videoSeconds(f));
                fs.append(fs.length() > 1 ? "," : "").append(entry);
            }
            b.append(b.length() > 1 ? "," : "")
                    .append(json("folder", dir, "count", files.size(), "files", raw(fs + "]")));
        }
        return json("result", 0, "info", raw(b + "]"));
    }

    private static int number(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
