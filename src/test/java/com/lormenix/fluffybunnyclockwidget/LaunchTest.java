/*
 * Drives the app from the splash to the home screen under Robolectric and checks which screen each
 * step starts. launch() builds the splash and runs idle(100). It requires the splash to be
 * finishing and to have started IntroActivity, then builds the home screen from that same intent.
 * The home-screen and tracking tests start from launch(). The once-only test builds its own
 * non-finishing splash instead. The tracking test reads what SWApplication.tracker recorded during
 * the run.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    /**
     * Reusing the started intent gives the home screen whatever extras the splash put on it.
     */
    private IntroActivity launch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashIntroActivity.class).setup().get();
        idle(100);
        assertTrue(splash.isFinishing());
        // getNextStartedActivity removes the intent it returns, so each start can be read only
        // once.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(IntroActivity.class, next).setup().get();
    }

    // Job 1: the splash goes on once the ad stand-in says no ad loaded; the home screen shows the
    // clock preview and each button opens its screen.
    @Test
    public void launcherOpensTheHomeScreen() throws Exception {
        IntroActivity intro = launch();
        WidgetPreview preview = intro.findViewById(R.id.widget_imageview);
        // waitFor keeps polling until the preview's dial image is set, since it may still be
        // missing right after setup.
        waitFor(() -> preview.dial.getDrawable() != null);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.mainContainer_proButton).getVisibility());
        int[] buttons = {R.id.wallpapersButton, R.id.settingsButton, R.id.tutorialButton, R.id.shareButton};
        Class[] screens = {WallpaperActivity.class, DefaultSettingsActivity.class, WidgetTutorialActivity.class,
                SharingActivity.class};
        // buttons[i] and screens[i] are paired by index. Each click's intent is taken off the
        // queue, so the next round reads only its own start.
        for (int i = 0; i < buttons.length; i++) {
            intro.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        }
        intro.findViewById(R.id.moreButton).performClick();
        // More starts a generic VIEW intent rather than a named activity, so only the action is
        // compared.
        assertEquals(Intent.ACTION_VIEW, shadowOf(intro).getNextStartedActivity().getAction());
    }

    /** A splash that stays open under the screen it opens. */
    public static class StayingSplash extends SplashIntroActivity {
        /**
         * With finishing turned off, the splash is still alive when its later timeout fires, so
         * any second start would still be recorded.
         */
        @Override
        protected boolean isFinishAfterLaunch() {
            return false;
        }
    }

    // The ad's answer opens the next screen; the ad's timeout coming later opens no second one.
    @Test
    public void splashOpensItsScreenOnce() throws Exception {
        Activity splash = Robolectric.buildActivity(StayingSplash.class).setup().get();
        idle(100);
        // Moves the main looper clock four seconds ahead so delayed callbacks such as the ad
        // timeout get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(IntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The first read removed the IntroActivity start, so a null here proves there was exactly
        // one.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    // Job 22: screens and tracked buttons reach the analytics tracker.
    @Test
    public void screensAndButtonsAreTracked() throws Exception {
        IntroActivity intro = launch();
        intro.findViewById(R.id.shareButton).performClick();
        // SharingActivity was started but never built, so the last reported screen name is still
        // the home screen's.
        assertEquals("IntroScreen", SWApplication.tracker.screenName);
        boolean splashSeen = false;
        boolean shareSeen = false;
        // The flags are OR-ed, so a matching hit anywhere in the list counts whatever its
        // position.
        for (Map<String, String> hit : SWApplication.tracker.sentHits) {
            splashSeen |= "SplashIntroScreen".equals(hit.get("screenName"));
            shareSeen |= "IntroAct".equals(hit.get("category")) && "ShareButton".equals(hit.get("label"));
        }
        assertTrue(splashSeen);
        assertTrue(shareSeen);
    }
}
