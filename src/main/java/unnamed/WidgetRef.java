/*
 * Fixed pair of a widget id and the name of the provider that owns it, printed as
 * WidgetRef{id=..., type='...'}.
 */
package unnamed;

import java.io.Serializable;

public class WidgetRef implements Serializable {
    private int widgetId;
    private String providerName;

    public WidgetRef(int widgetId, String providerName) {
        this.widgetId = widgetId;
        this.providerName = providerName;
    }

    public int getWidgetId() {
        return this.widgetId;
    }

    public String getProviderName() {
        return this.providerName;
    }

    @Override
    public String toString() {
        return "WidgetRef{id=" + this.widgetId + ", type='" + this.providerName + "'}";
    }
}
