package unnamed;

public class ConfigStore {
    private static ConfigStore instance = null;
    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();

        }

        return instance;
    }

    private WidgetConfig config;
    public WidgetConfig getConfig() { return config; }
    public void setConfig(WidgetConfig value) { config = value; }
}
