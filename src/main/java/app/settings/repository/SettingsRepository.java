package app.settings.repository;

import app.settings.store.SettingsSource;
import app.settings.store.XmlMenuStore;

import org.json.JSONArray;
import org.json.JSONObject;

import tool.sdk.internal.device.core.AppContext;

/**
 * The settings held by the menu and string files of the settings directory (XmlMenuStore).
 */
public class SettingsRepository {
    private final SettingsSource source;

    public SettingsRepository(AppContext config) {
        source = new XmlMenuStore(config);
    }

    public String getValue(String menuTag, int index) {
        return source.getValue(menuTag, index);
    }

    public JSONArray getMenus() {
        return source.getMenus();
    }

    public JSONObject getMenu(String menuTag) {
        return source.getMenu(menuTag);
    }

    public SettingsSource getSource() {
        return source;
    }

    /** Starts the load, which runs on its own thread. */
    public void init() {
        source.load();
    }
}
