/*
 * Plain stand-in for the camera device (not rebuilt): used by tests and runs in place of a real camera.
 *
 * A small server on 127.0.0.1 that answers one camera family's protocol (YZ, MStar or QZ) from the state it keeps
 * (recording, work mode, settings, SD card, battery, Wi-Fi, clock, album mode, zoom, PTZ) and from a media folder of
 * real small files it writes at start. Events go to the app as the family sends them: YZ JSON and MStar text as UDP
 * datagrams to 127.0.0.1:49142 (the app listens there; this never binds it), QZ JSON over the TCP connection the app
 * opens to 127.0.0.1:9999.
 *
 * Ports: YZ and MStar serve HTTP on httpPort (the app's URLs that name no port, with camera.host=127.0.0.1:<port>);
 * QZ serves HTTP on 8082 and events on 9999 whatever httpPort is (its URLs name those ports). RTSP is not served.
 *
 * By hand:  mvn -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=camera.CameraStandIn
 *           -Dexec.args="yz 18080"        (family yz | mstar | qz, optional port, optional media folder)
 */
package camera;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class CameraStandIn {
    /** The app's event port (UDP, YZ and MStar). The stand-in only sends to it. */
    public static final int APP_EVENT_PORT = 49142;
    /** QZ ports, named by the app's URLs. */
    public static final int QZ_HTTP_PORT = 8082;
    public static final int QZ_EVENT_PORT = 9999;

    /** Work modes, in the order of QZ cmd 3034 / MStar MODE0..MODE7; the names QZ 2008 and event 2008 use. */
    static final String[] MODE_NAMES = {"NormalRecordeMode", "SlowRecordeMode", "LoopRecordeMode", "TimeLapseMode",
            "NormalCaptureMode", "AutoCaptureMode", "ContinueCaptureMode", "TimingCaptureMode"};
    static final int MODE_VIDEO = 0;
    static final int MODE_AUTO = 5;
    static final int MODE_BURST = 6;
    static final int MODE_TIMER = 7;
    /** Camera clock before the app sets it. */
    static final LocalDateTime FIRST_CLOCK = LocalDateTime.of(2020, 1, 1, 0, 0, 0);
    static final long SD_TOTAL_MB = 30436;
    static final int MAX_AUTO_SHOTS = 10;
    private static final int LOG_MAX = 500;

    private final Family family;
    private final File mediaDir;
    private final boolean tempMedia;
    private final int httpPort;
    private final Media media;
    private final FamilyHandler handler;

    private HttpServer http;
    private ExecutorService httpPool;
    private ScheduledExecutorService timer;
    private DatagramSocket udp;
    private volatile int eventPort = APP_EVENT_PORT;

    // state
    private boolean recording;
    private long recordStart;
    private int mode = MODE_VIDEO;
    private boolean album;
    private int zoom;
    private boolean sdPresent = true;
    private boolean sdError;
    private long sdTotalMb = SD_TOTAL_MB;
    private long formatUntil;
    private int battery = 80;
    private boolean charging;
    private String wifiName;
    private String wifiPassword;
    private long clockOffsetMs;
    private String camId = "front";
    private ScheduledFuture<?> captureTask;

    private final List<String> refusals = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    /**
     * @param mediaDir the camera's card; null makes a temporary folder (deleted by stop()). Empty folders get a few
     *                 photos and videos at start.
     * @param httpPort HTTP port for YZ and MStar (QZ always uses 8082 and 9999).
     */
    public CameraStandIn(Family family, File mediaDir, int httpPort) {
        this.family = family;
        this.httpPort = family == Family.QZ ? QZ_HTTP_PORT : httpPort;
        try {
            this.tempMedia = mediaDir == null;
            this.mediaDir = mediaDir != null ? mediaDir
                    : Files.createTempDirectory("camera-" + family.name().toLowerCase(Locale.ROOT)).toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        this.media = new Media(this.mediaDir);
        switch (family) {
            case YZ:
                handler = new YzHandler(this, media);
                break;
            case MSTAR:
                handler = new MStarHandler(this, media);
                break;
            default:
                handler = new QzHandler(this, media);
                break;
        }
        wifiName = defaultWifiName();
        wifiPassword = "12345678";
        clockOffsetMs = Duration.between(LocalDateTime.now(), FIRST_CLOCK).toMillis();
    }

    private String defaultWifiName() {
        return family.name() + "-STANDIN";
    }

    /** Writes the media when the card is empty and starts serving; returns when the ports are open. */
    public synchronized CameraStandIn start() throws IOException {
        if (http != null) {
            return this;
        }
        mediaDir.mkdirs();
        if (media.empty()) {
            handler.seed();
        }
        ThreadFactory daemon = r -> {
            Thread t = new Thread(r, "camera-standin-" + family.name().toLowerCase(Locale.ROOT));
            t.setDaemon(true);
            return t;
        };
        try {
            timer = Executors.newScheduledThreadPool(2, daemon);
            udp = new DatagramSocket(new InetSocketAddress(loopback(), 0));
            httpPool = Executors.newFixedThreadPool(8, daemon);
            http = HttpServer.create(new InetSocketAddress(loopback(), httpPort), 50);
            http.createContext("/", handler);
            http.setExecutor(httpPool);
            handler.start();
            http.start();
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
        return this;
    }

    /** Stops serving, ends every thread and connection; a temporary media folder is deleted. */
    public void stop() {
        HttpServer h;
        synchronized (this) {
            h = http;
            http = null;
            recording = false;
            captureTask = null;
        }
        handler.stop();
        if (h != null) {
            h.stop(0);
        }
        if (httpPool != null) {
            httpPool.shutdownNow();
        }
        if (timer != null) {
            timer.shutdownNow();
        }
        if (udp != null) {
            udp.close();
        }
        if (tempMedia) {
            Media.deleteTree(mediaDir);
        }
    }

    static InetAddress loopback() throws IOException {
        return InetAddress.getByName("127.0.0.1");
    }

    // ---- test hooks --------------------------------------------------------------------------------------------

    public Family getFamily() {
        return family;
    }

    /** The HTTP port served (8082 for QZ). */
    public int getHttpPort() {
        return httpPort;
    }

    /** What the app's system property camera.host should be: "127.0.0.1:<httpPort>". */
    public String getHost() {
        return "127.0.0.1:" + httpPort;
    }

    public File getMediaDir() {
        return mediaDir;
    }

    /** UDP port the YZ / MStar events go to (default 49142, the app's). */
    public void setEventPort(int port) {
        eventPort = port;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /** Seconds recorded so far (0 when not recording). */
    public synchronized int getRecordSeconds() {
        return recording ? (int) ((System.currentTimeMillis() - recordStart) / 1000) : 0;
    }

    /** The work mode by the camera's name for it: NormalRecordeMode, NormalCaptureMode, TimingCaptureMode, ... */
    public synchronized String getWorkMode() {
        return MODE_NAMES[mode];
    }

    public synchronized boolean isAlbumMode() {
        return album;
    }

    /** Zoom level, 0 = 1x. */
    public synchronized int getZoom() {
        return zoom;
    }

    /** A setting's current value as the family sends it (YZ index, MStar value text, QZ index); null if none. */
    public String getParam(String name) {
        return handler.param(name);
    }

    public synchronized boolean isSdPresent() {
        return sdPresent;
    }

    /** Takes the card out (false) or puts it back (true): answers and events follow. */
    public void setSdPresent(boolean present) {
        synchronized (this) {
            if (sdPresent == present) {
                return;
            }
            if (!present) {
                stopRecording(false);
                cancelCapture(false);
            }
            sdPresent = present;
        }
        handler.onCard(cardReady());
    }

    /** The card fails (true) or works again (false): YZ and QZ send their card event (status 3 while failing). */
    public void setSdError(boolean error) {
        synchronized (this) {
            sdError = error;
        }
        handler.onCard(cardReady());
    }

    synchronized boolean sdError() {
        return sdError;
    }

    public synchronized void setSdTotalMb(long totalMb) {
        sdTotalMb = totalMb;
    }

    /** Free space in MB: total less what the card's files take (0 without a card). */
    public synchronized long getSdFreeMb() {
        return cardReady() ? Math.max(0, sdTotalMb - (media.usedBytes() + (1 << 20) - 1) / (1 << 20)) : 0;
    }

    public synchronized void setBattery(int percent, boolean isCharging) {
        battery = Math.max(0, Math.min(100, percent));
        charging = isCharging;
    }

    public synchronized String getWifiName() {
        return wifiName;
    }

    public synchronized String getWifiPassword() {
        return wifiPassword;
    }

    /** The camera's clock now (starts at 2020-01-01 00:00 until the app sets it). */
    public synchronized LocalDateTime getClock() {
        return LocalDateTime.now().plus(Duration.ofMillis(clockOffsetMs));
    }

    /** QZ gimbal: position in steps (-3..3), flipped, protect on (moved past an end; reset clears it). */
    public int getPtzPan() {
        return handler instanceof QzHandler ? ((QzHandler) handler).pan() : 0;
    }

    public boolean isPtzFlipped() {
        return handler instanceof QzHandler && ((QzHandler) handler).flipped();
    }

    public boolean isPtzProtected() {
        return handler instanceof QzHandler && ((QzHandler) handler).protect();
    }

    /**
     * The next request naming this command is refused (YZ: /app command or param name, e.g. "snapshot", "rec";
     * MStar: property or action, e.g. "Video", answered "709"; QZ: cmd number or menu id, e.g. "1100").
     */
    public void refuseNext(String command) {
        synchronized (refusals) {
            refusals.add(command);
        }
    }

    /** QZ: closes the event connections the app opened (it does not reconnect). */
    public void dropEventConnections() {
        if (handler instanceof QzHandler) {
            ((QzHandler) handler).dropClients();
        }
    }

    /** QZ: how many event connections the app holds open. */
    public int getEventConnections() {
        return handler instanceof QzHandler ? ((QzHandler) handler).clientCount() : 0;
    }

    /** Requests received, oldest first: "GET /app/getsdinfo", "POST /api/setdeviceinfo/?custom=1&cmd=1100&par=1". */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Events sent, oldest first, as sent (JSON or "action=…\nstatus=…"). */
    public List<String> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    // ---- for the handlers --------------------------------------------------------------------------------------

    void logRequest(String line) {
        add(requests, line);
    }

    private static void add(List<String> log, String line) {
        synchronized (log) {
            log.add(line);
            if (log.size() > LOG_MAX) {
                log.remove(0);
            }
        }
    }

    boolean refused(String... keys) {
        synchronized (refusals) {
            for (String k : keys) {
                if (k != null && refusals.remove(k)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sends one event: QZ over its TCP connections, the others as a UDP datagram to 127.0.0.1:eventPort. */
    void event(String text) {
        add(events, text);
        if (handler instanceof QzHandler) {
            ((QzHandler) handler).push(text);
            return;
        }
        DatagramSocket s = udp;
        if (s == null || s.isClosed()) {
            return;
        }
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        try {
            s.send(new DatagramPacket(b, b.length, loopback(), eventPort));
        } catch (IOException e) {
            // nobody listening: a datagram is simply lost
        }
    }

    ScheduledFuture<?> later(Runnable r, long ms) {
        ScheduledExecutorService t = timer;
        if (t == null || t.isShutdown()) {
            return null;
        }
        return t.schedule(guard(r), ms, TimeUnit.MILLISECONDS);
    }

    ScheduledFuture<?> every(Runnable r, long ms) {
        ScheduledExecutorService t = timer;
        if (t == null || t.isShutdown()) {
            return null;
        }
        return t.scheduleAtFixedRate(guard(r), ms, ms, TimeUnit.MILLISECONDS);
    }

    private static Runnable guard(Runnable r) {
        return () -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        };
    }

    synchronized int mode() {
        return mode;
    }

    synchronized boolean album() {
        return album;
    }

    synchronized String camId() {
        return camId;
    }

    synchronized void setCamId(String id) {
        camId = id;
    }

    synchronized int battery() {
        return battery;
    }

    synchronized boolean charging() {
        return charging;
    }

    synchronized long sdTotalMb() {
        return cardReady() ? sdTotalMb : 0;
    }

    /** Card in and not being formatted. */
    synchronized boolean cardReady() {
        return sdPresent && System.currentTimeMillis() >= formatUntil;
    }

    synchronized void setWifi(String name, String password) {
        if (name != null) {
            wifiName = name;
        }
        if (password != null) {
            wifiPassword = password;
        }
    }

    synchronized void setClock(LocalDateTime t) {
        clockOffsetMs = Duration.between(LocalDateTime.now(), t).toMillis();
    }

    /** The camera clock as epoch ms (the date its new files get). */
    long clockMillis() {
        return getClock().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Starts recording; false without a usable card or in album mode. Already recording: true. */
    boolean startRecording() {
        synchronized (this) {
            if (recording) {
                return true;
            }
            if (!cardReady() || album) {
                return false;
            }
            recording = true;
            recordStart = System.currentTimeMillis();
        }
        handler.onRecording(true, 0);
        return true;
    }

    /** Stops recording; the video is written to the card when save is true. Not recording: true. */
    boolean stopRecording(boolean save) {
        int seconds;
        synchronized (this) {
            if (!recording) {
                return true;
            }
            seconds = (int) Math.max(1, (System.currentTimeMillis() - recordStart + 500) / 1000);
            recording = false;
            if (save && cardReady()) {
                try {
                    handler.saveVideo(seconds);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        handler.onRecording(false, seconds);
        return true;
    }

    /**
     * Takes photos the way the work mode says: photo now; burst several; timer after a countdown; auto one per
     * interval (at most MAX_AUTO_SHOTS) until stopped. A capture while a timer or auto capture runs stops it.
     * False without a usable card or in album mode.
     */
    boolean capture() {
        int m;
        synchronized (this) {
            if (captureTask != null) {
                cancelCapture(true);
                return true;
            }
            if (!cardReady() || album) {
                return false;
            }
            m = mode;
            if (m == MODE_TIMER || m == MODE_AUTO) {
                int wait = m == MODE_TIMER ? handler.countdownSeconds() : handler.autoSeconds();
                Countdown c = new Countdown(m == MODE_AUTO, wait);
                captureTask = every(c, 1000);
                c.self = captureTask;
            }
        }
        if (m == MODE_TIMER || m == MODE_AUTO) {
            // the first count follows the answer, as a camera's does (a count before it reads as one started on the camera)
            int first = m == MODE_TIMER ? handler.countdownSeconds() : handler.autoSeconds();
            later(() -> { if (capturing()) handler.onCountdown(first); }, 200);
            return true;
        }
        int shots = m == MODE_BURST ? handler.burstShots() : 1;
        synchronized (this) {
            for (int i = 0; i < shots; i++) {
                photo();
            }
        }
        handler.onCaptureDone();
        return true;
    }

    /** A timer or auto capture is running. */
    synchronized boolean capturing() {
        return captureTask != null;
    }

    /** Stops a timer or auto capture (QZ 1101 par=0); true. */
    boolean stopCapture() {
        cancelCapture(true);
        return true;
    }

    private void cancelCapture(boolean report) {
        ScheduledFuture<?> t;
        synchronized (this) {
            t = captureTask;
            captureTask = null;
        }
        if (t != null) {
            t.cancel(false);
            if (report) {
                handler.onCaptureDone();
            }
        }
    }

    private void photo() {
        try {
            handler.savePhoto();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** One tick a second: counts down, takes the photo at 0; auto starts over until MAX_AUTO_SHOTS. */
    private final class Countdown implements Runnable {
        final boolean auto;
        final int interval;
        int left;
        int shots;
        ScheduledFuture<?> self;

        Countdown(boolean auto, int interval) {
            this.auto = auto;
            this.interval = interval;
            this.left = interval;
        }

        @Override
        public void run() {
            boolean done = false;
            synchronized (CameraStandIn.this) {
                if (captureTask == null || captureTask != self) {
                    return;
                }
                left--;
                if (left > 0) {
                    handler.onCountdown(left);
                    return;
                }
                handler.onCountdown(0);
                if (cardReady()) {
                    photo();
                }
                shots++;
                if (!auto || shots >= MAX_AUTO_SHOTS || !cardReady()) {
                    captureTask = null;
                    self.cancel(false);
                    done = true;
                } else {
                    left = interval;
                }
            }
            if (done) {
                later(handler::onCaptureDone, 500); // once the photo is saved
            } else {
                handler.onCountdown(interval);
            }
        }
    }

    /** Changes the work mode (0..7); a recording is stopped and saved first. */
    void setMode(int m) {
        boolean changed;
        synchronized (this) {
            changed = m != mode;
            if (changed) {
                stopRecording(true);
                cancelCapture(true);
                mode = m;
            }
        }
        if (changed) {
            handler.onMode(m);
        }
    }

    /** Album (playback) mode in or out; entering stops a recording and saves it. */
    void setAlbum(boolean on) {
        synchronized (this) {
            if (on) {
                stopRecording(true);
                cancelCapture(true);
            }
            album = on;
        }
    }

    /** Zoom level within 0..max; sends the zoom event when it changes. Returns the level now. */
    int setZoom(int level, int max) {
        int z = Math.max(0, Math.min(max, level));
        boolean changed;
        synchronized (this) {
            changed = z != zoom;
            zoom = z;
        }
        if (changed) {
            handler.onZoom(z);
        }
        return z;
    }

    /** Formats the card: recording stops unsaved, every file goes; false without a card. */
    boolean format() {
        long away = handler.formatMillis();
        synchronized (this) {
            if (!sdPresent) {
                return false;
            }
            stopRecording(false);
            cancelCapture(true);
            media.clear();
            formatUntil = System.currentTimeMillis() + away;
        }
        handler.onFormatStart();
        if (away > 0) {
            later(handler::onFormatted, away);
        } else {
            handler.onFormatted();
        }
        return true;
    }

    /** Settings, mode, zoom, camera and Wi-Fi back to their defaults (a recording is stopped and saved). */
    void factoryReset() {
        int old;
        synchronized (this) {
            stopRecording(true);
            cancelCapture(true);
            old = mode;
            mode = MODE_VIDEO;
            zoom = 0;
            album = false;
            camId = "front";
            wifiName = defaultWifiName();
            wifiPassword = "12345678";
            handler.resetParams();
        }
        if (old != MODE_VIDEO) {
            handler.onMode(MODE_VIDEO);
        }
    }

    // ---- by hand -----------------------------------------------------------------------------------------------

    /** args: family (yz | mstar | qz), optional HTTP port (default 18080), optional media folder. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: CameraStandIn yz|mstar|qz [port] [mediaDir]");
            System.exit(2);
        }
        Family f = Family.valueOf(args[0].toUpperCase(Locale.ROOT));
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        File dir = args.length > 2 ? new File(args[2]) : null;
        CameraStandIn cam = new CameraStandIn(f, dir, port).start();
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            cam.stop();
            done.countDown();
        }));
        System.out.println("camera stand-in " + f + " on http://" + cam.getHost()
                + (f == Family.QZ ? " (events tcp 127.0.0.1:" + QZ_EVENT_PORT + ")" : " (events udp -> 127.0.0.1:"
                + APP_EVENT_PORT + ")") + ", media " + cam.getMediaDir() + "; run the app with -Dcamera.host="
                + cam.getHost());
        done.await();
    }
}
