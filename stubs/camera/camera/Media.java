/*
 * Plain stand-in for the camera device (not rebuilt): used by tests and runs in place of a real camera.
 * The stand-in camera's SD card: a folder of real small files (JPEG photos written with javax.imageio, MP4 files
 * with an ftyp and a moov/mvhd box holding their length), served with Content-Length and Range, thumbnailed,
 * listed and deleted; and the SQLite album databases built from it with sqlite-jdbc.
 */
package camera;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;

final class Media {
    static final String JPEG = "image/jpeg";
    static final String MP4 = "video/mp4";
    static final String TEXT = "text/plain; charset=utf-8";
    static final String XML = "text/xml; charset=utf-8";
    static final String JSON = "application/json; charset=utf-8";
    static final String BINARY = "application/octet-stream";

    final File root;

    Media(File root) {
        this.root = root;
    }

    /** The file at a path relative to the card ("loop/L0001.mp4"); null when it would leave the card. */
    File file(String rel) {
        try {
            File f = new File(root, rel).getCanonicalFile();
            String base = root.getCanonicalPath();
            return f.getPath().startsWith(base + File.separator) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Path of f relative to the card, with '/' separators. */
    String rel(File f) {
        String base = root.getAbsoluteFile().toPath().normalize().toString();
        String p = f.getAbsoluteFile().toPath().normalize().toString();
        return p.substring(base.length() + 1).replace(File.separatorChar, '/');
    }

    File dir(String folder) {
        File d = new File(root, folder);
        d.mkdirs();
        return d;
    }

    static boolean isMedia(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".mp4") || n.endsWith(".jpg");
    }

    static boolean isPhoto(File f) {
        return f.getName().toLowerCase().endsWith(".jpg");
    }

    /** The photos and videos of a folder, newest first. */
    List<File> list(String folder) {
        File[] all = new File(root, folder).listFiles();
        List<File> out = new ArrayList<>();
        if (all != null) {
            for (File f : all) {
                if (f.isFile() && isMedia(f.getName())) {
                    out.add(f);
                }
            }
        }
        out.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName).reversed());
        return out;
    }

    /** Next free numbered name in a folder: prefix + 4 digits + ext (L0004.mp4 after L0003.mp4). */
    File next(String folder, String prefix, String ext) {
        File d = dir(folder);
        int n = 0;
        String[] names = d.list();
        if (names != null) {
            for (String s : names) {
                if (s.startsWith(prefix) && s.endsWith(ext)) {
                    try {
                        n = Math.max(n, Integer.parseInt(s.substring(prefix.length(), s.length() - ext.length())));
                    } catch (NumberFormatException ignored) {
                        // not one of ours
                    }
                }
            }
        }
        return new File(d, String.format("%s%04d%s", prefix, n + 1, ext));
    }

    /** Bytes of all photos and videos on the card. */
    long usedBytes() {
        return used(root);
    }

    private static long used(File d) {
        long n = 0;
        File[] all = d.listFiles();
        if (all != null) {
            for (File f : all) {
                n += f.isDirectory() ? used(f) : isMedia(f.getName()) ? f.length() : 0;
            }
        }
        return n;
    }

    /** Deletes every photo and video on the card (folders stay). */
    void clear() {
        clear(root);
    }

    private static void clear(File d) {
        File[] all = d.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.isDirectory()) {
                    clear(f);
                } else if (isMedia(f.getName())) {
                    f.delete();
                }
            }
        }
    }

    /** True when no folder holds a photo or video (a new card: seed it). */
    boolean empty() {
        return !hasMedia(root);
    }

    private static boolean hasMedia(File d) {
        File[] all = d.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.isDirectory() ? hasMedia(f) : isMedia(f.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    static void deleteTree(File d) {
        File[] all = d.listFiles();
        if (all != null) {
            for (File f : all) {
                deleteTree(f);
            }
        }
        d.delete();
    }

    // ---- writing files -----------------------------------------------------------------------------------------

    /** A real 320x240 JPEG photo whose picture depends on its name; dated time (epoch ms). */
    static void writePhoto(File f, long time) throws IOException {
        f.getParentFile().mkdirs();
        BufferedImage img = picture(320, 240, f.getName(), false);
        if (!ImageIO.write(img, "jpg", f)) {
            throw new IOException("no JPEG writer");
        }
        f.setLastModified(time);
    }

    /**
     * A small MP4 file: ftyp, moov with an mvhd box giving its length in seconds, and an mdat of filler bytes.
     * Dated time (epoch ms).
     */
    static void writeVideo(File f, int seconds, long time) throws IOException {
        f.getParentFile().mkdirs();
        try (DataOutputStream o = new DataOutputStream(new FileOutputStream(f))) {
            o.writeInt(28);
            o.writeBytes("ftypisom");
            o.writeInt(0x200);
            o.writeBytes("isomiso2mp41");
            o.writeInt(116);
            o.writeBytes("moov");
            o.writeInt(108);
            o.writeBytes("mvhd");
            o.writeInt(0);                       // version 0, flags
            long mp4Time = time / 1000 + 2082844800L; // seconds since 1904
            o.writeInt((int) mp4Time);
            o.writeInt((int) mp4Time);
            o.writeInt(1000);                    // timescale
            o.writeInt(seconds * 1000);          // duration
            o.writeInt(0x00010000);              // rate 1.0
            o.writeShort(0x0100);                // volume 1.0
            o.write(new byte[10]);
            int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
            for (int m : matrix) {
                o.writeInt(m);
            }
            o.write(new byte[24]);
            o.writeInt(2);                       // next track id
            int payload = 16 * 1024 + seconds * 64;
            o.writeInt(payload + 8);
            o.writeBytes("mdat");
            byte[] fill = new byte[payload];
            long seed = f.getName().hashCode();
            for (int i = 0; i < fill.length; i++) {
                seed = seed * 6364136223846793005L + 1442695040888963407L;
                fill[i] = (byte) (seed >>> 56);
            }
            o.write(fill);
        }
        f.setLastModified(time);
    }

    /** Length in seconds from the mvhd box of an MP4 written above; 0 when there is none. */
    static int videoSeconds(File f) {
        try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
            long pos = 0;
            long end = r.length();
            for (int guard = 0; guard < 64 && pos + 8 <= end; guard++) {
                r.seek(pos);
                long size = r.readInt() & 0xffffffffL;
                byte[] type = new byte[4];
                r.readFully(type);
                String t = new String(type, StandardCharsets.ISO_8859_1);
                if (t.equals("moov")) {
                    pos += 8;
                    end = Math.min(end, pos + size - 8);
                    continue;
                }
                if (t.equals("mvhd")) {
                    r.skipBytes(4 + 8);
                    int scale = r.readInt();
                    long dur = r.readInt() & 0xffffffffL;
                    return scale > 0 ? (int) (dur / scale) : 0;
                }
                if (size < 8) {
                    return 0;
                }
                pos += size;
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }

    /** JPEG thumbnail (160x120): the photo scaled down, or a picture standing for the video. */
    static byte[] thumbnail(File f) throws IOException {
        BufferedImage small;
        BufferedImage src = isPhoto(f) ? ImageIO.read(f) : null;
        if (src != null) {
            small = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = small.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, 0, 0, 160, 120, null);
            g.dispose();
        } else {
            small = picture(160, 120, f.getName(), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "jpg", out);
        return out.toByteArray();
    }

    /** Shapes and colours only (no text: fonts may be missing on a headless machine). */
    private static BufferedImage picture(int w, int h, String name, boolean video) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hash = name.hashCode();
        Color a = new Color(0x202020 | (hash & 0x7f7f7f));
        Color b = new Color(0x808080 | ((hash >>> 8) & 0x7f7f7f));
        for (int y = 0; y < h; y++) {
            float t = y / (float) h;
            g.setColor(new Color((int) (a.getRed() * (1 - t) + b.getRed() * t),
                    (int) (a.getGreen() * (1 - t) + b.getGreen() * t), (int) (a.getBlue() * (1 - t) + b.getBlue() * t)));
            g.drawLine(0, y, w, y);
        }
        g.setColor(Color.WHITE);
        g.fillOval(w / 8 + (hash & 31), h / 6, w / 4, w / 4);
        if (video) {
            g.setColor(new Color(0, 0, 0, 160));
            g.fillRect(0, 0, w, h / 8);
            g.fillRect(0, h - h / 8, w, h / 8);
            g.setColor(Color.WHITE);
            g.fillPolygon(new int[]{w / 2 - 12, w / 2 - 12, w / 2 + 14}, new int[]{h / 2 - 14, h / 2 + 14, h / 2}, 3);
        }
        g.dispose();
        return img;
    }

    // ---- HTTP --------------------------------------------------------------------------------------------------

    static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".thm")) {
            return JPEG;
        }
        if (n.endsWith(".mp4") || n.endsWith(".sec")) {
            return MP4;
        }
        return BINARY;
    }

    /** Sends bytes with Content-Length (an empty body is sent as none). */
    static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head || body.length == 0) {
            if (head) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            }
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    static void notFound(HttpExchange ex) throws IOException {
        reply(ex, 404, TEXT, "not found\n".getBytes(StandardCharsets.UTF_8));
    }

    /** Serves a file: 200 with Content-Length, or 206 with Content-Range for "Range: bytes=a-[b]" / "bytes=-n". */
    static void serve(HttpExchange ex, File f, String type) throws IOException {
        if (f == null || !f.isFile()) {
            notFound(ex);
            return;
        }
        long len = f.length();
        long start = 0;
        long end = len - 1;
        int code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.trim().startsWith("bytes=")) {
            String spec = range.trim().substring(6);
            int comma = spec.indexOf(',');
            if (comma >= 0) {
                spec = spec.substring(0, comma);
            }
            int dash = spec.indexOf('-');
            try {
                String a = spec.substring(0, Math.max(dash, 0)).trim();
                String b = dash >= 0 ? spec.substring(dash + 1).trim() : "";
                if (a.isEmpty()) {
                    start = Math.max(0, len - Long.parseLong(b));
                } else {
                    start = Long.parseLong(a);
                    if (!b.isEmpty()) {
                        end = Math.min(end, Long.parseLong(b));
                    }
                }
                code = 206;
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                start = 0;
                end = len - 1;
            }
            if (code == 206 && (start >= len || start > end)) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                reply(ex, 416, TEXT, new byte[0]);
                return;
            }
            if (code == 206) {
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + len);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long n = end - start + 1;
        if ("HEAD".equals(ex.getRequestMethod()) || n <= 0) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(Math.max(n, 0)));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, n);
        try (RandomAccessFile r = new RandomAccessFile(f, "r"); OutputStream o = ex.getResponseBody()) {
            r.seek(start);
            byte[] buf = new byte[8192];
            while (n > 0) {
                int k = r.read(buf, 0, (int) Math.min(buf.length, n));
                if (k < 0) {
                    break;
                }
                o.write(buf, 0, k);
                n -= k;
            }
        }
    }

    /** The thumbnail of f, with X-FileSize (bytes) and X-Filetime (epoch seconds) of the file. */
    static void sendThumb(HttpExchange ex, File f) throws IOException {
        if (f == null || !f.isFile()) {
            notFound(ex);
            return;
        }
        ex.getResponseHeaders().set("X-FileSize", String.valueOf(f.length()));
        ex.getResponseHeaders().set("X-Filetime", String.valueOf(f.lastModified() / 1000));
        reply(ex, 200, JPEG, thumbnail(f));
    }

    // ---- album databases ---------------------------------------------------------------------------------------

    /** A new SQLite file made by running create, then insert once per row; returned as bytes. */
    static byte[] sqlite(String create, String insert, List<Object[]> rows) throws IOException {
        File tmp = File.createTempFile("standin", ".db");
        try {
            try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + tmp.getPath(), new Properties())) {
                try (Statement s = c.createStatement()) {
                    s.execute(create);
                }
                c.setAutoCommit(false);
                try (PreparedStatement p = c.prepareStatement(insert)) {
                    for (Object[] row : rows) {
                        for (int i = 0; i < row.length; i++) {
                            p.setObject(i + 1, row[i]);
                        }
                        p.executeUpdate();
                    }
                }
                c.commit();
            }
            return Files.readAllBytes(tmp.toPath());
        } catch (java.sql.SQLException e) {
            throw new IOException(e);
        } finally {
            tmp.delete();
            new File(tmp.getPath() + "-journal").delete();
        }
    }

    /** Oldest first: the order album databases number their rows in. */
    static List<File> oldestFirst(List<File> files) {
        List<File> out = new ArrayList<>(files);
        out.sort(Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        return out;
    }
}
