package app.settings.store;

import org.json.JSONArray;
import org.json.JSONObject;

public interface SettingsSource {
    String getValue(String menuTag, int idx);

    JSONObject getMenu(String menuTag);

    void load();

    JSONArray getMenus();
}
