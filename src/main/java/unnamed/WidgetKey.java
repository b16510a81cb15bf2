package unnamed;

import java.io.Serializable;

public class WidgetKey implements Serializable {

    int widgetId;
    String providerName;

    public WidgetKey(int widgetId, String providerName) {
        this.widgetId = widgetId;
        this.providerName = providerName;
    }

    public WidgetKey(WidgetKey other) {
        widgetId = other.widgetId;
        providerName = other.providerName;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    @Override
    public boolean equals(Object obj) {
        if ((obj == null) || (obj.getClass() != WidgetKey.class))
            return false;
        else
            return widgetId == ((WidgetKey) obj).getWidgetId() && providerName.equals(((WidgetKey) obj).getProviderName());
    }
}
