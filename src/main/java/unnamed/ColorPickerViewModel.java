package unnamed;

import android.databinding.BaseObservable;
import android.view.View;

// What ColorPickerBinding shows: the picked colour as a hex title in that colour; the hosts use no
// options, alpha or side arrows, so only the section with the swatch shows.
public class ColorPickerViewModel extends BaseObservable {

    // Property ids as ColorPickerBinding watches them.
    static final int TEXT_COLOR = 5;
    static final int TITLE = 6;

    public String title;
    public int textColor;

    public void setColor(int color) {
        title = String.format("#%06X", color & 0xFFFFFF);
        textColor = color;
        notifyPropertyChanged(TITLE);
        notifyPropertyChanged(TEXT_COLOR);
    }

    public int getSectionVisibility() {
        return View.VISIBLE;
    }

    public int getSideIconVisibility() {
        return View.GONE;
    }

    public int getOptionsVisibility() {
        return View.GONE;
    }

    public int getDividerVisibility() {
        return View.GONE;
    }

    public int getAlphaIconVisibility() {
        return View.GONE;
    }
}
