/*
 * Wraps a SettingsRepository built from the app context and gates its menu lookups on a ready
 * flag. getValue, getMenus and getMenu return null until init has run. getSource is not gated.
 */
package app.settings;

import tool.sdk.internal.device.core.AppContext;

import app.settings.repository.SettingsRepository;
import app.settings.store.SettingsSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsManager {
    private AppContext config;
    private SettingsRepository repository;
    private boolean ready;

    public SettingsManager(AppContext config) {
        ready = false;
        this.config = config;
        repository = new SettingsRepository(this.config);
    }

    public String getValue(String menuTag, int index) {
        if (!ready) {
            return null;
        }
        return repository.getValue(menuTag, index);
    }

    public JSONArray getMenus() {
        if (!ready) {
            return null;
        }
        return repository.getMenus();
    }

    public JSONObject getMenu(String menuTag) {
        if (!ready) {
            return null;
        }
        return repository.getMenu(menuTag);
    }

    public SettingsSource getSource() {
        return repository.getSource();
    }

    /**
     * Returns 0 in every case. The flag is set before onSettingsReady, so code run from that
     * callback already gets repository results.
     */
    public int init() {
        repository.init();
        ready = true;
        config.onSettingsReady();
        return 0;
    }
}
