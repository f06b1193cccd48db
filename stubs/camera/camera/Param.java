/*
 * Plain stand-in for the camera device (not rebuilt): used by tests and runs in place of a real camera.
 * One setting of the stand-in camera: its name, the string id of its title, its options and the option chosen.
 * The menus, translation files and value answers of every family are computed from these.
 */
package camera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Param {
    /** Key on the wire: YZ param name, MStar command, QZ menu id. */
    final String name;
    /** String id of the title in the translation file. */
    final String strid;
    final String[] title;
    /** Per option: string id, wire value, texts (en, zh_CN, zh_TW). */
    final List<String> ids = new ArrayList<>();
    final List<String> values = new ArrayList<>();
    final List<String[]> texts = new ArrayList<>();
    /** Not listed in menus (set and read by its own requests only). */
    boolean hidden;
    private int def;
    private int cur;

    Param(String name, String strid, String titleEn, int def) {
        this.name = name;
        this.strid = strid;
        this.title = tr(titleEn);
        this.def = def;
        this.cur = def;
    }

    Param opt(String id, String value, String en) {
        ids.add(id);
        values.add(value);
        texts.add(tr(en));
        return this;
    }

    /** Options whose id and text are the same and whose value is their position (YZ, QZ). */
    Param opts(String... en) {
        for (String s : en) {
            opt(s, String.valueOf(values.size()), s);
        }
        return this;
    }

    Param hide() {
        hidden = true;
        return this;
    }

    synchronized int index() {
        return cur;
    }

    synchronized String value() {
        return values.isEmpty() ? "" : values.get(cur);
    }

    /** English text of the current option. */
    synchronized String text() {
        return texts.isEmpty() ? "" : texts.get(cur)[0];
    }

    /** Chooses the option whose wire value is v; false (nothing changes) when there is none. */
    synchronized boolean set(String v) {
        int i = values.indexOf(v);
        if (i < 0) {
            return false;
        }
        cur = i;
        return true;
    }

    synchronized void reset() {
        cur = def;
    }

    static Param find(List<Param> table, String name) {
        for (Param p : table) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    // ---- translations ------------------------------------------------------------------------------------------

    private static final Map<String, String[]> WORDS = new HashMap<>();

    private static void w(String en, String cn, String tw) {
        WORDS.put(en, new String[]{en, cn, tw});
    }

    static {
        w("off", "关", "關");
        w("on", "开", "開");
        w("OFF", "关", "關");
        w("ON", "开", "開");
        w("low", "低", "低");
        w("middle", "中", "中");
        w("high", "高", "高");
        w("record", "录像", "錄影");
        w("capture", "拍照", "拍照");
        w("timer", "定时拍照", "定時拍照");
        w("auto", "自动拍照", "自動拍照");
        w("burst", "连拍", "連拍");
        w("slow", "慢动作", "慢動作");
        w("loop", "循环录像", "循環錄影");
        w("timelapse", "延时录影", "縮時錄影");
        w("Work mode", "工作模式", "工作模式");
        w("Video resolution", "录像分辨率", "錄影解析度");
        w("Slow motion", "慢动作", "慢動作");
        w("Loop resolution", "循环录像分辨率", "循環錄影解析度");
        w("Loop length", "循环录像时长", "循環錄影時長");
        w("Time-lapse resolution", "延时录影分辨率", "縮時錄影解析度");
        w("Time-lapse interval", "延时录影间隔", "縮時錄影間隔");
        w("Photo resolution", "照片分辨率", "相片解析度");
        w("Auto photo interval", "自动拍照间隔", "自動拍照間隔");
        w("Burst rate", "连拍速度", "連拍速度");
        w("Self-timer", "定时拍照倒数", "定時拍照倒數");
        w("Microphone", "麦克风", "麥克風");
        w("Record sound", "录音", "錄音");
        w("G-sensor", "重力感应", "重力感應");
        w("Screen saver", "屏幕保护", "螢幕保護");
        w("Key tone", "按键音", "按鍵音");
        w("Zoom", "变焦", "變焦");
        w("Format SD card", "格式化SD卡", "格式化SD卡");
        w("Factory reset", "恢复出厂设置", "恢復原廠設定");
        w("Date and time", "日期时间", "日期時間");
    }

    /** en, zh_CN, zh_TW texts of an English word; words without a translation keep their text. */
    static String[] tr(String en) {
        String[] t = WORDS.get(en);
        return t != null ? t : new String[]{en, en, en};
    }

    /** Every string id the table names, with its texts: the titles, then the options. */
    static Map<String, String[]> strings(List<Param> table) {
        Map<String, String[]> out = new LinkedHashMap<>();
        for (Param p : table) {
            if (!p.hidden) {
                out.putIfAbsent(p.strid, p.title);
                for (int i = 0; i < p.ids.size(); i++) {
                    out.putIfAbsent(p.ids.get(i), p.texts.get(i));
                }
            }
        }
        return out;
    }

    /**
     * The strings file of YZ and MStar (customer/UI/.../strings/strings): one <string name> block per id with its
     * en_US, zh_CN and zh_TW lines, each element on its own line (MSTCidn and XmlMenuStore both read it).
     */
    static String stringsFile(Map<String, String[]> strings) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String[]> e : strings.entrySet()) {
            String[] t = e.getValue();
            b.append("<string name=\"").append(xml(e.getKey())).append("\">\n");
            b.append("<language name=\"en_US\">").append(xml(t[0])).append("</language>\n");
            b.append("<language name=\"zh_CN\">").append(xml(t[1])).append("</language>\n");
            b.append("<language name=\"zh_TW\">").append(xml(t[2])).append("</language>\n");
            b.append("</string>\n");
        }
        return b.toString();
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
