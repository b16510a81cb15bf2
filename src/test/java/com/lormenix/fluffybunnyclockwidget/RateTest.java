/*
 * Checks the rate reminder flow under Robolectric: leaving the settings screen may post a
 * notification, and its tap leads through a splash screen to the rate screen. The helpers read the
 * notifications from the shadowed NotificationManager, finish the settings with two back presses,
 * and read the stored "ShowAgain" flag that both tests assert on. The second test shows that the
 * settings screen reads the flag the rate screen wrote, so the order of actions within a test
 * matters.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RateTest extends AppTest {

    /**
     * Returns every notification the shadowed NotificationManager has recorded, so a test can
     * check whether leaving the settings posted one.
     */
    private List<Notification> notifications() {
        NotificationManager manager = (NotificationManager)
                SWApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    // Back once shows the swipe hint; back again leaves the settings.
    private void leaveSettings() {
        TabSettingsActivity settings = Robolectric.buildActivity(TabSettingsActivity.class).setup().get();
        settings.onBackPressed();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    private boolean showAgain() {
        // Mode 0 is MODE_PRIVATE; when nothing was stored yet the flag reads true, so the reminder
        // counts as still wanted.
        return SWApplication.appContext.getSharedPreferences("PrefsForWidget", 0).getBoolean("ShowAgain", true);
    }

    // Job 18: leaving the settings posts the reminder; tapping it opens the rate screen through
    // its splash; rate, remind and no thanks each store their choice.
    @Test
    public void leavingSettingsPostsReminderAndEachButtonStoresItsChoice() throws Exception {
        leaveSettings();
        // get(0) fails with an index error when nothing was posted, so this line also proves that
        // a reminder exists.
        Notification notification = notifications().get(0);
        assertEquals("SW_CHANNEL", notification.getChannelId());
        // The saved intent is the one wrapped in the notification's PendingIntent, which is what a
        // tap would send.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        SplashRateActivity splash = Robolectric.buildActivity(SplashRateActivity.class, tap).setup().get();
        // The splash only forwards: the next activity it started must be the rate screen, and that
        // intent is reused for each button below.
        Intent rate = shadowOf(splash).getNextStartedActivity();
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());

        // Paired by index with stored: no thanks stores false, remind stores true and rate stores
        // false, so each press overwrites the one before it in the shared preferences.
        int[] buttons = {R.id.noThanksBtn, R.id.remindBtn, R.id.rateBtn};
        boolean[] stored = {false, true, false};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh rate screen each time, because every button finishes the screen it was
            // pressed on.
            RateActivity activity = Robolectric.buildActivity(RateActivity.class, rate).setup().get();
            activity.findViewById(buttons[i]).performClick();
            assertEquals(stored[i], showAgain());
            assertTrue(activity.isFinishing());
            if (buttons[i] == R.id.rateBtn) {
                // Only the rate button also starts an activity, a market link built from the
                // package name.
                assertEquals("market://details?id=" + activity.getPackageName(),
                        shadowOf(activity).getNextStartedActivity().getDataString());
            }
        }
    }

    // The settings read the choice the rate screen stored: after "no thanks" no reminder comes.
    @Test
    public void noReminderAfterNoThanks() throws Exception {
        RateActivity activity = Robolectric.buildActivity(RateActivity.class).setup().get();
        activity.findViewById(R.id.noThanksBtn).performClick();
        leaveSettings();
        assertTrue(notifications().isEmpty());
    }
}
