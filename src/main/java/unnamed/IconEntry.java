/*
 * Pairs a name with a drawable icon in public mutable fields.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class IconEntry {

    public String name;
    public Drawable icon;

    public IconEntry(String name, Drawable icon) {
        this.name = name;
        this.icon = icon;
    }
}
