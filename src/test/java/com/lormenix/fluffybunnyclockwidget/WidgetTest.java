/*
 * Places widgets through the shared test base and checks what Robolectric's widget manager shows
 * for them, along with the settings row the app stores for each widget. Helpers read a widget's
 * current view, an image view's bitmap and the stored settings for a widget id. Other tests call
 * the update service, the provider and the application's static methods directly to check theme
 * choice by hour, pending intents, scheduled alarms and the second-hand timer.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.AppSettings;
import unnamed.ClockColor;
import unnamed.ClockColorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetTest extends AppTest {

    private View widgetView(int widgetId) {
        return shadowOf(AppWidgetManager.getInstance(SWApplication.appContext)).getViewFor(widgetId);
    }

    /**
     * Assumes the image view holds a BitmapDrawable; an unset image gives null, so waitFor loops
     * can poll until drawing is done.
     */
    private Bitmap image(int widgetId, int viewId) {
        ImageView view = widgetView(widgetId).findViewById(viewId);
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Searches every stored settings row in turn; null means no row exists for this id, as after
     * removal.
     */
    private AppSettings stored(int widgetId) {
        for (AppSettings settings : ClockColorManager.getInstance(SWApplication.appContext).getAll()) {
            if (settings.getWidgetId() == widgetId) {
                return settings;
            }
        }
        return null;
    }

    // Job 2 and 3: each size is stored with its grid size and drawn with dial, name and date.
    @Test
    public void placingAWidgetStoresAndDrawsIt() throws Exception {
        for (String size : new String[]{"1x1", "2x2", "3x3", "4x4", "5x4"}) {
            final int widgetId = placeWidget(size);
            // Each size waits for its dial before the stored grid size and the other images are
            // checked.
            waitFor(() -> image(widgetId, R.id.dial_hsva_indicator) != null);
            assertEquals(size, stored(widgetId).getGridSize());
            assertNotNull(image(widgetId, R.id.battery_display));
            assertNotNull(image(widgetId, R.id.date_display));
        }
    }

    // Job 3: in auto colour mode the dial takes the colour of the hour's theme.
    @Test
    public void dialIsColouredForTheHour() throws Exception {
        final int widgetId = placeWidget("2x2");
        waitFor(() -> image(widgetId, R.id.dial_hsva_indicator) != null);
        Bitmap dial = image(widgetId, R.id.dial_hsva_indicator);
        int centre = dial.getPixel(dial.getWidth() / 2, dial.getHeight() / 2);
        ArrayList<ClockColor> themes = ClockColorManager.getInstance(SWApplication.appContext).getThemes();
        ClockColor theme = SWUpdateService.selectThemeForHour(themes);
        float[] hsv = new float[3];
        Color.colorToHSV(0xFF4FA3E0, hsv);
        // The expected hue is the base colour's hue turned by the theme's hue offset and wrapped
        // into 0 to 360 even when the sum is negative: 200 + (-250) = -50, -50 % 360 = -50, + 360
        // = 310, % 360 = 310.
        float expected = ((hsv[0] + theme.getHue()) % 360 + 360) % 360;
        Color.colorToHSV(centre, hsv);
        // Allows two degrees of hue for rounding in drawing.
        assertEquals(expected, hsv[0], 2f);
    }

    @Test
    public void themeChangesAtTheAlarmHours() {
        ClockColorManager.getInstance(SWApplication.appContext).refresh();
        ArrayList<ClockColor> themes = ClockColorManager.getInstance(SWApplication.appContext).getThemes();
        // Each pair is an hour and its expected theme index, taken at both edges of each band: 6
        // to 11 give 0, 12 to 18 give 1, 19 to 21 give 2, and 22 through midnight to 5 give 3.
        int[][] hourToTheme = {{6, 0}, {11, 0}, {12, 1}, {18, 1}, {19, 2}, {21, 2}, {22, 3}, {0, 3}, {5, 3}};
        for (int[] pair : hourToTheme) {
            Calendar time = Calendar.getInstance();
            // Only the hour is set; minutes and seconds keep the current time.
            time.set(Calendar.HOUR_OF_DAY, pair[0]);
            assertEquals("hour " + pair[0], themes.get(pair[1]), SWUpdateService.selectThemeForTime(themes, time));
        }
    }

    // Job 4: with the second hand on, each tick draws the hand anew; ITS_TIME redraws the dial.
    @Test
    public void secondHandTicksAndAlarmsRedraw() throws Exception {
        final int widgetId = placeWidget("3x3");
        AppSettings settings = stored(widgetId);
        settings.setSecondHand("ON");
        // The changed settings are written back before the update and the timer start, since both
        // read the stored settings.
        ClockColorManager.getInstance(SWApplication.appContext).insert(settings);
        SWApplication.requestUpdate(null, unnamed.UpdateFlags.defaultOptions());
        SWApplication.updateSecondHandTimer(unnamed.WidgetRefList.loadAll(SWApplication.appContext));
        waitFor(() -> widgetView(widgetId).findViewById(R.id.second_hand).getVisibility() == View.VISIBLE);
        final Bitmap first = image(widgetId, R.id.second_hand);
        // Compares bitmap identity: a new Bitmap object shows that a tick redrew the hand, even if
        // its pixels happen to match.
        waitFor(() -> image(widgetId, R.id.second_hand) != first);

        final Bitmap dial = image(widgetId, R.id.dial_hsva_indicator);
        SWApplication.appContext.sendBroadcast(new Intent("com.lormenix.fluffybunnyclockwidget.ITS_TIME"));
        // The dial is also checked by identity, so the broadcast must lead to a newly set bitmap.
        waitFor(() -> image(widgetId, R.id.dial_hsva_indicator) != dial);
    }

    // Job 5: removing the last widget deletes its row and stops the update service.
    @Test
    public void removingTheLastWidgetStopsTheService() throws Exception {
        final int widgetId = placeWidget("4x4");
        waitFor(() -> image(widgetId, R.id.dial_hsva_indicator) != null);
        removeWidget(widgetId);
        assertNull(stored(widgetId));
        // After the last widget is removed, the next stopped service that Robolectric records must
        // be the update service.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(SWUpdateService.class.getName(), stopped.getComponent().getClassName());
    }

    // Job 6: each tap action gives its own intent.
    @Test
    public void tapActionsOpenTheirScreens() throws Exception {
        AppSettings settings = ClockColorManager.getInstance(SWApplication.appContext).loadDefault();
        settings.setGridSize("2x2");
        assertEquals(SplashSettingsActivity.class.getName(), shadowOf(
                SWAppWidgetProvider.createPendingIntent(SWApplication.appContext, settings, 0)).getSavedIntent().getComponent().getClassName());
        assertEquals(SplashWallpaperActivity.class.getName(), shadowOf(
                SWAppWidgetProvider.createPendingIntent(SWApplication.appContext, settings, 1)).getSavedIntent().getComponent().getClassName());
        // Tap action 4 gives no pending intent at all.
        assertNull(SWAppWidgetProvider.createPendingIntent(SWApplication.appContext, settings, 4));
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(
                SWAppWidgetProvider.createBigButtonIntent(SWApplication.appContext, settings, 0)).getSavedIntent().getAction());

        PendingIntent tap = SWAppWidgetProvider.createPendingIntent(SWApplication.appContext, settings, 3);
        // Action 3 goes out as a broadcast, and the alarms screen starts only after the receiver
        // runs, which is why the test idles before reading the started intent.
        assertTrue(shadowOf(tap).isBroadcastIntent());
        tap.send();
        idle(100);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, opened.getAction());
    }

    // The alarms set at start (hourly, daily, birthday) each go off first after now, not at once.
    @Test
    public void alarmsFirstGoOffAfterNow() {
        SWUpdateService.scheduleAllAlarms(SWApplication.appContext);
        long now = Calendar.getInstance().getTimeInMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager)
                SWApplication.appContext.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Requires a trigger strictly after now, so an alarm set for the current moment fails;
            // the failure message is the alarm's intent action.
            assertTrue(shadowOf(alarm.operation).getSavedIntent().getAction(), alarm.triggerAtTime > now);
        }
    }

    // The second hand is drawn only while the setting is on; the timer follows the widgets.
    @Test
    public void secondHandOffHidesTheHand() throws Exception {
        final int widgetId = placeWidget("1x1");
        waitFor(() -> image(widgetId, R.id.dial_hsva_indicator) != null);
        // A newly placed widget has the second hand off, so that view is not VISIBLE.
        assertNotEquals(View.VISIBLE, widgetView(widgetId).findViewById(R.id.second_hand).getVisibility());
        // With no widget using the second hand, anyNeedsUpdate reports none, so no tick timer is
        // needed.
        assertFalse(unnamed.WidgetUtils.anyNeedsUpdate(SWApplication.appContext,
                unnamed.WidgetRefList.loadAll(SWApplication.appContext)));
    }
}
