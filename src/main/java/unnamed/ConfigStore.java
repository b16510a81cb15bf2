/*
 * Lazily creates one shared holder for an AppSettings value. The value stays null until setConfig
 * is called.
 */
package unnamed;

public class ConfigStore {
    private static ConfigStore instance = null;
    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();

        }

        return instance;
    }

    private AppSettings config;
    public AppSettings getConfig() { return config; }
    public void setConfig(AppSettings value) { config = value; }
}
