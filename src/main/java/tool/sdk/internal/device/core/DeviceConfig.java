package tool.sdk.internal.device.core;

/**
 * Where the camera's menu and string files are kept, and the language (as en_US) whose strings
 * are shown.
 */
public class DeviceConfig {
    public final String language;
    private final String settingsDir;

    DeviceConfig(String settingsDir, String language) {
        this.settingsDir = settingsDir;
        this.language = language;
    }

    public String getSettingsDir() {
        return settingsDir;
    }
}
