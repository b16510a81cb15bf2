/*
 * Id and pattern pair that AppSettings keeps as its date format key, with a copy constructor and
 * field-wise equality.
 */
package unnamed;

import java.io.Serializable;

public class WidgetKey implements Serializable {

    int id;
    String pattern;

    public WidgetKey(int id, String pattern) {
        this.id = id;
        this.pattern = pattern;
    }

    public WidgetKey(WidgetKey other) {
        id = other.id;
        pattern = other.pattern;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * Requires the exact same class, the same id and an equal pattern; this instance's pattern
     * must be non-null or equals throws NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if ((obj == null) || (obj.getClass() != WidgetKey.class))
            return false;
        else
            return id == ((WidgetKey) obj).getId() && pattern.equals(((WidgetKey) obj).getPattern());
    }
}
