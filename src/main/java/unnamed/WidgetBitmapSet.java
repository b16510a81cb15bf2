package unnamed;

import android.graphics.Bitmap;

public class WidgetBitmapSet {
    private Bitmap primary;
    private Bitmap secondary;
    private Bitmap tertiary;
    private Bitmap quaternary;
    private Bitmap quinary;

    public Bitmap getPrimary() { return primary; }
    public Bitmap getSecondary() { return secondary; }
    public Bitmap getTertiary() { return tertiary; }
    public Bitmap getQuaternary() { return quaternary; }
    public Bitmap getQuinary() { return quinary; }

    public void setPrimary(Bitmap value) { primary = value; }
    public void setSecondary(Bitmap value) { secondary = value; }
    public void setTertiary(Bitmap value) { tertiary = value; }
    public void setQuaternary(Bitmap value) { quaternary = value; }
    public void setQuinary(Bitmap value) { quinary = value; }

    public boolean hasPrimary() { return primary != null; }
}
