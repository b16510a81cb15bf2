/*
 * Immutable pair of an enabled flag and a ConfigModel theme, both fixed in the constructor.
 */
package unnamed;

public class ThemeState {
    private boolean enabled;
    private ConfigModel theme;

    public ThemeState(boolean enabled, ConfigModel theme) {
        this.enabled = enabled;
        this.theme = theme;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public ConfigModel getTheme() {
        return theme;
    }
}
