/*
 * Loads settings menus from line-oriented, XML-like text files in a settings directory and serves
 * them as JSON. load reads the directory and language from the device config, then parses on a
 * background thread. That thread first reads the strings file into id-to-text maps, then reads
 * nine menu files, which resolve item names through those maps. Each menu file becomes one
 * JSONArray of menu objects inside menuArray, while side maps record each menu's command, target
 * and item values. getMenu, getValue and getMenus read menuArray, so they see null or a partial
 * list until loading has finished.
 */
package app.settings.store;

import tool.sdk.internal.device.core.AppContext;

import app.settings.DebugLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XmlMenuStore implements SettingsSource {

    private AppContext config;
    private String basePath;
    private String language;

    /**
     * Holds one JSONArray per menu file in load order. Each element is a menu object with tag,
     * name, type (0 with items, 2 without) and values, which are the item display names.
     */
    private JSONArray menuArray;
    /**
     * Maps a string id to its text in the device language. It is filled by parseStringFile and
     * read by parseMenuFile for menu and item names.
     */
    private HashMap<String, String> systemStrings;
    /**
     * Maps a string id to its en_US text, or "" when the entry has none.
     */
    private HashMap<String, String> englishStrings;
    /**
     * Maps a menu tag to its command attribute across all files; a tag seen again in a later file
     * overwrites the earlier entry.
     */
    private Map<String, String> tagCommands;
    /**
     * Keyed the other way round: a target attribute maps to the menu tag that declares it.
     */
    private Map<String, String> tagTargets;
    /**
     * Maps a menu tag to the raw value attributes of its items in file order. It is stored only
     * for menus that have items and a target or command.
     */
    private Map<String, ArrayList<String>> tagValues;

    public XmlMenuStore(AppContext config) {
        basePath = "";
        this.config = config;
    }

    /**
     * Scans the file line by line with string searches, so each tag and its attributes must sit on
     * one line and attribute values must be double-quoted. It returns the menus found so far, or
     * an empty array when the file is missing or reading fails. The caller therefore always gets
     * one element per file.
     */
    private JSONArray parseMenuFile(String filePath) {
        DebugLog.log("XFSetDao_MSTAR01", "checkMenusMode() filePath:" + filePath);
        JSONArray languages = new JSONArray();
        File file = new File(filePath);
        FileInputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStream = new FileInputStream(file);
            reader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(reader);
            // menusGroup collects the item display names of the current menu and values collects
            // their raw value attributes in the same order. targetTag and targetCommand stay set
            // until the next menu header.
            JSONArray menusGroup = null;
            boolean inMenu = false;
            ArrayList<String> values = null;
            String menuTag = "";
            String menuName = "";
            String targetTag = "";
            String targetCommand = "";
            boolean inComment = false;

            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Any line holding a comment marker is skipped whole, so a tag on the same line as
                // <!-- or --> is never parsed.
                if (line.contains("<!--")) {
                    // a comment closed on the same line leaves the state unchanged
                    if (!line.contains("-->")) {
                        inComment = true;
                    }
                    continue;
                }
                if (line.contains("-->")) {
                    inComment = false;
                    continue;
                }
                if (inComment) {
                    continue;
                }
                // The leading space in " id=" keeps it from matching inside strid=. Example: <menu
                // strid="s_res" id="op_res" command="set_res"> gives menuStrId s_res, menuTag
                // op_res and targetCommand set_res. With no target attribute, targetTag is reset
                // to "" instead of being kept from the previous menu.
                if (line.contains("<menu strid=") && line.contains(" id=")) {
                    menusGroup = new JSONArray();
                    String menuId = line.substring(line.indexOf("strid="), line.length()).replace("strid=\"", "");
                    String menuStrId = menuId.substring(0, menuId.indexOf("\""));
                    menuName = systemStrings.get(menuStrId);
                    String menuTag2 = line.substring(line.indexOf(" id="), line.length()).replace(" id=\"", "");
                    menuTag = menuTag2.substring(0, menuTag2.indexOf("\""));
                    if (line.contains("target=")) {
                        String targetTag2 = line.substring(line.indexOf("target=")).replace("target=\"", "");
                        targetTag = targetTag2.substring(0, targetTag2.indexOf("\""));
                        // The map is keyed by target, so if two menus share a target only the
                        // later tag remains.
                        tagTargets.put(targetTag, menuTag);
                    } else {
                        targetTag = "";
                    }
                    if (line.contains("command=")) {
                        String targetCommand2 = line.substring(line.indexOf("command=")).replace("command=\"", "");
                        targetCommand = targetCommand2.substring(0, targetCommand2.indexOf("\""));
                        tagCommands.put(menuTag, targetCommand);
                    } else {
                        targetCommand = "";
                    }
                    // A header containing /> has no items, so menusGroup is still empty here and
                    // the entry gets type 2.
                    if (line.contains("/>")) {
                        // menu without items: date and version are skipped, time, format and reset
                        // are listed even without target or command
                        if (!menuTag.equals("op_date") && !menuTag.equals("op_version")
                                && (!"".equals(targetTag) || !"".equals(targetCommand)
                                || menuTag.equals("op_time")
                                || menuTag.equals("op_format")
                                || menuTag.equals("op_system_reset"))) {
                            JSONObject settingsObj = new JSONObject();
                            try {
                                settingsObj.put("tag", menuTag);
                                settingsObj.put("name", menuName);
                                settingsObj.put("type", menusGroup.length() <= 0 ? 2 : 0);
                                settingsObj.put("values", menusGroup);
                                languages.put(settingsObj);
                                // op_time also adds a fixed tfcard_info entry right after it,
                                // sharing the same empty values array.
                                if (menuTag.equals("op_time")) {
                                    JSONObject formateItem = new JSONObject();
                                    formateItem.put("tag", "tfcard_info");
                                    formateItem.put("name", "sdcard");
                                    formateItem.put("type", 2);
                                    formateItem.put("values", menusGroup);
                                    languages.put(formateItem);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        inMenu = false;
                        continue;
                    }
                    // Otherwise the header opens a block whose item lines follow until </menu>.
                    values = new ArrayList<>();
                    inMenu = true;
                    continue;
                }
                if (inMenu) {
                    if (!line.contains("</menu>")) {
                        // Example: <menu strid="s_1080p" value="1080P"/> yields name s_1080p,
                        // whose device-language text goes into menusGroup, and value 1080P, which
                        // goes into values. Both lists stay index-aligned.
                        String menuItem = line.replace("<menu strid=\"", "");
                        // Item lines must contain " value="; lines without it are skipped.
                        int nameEnd = menuItem.indexOf("\" value=\"");
                        if (nameEnd < 0) {
                            continue;
                        }
                        String name = menuItem.substring(0, nameEnd).trim();
                        menusGroup.put(systemStrings.get(name));
                        if (line.contains("value=")) {
                            String value = line.substring(line.indexOf("value=")).replace("value=\"", "");
                            String value2 = value.substring(0, value.indexOf("\""));
                            if (values != null) {
                                values.add(value2);
                            }
                        }
                        continue;
                    }
                    // At </menu>, a menu with neither target nor command is dropped entirely,
                    // items included: nothing goes into tagValues or the result.
                    if (!"".equals(targetTag) || !"".equals(targetCommand)) {
                        if (values != null) {
                            tagValues.put(menuTag, values);
                        }
                        JSONObject languageObj = new JSONObject();
                        try {
                            languageObj.put("tag", menuTag);
                            languageObj.put("name", menuName);
                            if (menusGroup.length() <= 0) {
                                languageObj.put("type", 2);
                            } else {
                                languageObj.put("type", 0);
                            }
                            languageObj.put("values", menusGroup);
                            languages.put(languageObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    inMenu = false;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        return languages;
    }

    /**
     * Reads entries shaped as <string name="id">, then one <language name="code">text</language>
     * line per language, then </string>. For each id it stores the en_US text in englishStrings
     * and the device-language text in systemStrings. Both maps must exist before the call.
     */
    private void parseStringFile(String filePath) {
        File file = new File(filePath);
        FileInputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        String strId = "";
        String language2 = "";
        String language3 = "";
        boolean inComment = false;
        try {
            inputStream = new FileInputStream(file);
            reader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(reader);
            boolean parsing = false;
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // Comment-marker lines fall through this chain without being parsed, which has the
                // same effect as the skip in parseMenuFile.
                if (line.contains("<!--")) {
                    if (!line.contains("-->")) {
                        inComment = true;
                    }
                } else if (line.contains("-->")) {
                    inComment = false;
                } else if (inComment) {
                    continue;
                } else {
                    // A new entry resets both buffers, so an earlier entry whose </string> never
                    // came is dropped. An entry closed on its own line is stored as "" in both
                    // maps.
                    if (line.contains("<string name=\"")) {
                        strId = line.substring(0, line.indexOf("\">")).replace("<string name=\"", "").trim();
                        if (line.contains("</string>")) {
                            parsing = false;
                            englishStrings.put(strId, "");
                            systemStrings.put(strId, "");
                        } else {
                            parsing = true;
                        }
                        language3 = "";
                        language2 = "";
                    }
                    // The opening line also reaches this branch, but its prefix still begins with
                    // <string name=, so it does not match en_US.
                    if (parsing) {
                        if (line.contains("</string>")) {
                            englishStrings.put(strId, language2);
                            systemStrings.put(strId, language3);
                            parsing = false;
                        } else if ("".equals(language2) || "".equals(language3)) {
                            int languageFlagIdx = line.indexOf("\">");
                            if (languageFlagIdx > 0) {
                                // Example: <language name="fr_FR">Reglages</language> gives
                                // language4 fr_FR and, when that is the device language, language3
                                // Reglages. A null device language never matches, so systemStrings
                                // values stay "".
                                String language4 = line.substring(0, languageFlagIdx).replace("<language name=\"", "").trim();
                                if ("".equals(language2) && language4.equals("en_US")) {
                                    language2 = line.replace("</language>", "").replace("<language name=\"en_US" + "\">", "").trim();
                                }
                                if ("".equals(language3) && language4.equals(language)) {
                                    language3 = line.replace("</language>", "").replace("<language name=\"" + language4 + "\">", "").trim();
                                }
                            }
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
    }


    /**
     * Clears the previous maps and installs new ones before parsing, so ids from an earlier load
     * do not survive.
     */
    private void loadStrings() {
        String stringFile = basePath + File.separator + "strings";
        if (systemStrings != null && systemStrings.size() > 0) {
            systemStrings.clear();
        }
        if (englishStrings != null && englishStrings.size() > 0) {
            englishStrings.clear();
        }
        systemStrings = new HashMap<>();
        englishStrings = new HashMap<>();
        parseStringFile(stringFile);
    }

    /**
     * Resets menuArray and all three side maps, then parses nine fixed files in this order,
     * appending each result even when it is empty. Because menuArray is assigned before parsing
     * starts, getMenu and getMenus can observe a partial list while this runs.
     */
    private void loadMenus() {
        menuArray = new JSONArray();
        tagTargets = new HashMap<>();
        tagCommands = new HashMap<>();
        tagValues = new HashMap<>();
        String filePath = basePath + File.separator + "user_menus_mode_normal_rec";
        menuArray.put(parseMenuFile(filePath));
        String filePath2 = basePath + File.separator + "user_menus_mode_slowly_rec";
        menuArray.put(parseMenuFile(filePath2));
        String filePath3 = basePath + File.separator + "user_menus_mode_loop_rec";
        menuArray.put(parseMenuFile(filePath3));
        String filePath4 = basePath + File.separator + "user_menus_mode_timelapse_rec";
        menuArray.put(parseMenuFile(filePath4));
        String filePath5 = basePath + File.separator + "user_menus_mode_normal_pic";
        menuArray.put(parseMenuFile(filePath5));
        String filePath6 = basePath + File.separator + "user_menus_mode_auto_pic";
        menuArray.put(parseMenuFile(filePath6));
        String filePath7 = basePath + File.separator + "user_menus_mode_continue_pic";
        menuArray.put(parseMenuFile(filePath7));
        String filePath8 = basePath + File.separator + "user_menus_mode_timing_pic";
        menuArray.put(parseMenuFile(filePath8));
        String filePath9 = basePath + File.separator + "user_menus_setting";
        menuArray.put(parseMenuFile(filePath9));
    }

    /**
     * Returns an item's display name, not its value attribute; those are in tagValues. The index
     * is clamped: with three values, idx 5 reads index 2 and idx -1 reads index 0. With no values
     * the clamp yields -1 or 0, the lookup throws JSONException, and the result is null.
     */
    @Override
    public String getValue(String menuTag, int idx) {
        JSONObject menu = getMenu(menuTag);
        if (menu == null) {
            return null;
        }
        try {
            JSONArray values = menu.getJSONArray("values");
            int valuesNum = values.length();
            if (idx >= valuesNum) {
                idx = valuesNum - 1;
            } else if (idx < 0) {
                idx = 0;
            }
            return (String) values.get(idx);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null until loadMenus has assigned menuArray. Files are searched in load
     * order and the first matching tag wins; a malformed entry ends the search with null.
     */
    @Override
    public JSONObject getMenu(String menuTag) {
        // The field is read once, so the loop keeps scanning the same array even if loadMenus
        // assigns a new one meanwhile.
        JSONArray menus = menuArray;
        if (menus == null) {
            return null;
        }
        int menuNum = menus.length();
        for (int i = 0; i < menuNum; i++) {
            try {
                JSONArray languageArray = (JSONArray) menus.get(i);
                int membersNum = languageArray.length();
                for (int j = 0; j < membersNum; j++) {
                    JSONObject group = languageArray.getJSONObject(j);
                    if (group.getString("tag").equals(menuTag)) {
                        return group;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the directory and language on the calling thread, then returns at once while a new
     * thread does the parsing. Nothing here signals when loading ends.
     */
    @Override
    public void load() {
        basePath = config.deviceConfig.getSettingsDir();
        language = config.deviceConfig.language;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Strings must load first, since parseMenuFile resolves names through
                // systemStrings.
                XmlMenuStore.this.loadStrings();
                DebugLog.log("XFSetDao_MSTAR01", "gMapLangEn:" + String.valueOf(XmlMenuStore.this.englishStrings));
                DebugLog.log("XFSetDao_MSTAR01", "gMapLangSys:" + String.valueOf(XmlMenuStore.this.systemStrings));
                XmlMenuStore.this.loadMenus();
                int menuNum = XmlMenuStore.this.menuArray.length();
                for (int i = 0; i < menuNum; i++) {
                    try {
                        DebugLog.log("XFSetDao_MSTAR01", "gArrayLangFile[" + i + "]:\n" + XmlMenuStore.this.menuArray.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                DebugLog.log("XFSetDao_MSTAR01", "gMapTagCmd:" + String.valueOf(XmlMenuStore.this.tagCommands));
                DebugLog.log("XFSetDao_MSTAR01", "gMapTagTarget:" + String.valueOf(XmlMenuStore.this.tagTargets));
                DebugLog.log("XFSetDao_MSTAR01", "gMapTagCmdValues:" + String.valueOf(XmlMenuStore.this.tagValues));
            }
        });
        thread.start();
    }

    /**
     * Returns the live array, which may be null or still being filled.
     */
    @Override
    public JSONArray getMenus() {
        return menuArray;
    }

    /**
     * Returns the field itself, which is null before the first loadMenus. A later load replaces
     * the map instead of clearing it, so a held reference keeps the older contents.
     */
    public Map<String, String> getTagCommands() {
        return tagCommands;
    }

    /**
     * Has the same lifetime as getTagCommands: null before loading, replaced on each load.
     */
    public Map<String, ArrayList<String>> getTagValues() {
        return tagValues;
    }

    /**
     * Has the same lifetime as getTagCommands. Keys are targets, not menu tags.
     */
    public Map<String, String> getTagTargets() {
        return tagTargets;
    }
}
