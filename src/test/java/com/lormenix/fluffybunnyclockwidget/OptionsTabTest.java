package com.lormenix.fluffybunnyclockwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppSettings;
import unnamed.ClockColorManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings tabs as a widget tap opens them, and what a person does on their rows and screens.
 * Text is drawn for real (native graphics), so drawn dates can be compared.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class OptionsTabTest extends AppTest {
    protected int widgetId;
    protected ActivityController<TabSettingsActivity> tabScreen;
    protected TabSettingsActivity tabs;

    protected void openTab(int tab) throws Exception {
        widgetId = placeWidget("2x2");
        waitFor(() -> image(null, R.id.date_display) != null);
        showTabs(tab);
    }

    // Opens the widget's settings with the intent of tap action 0 and taps the tab's title.
    protected void showTabs(int tab) throws Exception {
        Intent intent = SWAppWidgetProvider.createConfigIntent(SWApplication.appContext, widgetId, "2x2", 0)
                .setClass(SWApplication.appContext, TabSettingsActivity.class);
        tabScreen = Robolectric.buildActivity(TabSettingsActivity.class, intent).setup();
        tabs = tabScreen.get();
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            continue; // forgets the screens placing the widget started
        }
        ((ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(tab).performClick();
        settle();
    }

    // Taps a row and brings up the screen it starts while the tabs pause under it.
    protected <T extends Activity> ActivityController<T> openScreen(int rowId, Class<T> screen) throws Exception {
        tabs.findViewById(rowId).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        tabScreen.pause();
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        settle();
        return controller;
    }

    // Leaves a screen (it saves on pause) and comes back to the tabs.
    protected void back(ActivityController<? extends Activity> screen) throws Exception {
        screen.pause();
        tabScreen.resume();
        screen.stop().destroy();
        settle();
    }

    protected static RecyclerView list(Activity screen) {
        return (RecyclerView) ((ViewGroup) screen.findViewById(R.id.radio_list)).getChildAt(0);
    }

    // Scrolls the screen's list to a row and gives its view.
    protected static View listRow(Activity screen, int position) throws Exception {
        list(screen).scrollToPosition(position);
        settle();
        return list(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // Taps the bar where the given progress lies.
    protected static void slide(SeekBar bar, int progress) {
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        touch(bar, bar.getPaddingLeft() + track * progress / (float) bar.getMax(), bar.getHeight() / 2f);
    }

    // Picks the colour at the top right of the picker's saturation panel: full saturation and value.
    protected static void pickSaturated(Activity screen) {
        View panel = screen.findViewById(R.id.saturationView);
        touch(panel, panel.getWidth(), 0);
    }

    // Whether a text view in the row shows this text.
    protected static boolean shows(View row, String text) {
        if (row instanceof TextView) {
            return text.equals(((TextView) row).getText().toString());
        }
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            if (shows(((ViewGroup) row).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A view of a screen, or of the widget as its host shows it when the screen is null.
    protected View view(Activity screen, int viewId) {
        View root = screen != null ? screen.getWindow().getDecorView()
                : shadowOf(AppWidgetManager.getInstance(SWApplication.appContext)).getViewFor(widgetId);
        return root.findViewById(viewId);
    }

    protected Bitmap image(Activity screen, int viewId) {
        ImageView view = (ImageView) view(screen, viewId);
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    protected AppSettings stored() {
        for (AppSettings settings : ClockColorManager.getInstance(SWApplication.appContext).getAll()) {
            if (settings.getWidgetId() == widgetId) {
                return settings;
            }
        }
        return null;
    }
}
