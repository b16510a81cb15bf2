/*
 * Drives the widget settings screens under Robolectric on a tall screen and checks what they store
 * and how the placed widget is redrawn. The static helpers are shared with other tests: they place
 * a widget and wait for its first draw, open the tabs the way a widget tap does, switch tabs, open
 * and close sub-screens in lifecycle order, and tap rows in lists. Most tests then read the
 * AppSettings row stored for the widget and wait for the widget's views to change. Pausing the tab
 * screen is the step that saves and redraws, so assertions on stored values come after pause().
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalriria.customviews.CustomRadioButton;
import com.jalriria.customviews.CustomRadioButtonList;
import com.jalriria.customviews.CustomViewCheckBox;
import com.jalriria.customviews.CustomViewSummaryAndDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.ClockColor;
import unnamed.DialItem;
import unnamed.ProStatus;
import unnamed.SkuList;
import unnamed.WidgetUtils;
import unnamed.ClockColorManager;
import unnamed.UpdateTrigger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A tall phone, so that every list row is on screen.
@Config(qualifiers = "w360dp-h900dp")
public class SettingsTest extends AppTest {

    // The next test's application starts before AppTest renews the purchase store, so pro must not
    // be left behind.
    static View widgetView(int widgetId) {
        // The shadow keeps the view inflated for each widget id, so assertions see whatever the
        // latest update applied.
        return shadowOf(AppWidgetManager.getInstance(SWApplication.appContext)).getViewFor(widgetId);
    }

    static Bitmap image(View parent, int viewId) {
        ImageView view = parent.findViewById(viewId);
        // Null while the image has no drawable yet; otherwise the drawable is assumed to be a
        // BitmapDrawable and the cast fails for any other kind.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static AppSettings stored(int widgetId) {
        // A linear scan over every stored row; null when no row has this id, so callers that chain
        // a getter fail with a NullPointerException.
        for (AppSettings settings : ClockColorManager.getInstance(SWApplication.appContext).getAll()) {
            if (settings.getWidgetId() == widgetId) {
                return settings;
            }
        }
        return null;
    }

    static int placeDrawn(AppTest test, String size) throws Exception {
        final int widgetId = test.placeWidget(size);
        // Waiting for the dial indicator image means the first draw has finished, so later waits
        // see changes and not the first draw.
        waitFor(() -> image(widgetView(widgetId), R.id.dial_hsva_indicator) != null);
        return widgetId;
    }

    // A widget tap opens the splash with the widget's extras, and the splash opens the tabs.
    static ActivityController<TabSettingsActivity> openSettings(int widgetId) throws Exception {
        // The same intent a widget tap builds, so the splash and the tabs receive the widget's
        // extras.
        Intent tap = SWAppWidgetProvider.createConfigIntent(SWApplication.appContext, widgetId, "2x2", 0);
        final Activity splash = Robolectric.buildActivity(SplashSettingsActivity.class, tap).setup().get();
        // The splash may start the tabs later, so this waits with peek, which does not consume the
        // intent that the next line takes.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<TabSettingsActivity> tab = Robolectric.buildActivity(TabSettingsActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        // Lets the tabs finish loading before a test touches their views.
        idle(100);
        return tab;
    }

    static ViewGroup tabStrip(Activity activity) {
        // The first child of the tabs view holds one view per tab, in order, and tapping one of
        // them switches tabs.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    }

    static void showTab(Activity activity, int tab) throws Exception {
        tabStrip(activity).getChildAt(tab).performClick();
        idle(100);
    }

    static <T extends Activity> ActivityController<T> openFrom(ActivityController<?> opener, int rowId) throws Exception {
        // Looks up the row on the opener and hands it to the overload below.
        return openFrom(opener, opener.get().findViewById(rowId));
    }

    // Taps a row that opens a screen: the opener pauses, the screen it started comes up.
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> openFrom(ActivityController<?> opener, View row) throws Exception {
        row.performClick();
        // The started intent names the screen's class and carries the extras, so the screen is
        // built from it as Android would build it.
        Intent next = shadowOf(opener.get()).getNextStartedActivity();
        // Pausing the opener before the new screen comes up follows Android's order, and it is the
        // opener's pause that saves its settings.
        opener.pause();
        ActivityController<T> screen = Robolectric.buildActivity(
                (Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
        idle(100);
        return screen;
    }

    // Leaves a screen back to its opener.
    static void close(ActivityController<?> screen, ActivityController<?> opener) throws Exception {
        // Pause the screen, resume the opener, then stop and destroy the screen: the order Android
        // uses on back, so the opener's resume sees what the screen stored.
        screen.pause();
        opener.resume();
        screen.stop().destroy();
        idle(100);
    }

    // A finger put down at (from, y) and lifted at (to, y).
    static void swipe(View view, float from, float to, float y) {
        // The three events share one timestamp and the move jumps straight to the end point,
        // enough for a view that only looks at the positions.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, y, 0));
    }

    // Drags a seek bar's thumb from its start to the place of the given progress.
    static void drag(SeekBar bar, int progress) {
        // Target x is left padding plus track width times progress over max; for width 300,
        // padding 16 on each side, max 100 and progress 50 that is 16 + 268 × 0.5 = 150.
        swipe(bar, 0, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * progress / (float) bar.getMax(), bar.getHeight() / 2f);
    }

    // Taps the list row with this label (the first of them, or the given one of them).
    static void clickRadio(View list, String label, int... nth) {
        // Only rows the RecyclerView has laid out are children, which is why the class asks for a
        // tall screen.
        RecyclerView rows = (RecyclerView) ((ViewGroup) list).getChildAt(0);
        int seen = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            CustomRadioButton row = (CustomRadioButton) rows.getChildAt(i);
            // seen only grows on rows whose label matches, because of the short-circuit, and nth
            // defaults to 0; with nth = 1 the first matching row is skipped and the second one is
            // tapped.
            if (row.getTextView().getText().toString().equals(label) && seen++ == (nth.length > 0 ? nth[0] : 0)) {
                row.performClick();
                return;
            }
        }
        // Reached when fewer matching rows are on screen than nth needs.
        throw new AssertionError("no row " + label);
    }

    static String summary(Activity activity, int rowId) {
        return ((CustomViewSummaryAndDialog) activity.findViewById(rowId)).getSummary();
    }

    static String string(int id) {
        return SWApplication.appContext.getString(id);
    }

    // Job 7: a widget tap opens the four tabs over the preview; pause stores the change and redraws.
    @Test
    public void widgetTapOpensTheTabsAndPauseSavesAndRedraws() throws Exception {
        // Placed and drawn first, so the widget view already exists when the redraw is awaited.
        final int widgetId = placeDrawn(this, "2x2");
        ActivityController<TabSettingsActivity> tab = openSettings(widgetId);
        ViewGroup strip = tabStrip(tab.get());
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Clock", "Backplate", "Date", "Settings"), titles);

        // The preview's name is the view with id weather_icon; ticking the name box hides it at
        // once, before anything is saved.
        View previewName = tab.get().findViewById(R.id.weather_icon);
        assertEquals(View.VISIBLE, previewName.getVisibility());
        tab.get().findViewById(R.id.clockNameCheckBox).performClick();
        assertEquals(View.GONE, previewName.getVisibility());
        showTab(tab.get(), 3);
        assertEquals(3, ((ViewPager) tab.get().findViewById(R.id.view_pager)).getCurrentItem());

        // Only the pause saves: the stored label display becomes "OFF" and the widget's
        // battery_display view is hidden by the redraw.
        tab.pause();
        assertEquals("OFF", stored(widgetId).getLabelDisplay());
        waitFor(() -> widgetView(widgetId).findViewById(R.id.battery_display).getVisibility() == View.GONE);
    }

    // Job 7: the home screen's settings edit the defaults that a new widget gets.
    @Test
    public void defaultSettingsAreWhatANewWidgetGets() throws Exception {
        ActivityController<DefaultSettingsActivity> defaults = Robolectric.buildActivity(DefaultSettingsActivity.class,
                new Intent(SWApplication.appContext, DefaultSettingsActivity.class)).setup();
        idle(100);
        CustomViewCheckBox secondHand = defaults.get().findViewById(R.id.secondHandCheckBox);
        // A fresh defaults screen starts with the second hand off; the click turns it on for the
        // defaults.
        assertFalse(secondHand.isChecked());
        secondHand.performClick();
        showTab(defaults.get(), 3);
        // Unlike the per-widget tabs, the defaults screen hides the "save as defaults" button on
        // its fourth tab.
        assertEquals(View.GONE, defaults.get().findViewById(R.id.saveAsDefaultsButton).getVisibility());
        defaults.get().onBackPressed();
        // Runs the full lifecycle so that anything the screen saves on the way out is stored
        // before the next widget is placed.
        defaults.pause().stop().destroy();

        int widgetId = placeWidget("3x3");
        assertEquals("ON", stored(widgetId).getSecondHand());
        assertTrue(ClockColorManager.getInstance(SWApplication.appContext).loadDefault().isSecondHandOn());
    }

    // Job 13: the tap action is stored for the widget, reset for all widgets, and "save as
    // defaults" hands the look on to the next widget.
    @Test
    public void tapActionResetAndSaveAsDefaults() throws Exception {
        final int widgetId = placeDrawn(this, "2x2");
        // A second widget, given tap action 1 directly in the store, shows that reset reaches
        // every widget and not only the open one.
        int other = placeWidget("3x3");
        AppSettings otherRow = stored(other);
        otherRow.setTapAction(1);
        ClockColorManager.getInstance(SWApplication.appContext).insert(otherRow);
        ActivityController<TabSettingsActivity> tab = openSettings(widgetId);
        showTab(tab.get(), 3);
        // The summary shows the open widget's own action, not the other widget's.
        assertEquals(string(R.string.tap_action_open_settings), summary(tab.get(), R.id.clockTapButton));

        ActivityController<ClockTapSettingsActivity> taps = openFrom(tab, R.id.clockTapButton);
        clickRadio(taps.get().findViewById(R.id.rgTheme), string(R.string.tap_action_none));
        close(taps, tab);
        // Choosing "none" stores 4 at once, and the widget's whole view is then drawn disabled so
        // a tap does nothing.
        assertEquals(4, stored(widgetId).getTapAction());
        assertEquals(string(R.string.tap_action_none), summary(tab.get(), R.id.clockTapButton));
        waitFor(() -> !widgetView(widgetId).findViewById(R.id.sw_whole_widget).isEnabled());

        // Reset shows a toast, but the stored rows only read 0 after the pause that follows.
        tab.get().findViewById(R.id.resetTapButton).performClick();
        assertEquals(string(R.string.reset_tap_message), ShadowToast.getTextOfLatestToast());
        tab.pause();
        assertEquals(0, stored(widgetId).getTapAction());
        assertEquals(0, stored(other).getTapAction());
        waitFor(() -> widgetView(widgetId).findViewById(R.id.sw_whole_widget).isEnabled());

        // Resumed so the screen can be used again after the pause above.
        tab.resume();
        tab.get().findViewById(R.id.saveAsDefaultsButton).performClick();
        showTab(tab.get(), 0);
        tab.get().findViewById(R.id.secondHandCheckBox).performClick();
        tab.pause();
        // The tick was made after the button press, yet the new 4x4 widget still gets it, so the
        // defaults are written when the screen pauses.
        assertEquals("ON", stored(placeWidget("4x4")).getSecondHand());
    }

    // The redraw after pause is told what changed: each change gives its trigger, no change none
    // (the snapshot copy must keep every field compared), and a new widget redraws everything.
    @Test
    public void changeListNamesEachChange() throws Exception {
        // Pro is bought first, so no setting below is held back for a free user.
        ProStatus.setPurchased(SkuList.PRO_SKUS[0], true);
        TabSettingsActivity activity = openSettings(placeWidget("2x2")).get();
        // Right after opening nothing differs from the saved snapshot, so none of these triggers
        // may appear.
        ArrayList<UpdateTrigger> none = activity.buildChangeList(false);
        for (UpdateTrigger trigger : new UpdateTrigger[]{UpdateTrigger.ClockName, UpdateTrigger.BackplateHSVA,
                UpdateTrigger.Seconds, UpdateTrigger.Weather, UpdateTrigger.Location, UpdateTrigger.Date,
                UpdateTrigger.DialHSVA}) {
            assertFalse(trigger.name(), none.contains(trigger));
        }
        activity.setClockNameCase("UPPERCASE");
        assertTrue(activity.buildChangeList(false).contains(UpdateTrigger.ClockName));
        // Resets the snapshot to the current values, so the next check only sees the change made
        // after it.
        activity.resetSavedSettings();
        activity.setNameSize(90);
        assertTrue(activity.buildChangeList(false).contains(UpdateTrigger.ClockName));
        activity.setBackplateColor(Color.BLUE);
        assertTrue(activity.buildChangeList(false).contains(UpdateTrigger.BackplateHSVA));
        activity.setSecondHandShown(true);
        assertTrue(activity.buildChangeList(false).contains(UpdateTrigger.Seconds));
        activity.resetSavedSettings();
        activity.setCustomHue(activity.getCustomHue() + 10);
        assertTrue(activity.buildChangeList(false).contains(UpdateTrigger.DialHSVA));
        activity.resetSavedSettings();
        activity.setDateLanguage("fr_FR");
        assertTrue(activity.buildChangeList(false).contains(UpdateTrigger.Date));
        // For a new widget the list is exactly [General], whatever else changed.
        assertEquals(Arrays.asList(UpdateTrigger.General), activity.buildChangeList(true));
    }

    // A free user keeps no pro-only look: name and date size, custom and colorize colours, dial.
    @Test
    public void freeUserLosesProOnlySettingsOnSave() throws Exception {
        AppSettings settings = ClockColorManager.getInstance(SWApplication.appContext).loadDefault();
        settings.setGridSize("2x2");
        settings.setNameSizeValue(90);
        settings.setDateSizeValue(90);
        settings.setColorizeMode("ON");
        settings.setCustomColor(new ClockColor(40, 50, 60));
        settings.setColorizeColor(ClockColor.fromRgb(Color.RED));
        settings.setDial(2);
        ProStatus.setPurchased(SkuList.PRO_SKUS[0], true);
        // With pro, ensureDefaults keeps the name and date size adjustments and dial 2.
        WidgetUtils.ensureDefaults(settings);
        assertTrue(settings.getNameSizeAdjust() != 0 && settings.getDateSizeAdjust() != 0 && settings.getDial() == 2);
        ProStatus.setPurchased(SkuList.PRO_SKUS[0], false);
        // Without pro the same call clears them: size adjustments 0, dial 0, colorize off, custom
        // colour 0 and colorize colour white, 0xFFFFFF.
        WidgetUtils.ensureDefaults(settings);
        assertTrue(settings.getNameSizeAdjust() == 0 && settings.getDateSizeAdjust() == 0 && settings.getDial() == 0);
        assertFalse(settings.isColorizeOn());
        assertEquals(0, settings.getCustomColor().toRgb());
        assertEquals(0xFFFFFF, settings.getColorizeColor().toRgb());
    }

    @Test
    public void caseModesRewriteTheText() {
        // INITCAP lowercases everything and then capitalizes after spaces only, so the letter
        // after the hyphen stays small.
        assertEquals("Anna Lee-smith", WidgetUtils.changeCase("aNNA lee-SMITH", "INITCAP"));
        // Whitespace, including the leading space and the tab, is kept as it is, and each word
        // after it is capitalized.
        assertEquals(" Two\tWords", AppUtils.capitalizeWords(" two\twORDS"));
        assertEquals("ANNA", WidgetUtils.changeCase("anna", "UPPERCASE"));
        assertEquals("anna", WidgetUtils.changeCase("ANNA", "LOWERCASE"));
        assertEquals("aNNa", WidgetUtils.changeCase("aNNa", "NONE"));
    }

    // Equal sizes are one key.
    @Test
    public void equalSizesHashAlike() {
        // Size must keep equals and hashCode consistent, or the set would hold two elements.
        assertEquals(1, new java.util.HashSet<>(Arrays.asList(new unnamed.Size(2, 3), new unnamed.Size(2, 3))).size());
    }

    // The tap-action list and the row's summary name each action alike.
    @Test
    public void tapActionLabelsFollowTheirIndex() throws Exception {
        ActivityController<TabSettingsActivity> tab = openSettings(placeWidget("2x2"));
        showTab(tab.get(), 3);
        ActivityController<ClockTapSettingsActivity> taps = openFrom(tab, R.id.clockTapButton);
        CustomRadioButtonList list = taps.get().findViewById(R.id.rgTheme);
        // The list offers five tap actions.
        assertEquals(5, list.adapter.getItems().size());
        for (DialItem item : list.adapter.getItems()) {
            // The sub-screen's label for each dial id must equal the list item's title, so the
            // summary and the list cannot disagree.
            assertEquals(item.title, taps.get().getTapActionLabel(item.dialId));
        }
    }
}
