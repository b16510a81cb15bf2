/*
 * Checks the promotions on the settings screen and the alarm-clock promo dialog. show() swaps a
 * page into the settings container. alarmPromoShowings() reads the dialog counter kept in the
 * PrefsForWidget preferences, and nextStartedAction() takes the application's next started
 * activity off the queue. One test writes its own config files and serves them from a VendorServer
 * through the vendor.server property. It listens on the bus for the ThemeState each fetch posts
 * and restores the property afterwards.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.AlarmClock;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalriria.customviews.CustomPromoView;
import com.jalriria.fragments.AlarmsOptionsFragment;
import com.jalriria.fragments.MoreByOptionsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.VendorServer;
import unnamed.BusProvider;
import unnamed.Subscribe;
import unnamed.ThemeState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PromoTest extends AppTest {
    /**
     * This package is both the market link target and the app the last test installs.
     */
    private static final String ALARM_APP = "com.limitlessapps.alarmclock";

    /**
     * Each promo variant gets its own fresh folder, and the rule deletes them all after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TabSettingsActivity settings;

    /**
     * commitNow runs the transaction at once, so the page's view already exists when it is
     * returned.
     */
    private View show(Fragment page) {
        settings.getSupportFragmentManager().beginTransaction().replace(R.id.settingFragment, page).commitNow();
        return page.getView();
    }

    /**
     * Reads 0 when the key has never been written, meaning the dialog has not been shown yet.
     */
    private int alarmPromoShowings() {
        return SWApplication.appContext.getSharedPreferences("PrefsForWidget", 0)
                .getInt("prefs_alarmclock_connector_presenting", 0);
    }

    /**
     * Returns null when nothing was started, so a missing start fails the assertion rather than
     * throwing.
     */
    private String nextStartedAction() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getAction();
    }

    // Job 21: the settings screen fetches the config; once the promo icon is loaded the Clock
    // tab's card and the More-by page show the server's promotion; the Alarms page offers the
    // missing alarm app, and its dialog's close runs the system alarms.
    @Test
    public void settingsShowServerPromoAndAlarmPromo() throws Exception {
        settings = Robolectric.buildActivity(TabSettingsActivity.class).setup().get();
        final CustomPromoView card = (CustomPromoView) settings.findViewById(R.id.settingsPromoView);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("Alarm Clock", card.getTitle());

        CustomPromoView more = (CustomPromoView) show(new MoreByOptionsFragment()).findViewById(R.id.promoView);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("Wake up on time with a free alarm clock", more.getSummary());
        more.performClick();
        // startsWith lets the market link carry extra query parameters after the package id.
        assertTrue(shadowOf(settings).getNextStartedActivity().getDataString()
                .startsWith("market://details?id=" + ALARM_APP));

        View alarms = show(new AlarmsOptionsFragment());
        assertEquals(View.VISIBLE, alarms.findViewById(R.id.promoAlarmClock).getVisibility());
        alarms.findViewById(R.id.sumAlarmClock).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The counter goes up when the dialog is shown, not when it closes: one tap gives 1.
        assertEquals(1, alarmPromoShowings());
        dialog.findViewById(R.id.ivClose).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextStartedAction());
    }

    // A promotion that is not valid, or whose icon does not load, shows no card.
    @Test
    public void noCardWithoutValidPromoAndIcon() throws Exception {
        // The two variants differ in two ways: the first names promo/none.png where the second
        // names promo/icon.png, and the second has an empty title.
        String[] promos = {
                "{\"text\":\"Alarm Clock\",\"summary\":\"Wake up\",\"icon\":\"promo/none.png\",\"package_name\":\"a.b\"}",
                "{\"text\":\"\",\"summary\":\"Wake up\",\"icon\":\"promo/icon.png\",\"package_name\":\"a.b\"}"};
        // The old address is kept so the finally block can restore it for the tests that follow.
        String address = System.getProperty("vendor.server");
        final List<ThemeState> states = new ArrayList<>();
        // Registered before the activity is built, so the first ThemeState posted is not missed.
        Object listener = new Object() {
            @Subscribe
            public void onConfig(ThemeState state) {
                states.add(state);
            }
        };
        BusProvider.getBus().register(listener);
        try {
            for (String promo : promos) {
                File data = folder.newFolder();
                // The variant sits under the "promo" key of config.json, the file the server
                // serves.
                Files.write(new File(data, "config.json").toPath(), ("{\"promo\":" + promo + "}").getBytes("UTF-8"));
                VendorServer server = new VendorServer(data);
                // The address returned by start(0) becomes vendor.server, so the screen built next
                // fetches this variant.
                System.setProperty("vendor.server", server.start(0));
                // Clearing per round makes states.get(0) the answer to this round's fetch.
                states.clear();
                settings = Robolectric.buildActivity(TabSettingsActivity.class).setup().get();
                waitFor(() -> !states.isEmpty());
                server.stop();
                assertFalse(states.get(0).getEnabled());
                assertEquals(View.GONE, settings.findViewById(R.id.settingsPromoView).getVisibility());
            }
        } finally {
            // Unregistering in finally keeps this listener off the shared bus even when an
            // assertion fails.
            BusProvider.getBus().unregister(listener);
            System.setProperty("vendor.server", address);
        }
    }

    // The dialog shows at most five times, then the tap goes straight to the system alarms; a
    // widget tap (a receiver) never shows it; an installed alarm app is opened instead.
    @Test
    public void alarmPromoCountsItsShowings() throws Exception {
        settings = Robolectric.buildActivity(TabSettingsActivity.class).setup().get();
        View summary = show(new AlarmsOptionsFragment()).findViewById(R.id.sumAlarmClock);
        // Tap i=1..5 shows the dialog and raises the counter to i. Tap 6 shows none. Every tap
        // still ends by starting the system alarms.
        for (int i = 1; i <= 6; i++) {
            ShadowDialog.reset();
            summary.performClick();
            if (i <= 5) {
                assertEquals(i, alarmPromoShowings());
                // The close button is what starts the alarms while the dialog is up, so it must be
                // pressed before the check below.
                ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
            } else {
                assertNull(ShadowDialog.getLatestDialog());
            }
            assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextStartedAction());
        }

        // Clearing the preferences puts the counter back to 0, so a showing from the receiver
        // would be visible as 1.
        SWApplication.appContext.getSharedPreferences("PrefsForWidget", 0).edit().clear().commit();
        ShadowDialog.reset();
        Intent tap = new Intent("com.lormenix.fluffybunnyclockwidget.ACTION_TAP");
        // onReceive is called directly on a new receiver, with no broadcast sent.
        new SWAlarmTapReceiver().onReceive(SWApplication.appContext, tap);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, alarmPromoShowings());
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, nextStartedAction());

        // Registering the package with the shadow package manager makes the receiver open that app
        // instead of the system alarms.
        PackageInfo alarmApp = new PackageInfo();
        alarmApp.packageName = ALARM_APP;
        shadowOf(SWApplication.appContext.getPackageManager()).installPackage(alarmApp);
        new SWAlarmTapReceiver().onReceive(SWApplication.appContext, tap);
        assertEquals(ALARM_APP, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getPackageName());
    }
}
