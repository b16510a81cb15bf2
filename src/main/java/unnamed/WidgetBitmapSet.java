/*
 * Holds the separately drawn bitmap layers of a widget: backplate, label, date, dial and second
 * hand. Each layer is null until it is set. Only the backplate has a presence check, which is true
 * once a non-null bitmap is set.
 */
package unnamed;

import android.graphics.Bitmap;

public class WidgetBitmapSet {
    private Bitmap backplate;
    private Bitmap label;
    private Bitmap date;
    private Bitmap dial;
    private Bitmap secondHand;

    public Bitmap getBackplate() { return backplate; }
    public Bitmap getLabel() { return label; }
    public Bitmap getDate() { return date; }
    public Bitmap getDial() { return dial; }
    public Bitmap getSecondHand() { return secondHand; }

    public void setBackplate(Bitmap value) { backplate = value; }
    public void setLabel(Bitmap value) { label = value; }
    public void setDate(Bitmap value) { date = value; }
    public void setDial(Bitmap value) { dial = value; }
    public void setSecondHand(Bitmap value) { secondHand = value; }

    public boolean hasBackplate() { return backplate != null; }
}
