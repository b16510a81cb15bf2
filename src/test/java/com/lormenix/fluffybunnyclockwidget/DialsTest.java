/*
 * Tests the dial gallery reached from the Clock tab. One helper follows the widget host's launch
 * chain from the splash screen to the settings screen and opens the gallery; another chooses the
 * first server dial and waits for its four sizes to be downloaded. Dials are told apart by the
 * width of the bitmap an ImageView holds: 300 in the gallery preview, 200 for a chosen dial in the
 * widget and 160 for the built-in one. The last test points the server property at a closed port
 * to reach the no-connection path.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.FileUtils;
import unnamed.ProStatus;
import unnamed.SkuList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialsTest extends AppTest {

    /**
     * Id of the widget placed by openDials; widgetDial looks up its view.
     */
    private int widgetId;

    private static int width(ImageView view) {
        // Zero while nothing is drawn, so waits can poll before any image is set.
        return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    private ImageView widgetDial() {
        // The view Robolectric keeps for the widget's remote views, found by the placed id.
        return shadowOf(AppWidgetManager.getInstance(SWApplication.appContext)).getViewFor(widgetId)
                .findViewById(R.id.dial_hsva_indicator);
    }

    private static RecyclerView strip(Activity activity) {
        // The gallery's first child is the strip of dial tiles.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.dialsGallery)).getChildAt(0);
    }

    // Places a 2x2 widget, follows the host to its settings and taps the Clock tab's (hidden) dials row.
    private ActivityController<ClockMoreDialsActivity> openDials() throws Exception {
        widgetId = placeWidget("2x2");
        idle(100);
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity splashActivity = Robolectric.buildActivity(SplashSettingsActivity.class, splash).setup().get();
        // The splash screen has to finish before the settings intent it starts can be read.
        waitFor(splashActivity::isFinishing);
        Intent settings = shadowOf(splashActivity).getNextStartedActivity();
        Activity settingsActivity = Robolectric.buildActivity(TabSettingsActivity.class, settings).setup().get();
        settingsActivity.findViewById(R.id.dialsSummary).performClick();
        Intent dials = shadowOf(settingsActivity).getNextStartedActivity();
        return Robolectric.buildActivity(ClockMoreDialsActivity.class, dials).setup();
    }

    // Chooses the first server dial and waits until its files are kept and the preview draws it.
    private static void chooseServerDial(ClockMoreDialsActivity activity) throws Exception {
        RecyclerView strip = strip(activity);
        // Waits for more than two items and for each item to have a laid-out child, so child 1
        // exists to be clicked.
        waitFor(() -> strip.getAdapter().getItemCount() > 2 && strip.getChildCount() == strip.getAdapter().getItemCount());
        ImageView preview = ((WidgetPreview) activity.findViewById(R.id.widget_imageview)).dial;
        // Child 0 is the built-in dial, so child 1 is the first from the server.
        strip.getChildAt(1).performClick();
        waitFor(() -> width(preview) == 300);
        for (String size : new String[]{"1x1", "2x2", "3x3", "4x4"}) {
            // Every size must be on disk, not only the one being previewed.
            assertTrue(size, FileUtils.isDownloaded(1, size));
        }
    }

    // Job 14: the server's dials are listed; the chosen one is downloaded, previewed and drawn by the widget.
    @Test
    public void chosenDialIsDownloadedAndDrawnByTheWidget() throws Exception {
        ProStatus.setPurchased(SkuList.PRO_SKUS[0], true);
        ActivityController<ClockMoreDialsActivity> controller = openDials();
        chooseServerDial(controller.get());
        assertEquals(View.GONE, controller.get().findViewById(R.id.proLayout).getVisibility());
        controller.pause();
        // After the pause, the widget redraws with the chosen dial at width 200.
        waitFor(() -> width(widgetDial()) == 200);
    }

    // A free user may preview a dial, with the pro note shown, but the widget keeps the built-in dial.
    @Test
    public void freeUserSeesTheProPromptAndKeepsTheBuiltInDial() throws Exception {
        ActivityController<ClockMoreDialsActivity> controller = openDials();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.mainContainer_proButton).getVisibility());
        chooseServerDial(controller.get());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.proLayout).getVisibility());
        controller.pause();
        // A full second passes with no redraw expected; the widget still holds the built-in
        // 160-wide dial and the stored index stays 0.
        idle(1000);
        assertEquals(160, width(widgetDial()));
        assertEquals(0, controller.get().getDialIndex());
    }

    // With the server unreachable the no-connection dialog shows and only the built-in dial is listed.
    @Test
    public void unreachableServerShowsTheNoConnectionDialog() throws Exception {
        String server = System.getProperty("vendor.server");
        // Port 0 asks for a free port; closing it at once leaves nothing listening there, so
        // connections are refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        try {
            System.setProperty("vendor.server", "http://127.0.0.1:" + closed.getLocalPort());
            closed.close();
            ClockMoreDialsActivity activity = openDials().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(activity.getString(R.string.lts_alert_noinet_title),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            // Only the built-in dial is listed.
            assertEquals(1, strip(activity).getAdapter().getItemCount());
        } finally {
            // The previous server address is put back for the tests that follow.
            System.setProperty("vendor.server", server);
        }
    }
}
