/*
 * Reports screen views and events to Google Analytics through the tracker held statically by
 * SWApplication. Callers pass an activity or fragment class to trackScreen, which looks up a fixed
 * screen name in a static map and sends a screen-view hit under that name. sendEvent sends
 * category/action/label events on the same tracker, so they go out with whatever screen name the
 * tracker currently holds. Classes missing from the map, and null, produce no hit at all.
 */
package unnamed;

import com.lormenix.fluffybunnyclockwidget.DefaultSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.IntroActivity;
import com.lormenix.fluffybunnyclockwidget.RateActivity;
import com.lormenix.fluffybunnyclockwidget.SWApplication;
import com.lormenix.fluffybunnyclockwidget.SharingActivity;
import com.lormenix.fluffybunnyclockwidget.SplashIntroActivity;
import com.lormenix.fluffybunnyclockwidget.SplashRateActivity;
import com.lormenix.fluffybunnyclockwidget.SplashSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.SplashWallpaperActivity;
import com.lormenix.fluffybunnyclockwidget.TabSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.WallpaperActivity;
import com.lormenix.fluffybunnyclockwidget.WidgetTutorialActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jalriria.fragments.AlarmsOptionsFragment;
import com.jalriria.fragments.BackplateOptionsFragment;
import com.jalriria.fragments.ClockOptionsFragment;
import com.jalriria.fragments.DateOptionsFragment;
import com.jalriria.fragments.MoreByOptionsFragment;
import com.jalriria.fragments.SettingsOptionsFragment;

import java.util.HashMap;

/**
 * Sends screen views and events to Google Analytics.
 *
 * 屏幕轨迹
 */
public class ScreenTracker {

    /**
     * Completion hook for trackScreenName, run after the hit is sent or right away when there is
     * nothing to send.
     */
    interface ScreenCallback {
        void onComplete();
    }

    /**
     * Filled once in the static block below; a class not listed here maps to null, and trackScreen
     * then sends nothing for it.
     */
    private static final HashMap<Class, String> SCREEN_NAMES = new HashMap<>();

    static {
        SCREEN_NAMES.put(SplashIntroActivity.class, "SplashIntroScreen");
        SCREEN_NAMES.put(SplashRateActivity.class, "SplashRateScreen");
        SCREEN_NAMES.put(SplashSettingsActivity.class, "SplashSettingsScreen");
        SCREEN_NAMES.put(SplashWallpaperActivity.class, "SplashWallpaperScreen");
        SCREEN_NAMES.put(IntroActivity.class, "IntroScreen");
        SCREEN_NAMES.put(RateActivity.class, "RateScreen");
        SCREEN_NAMES.put(SharingActivity.class, "SharingScreen");
        SCREEN_NAMES.put(DefaultSettingsActivity.class, "DefaultSettingsScreen");
        SCREEN_NAMES.put(TabSettingsActivity.class, "SettingsScreen");
        SCREEN_NAMES.put(WidgetTutorialActivity.class, "TutorialScreen");
        SCREEN_NAMES.put(WallpaperActivity.class, "WallpapersScreen");
        SCREEN_NAMES.put(BackplateOptionsFragment.class, "BackplateOptionsFragmentScreen");
        SCREEN_NAMES.put(ClockOptionsFragment.class, "ClockOptionsFragmentScreen");
        SCREEN_NAMES.put(DateOptionsFragment.class, "DateOptionsFragmentScreen");
        SCREEN_NAMES.put(MoreByOptionsFragment.class, "MoreByOptionsFragmentScreen");
        SCREEN_NAMES.put(SettingsOptionsFragment.class, "SettingsOptionsFragmentScreen");
        SCREEN_NAMES.put(AlarmsOptionsFragment.class, "AlarmsOptionsFragmentScreen");
    }

    public static void trackScreen(Class clazz) {
        String screenName = getScreenName(clazz);
        // Passes no callback, so the tracker keeps this screen name after the hit and later events
        // are attributed to it.
        trackScreenName(screenName, null);
    }

    private static void trackScreenName(String screenName, ScreenCallback callback) {
        // An unknown screen still runs the callback, so a caller waiting on completion is never
        // left hanging.
        if (screenName == null) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        Tracker tracker = SWApplication.tracker;
        // The screen name is set on the tracker itself, so it stays on every following hit until
        // it is changed or cleared.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        if (callback != null) {
            callback.onComplete();
            // The name is cleared only on the callback path, after onComplete has run; the plain
            // trackScreen path leaves it set.
            tracker.setScreenName(null);
        }
    }

    public static void sendEvent(String category, String action, String label) {
        // Sends on the shared tracker, which must already be set up in SWApplication before this
        // is called.
        SWApplication.tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Null is checked explicitly so that the lookup never runs with a null key.
     */
    private static String getScreenName(Class clazz) {
        if (clazz == null) {
            return null;
        }

        return SCREEN_NAMES.get(clazz);
    }
}
