/*
 * Tests the wallpaper screen against the stub server, whose wallpapers are the image files in one
 * directory; expected images and counts are read straight from those files. The open helper builds
 * the screen and waits for the first page image, and most tests start from it. The
 * answerStoragePrompt helper plays the system permission prompt that the screen starts when it
 * opens. Results are read from Robolectric's records: started intents, toasts, alert dialogs, the
 * wallpaper manager and the content resolver.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import unnamed.AppSettings;
import unnamed.ClockColorManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WallpaperTest extends AppTest {

    /**
     * The path is relative to the working directory; these are the files the stub server serves.
     */
    private static final File WALLPAPERS = new File("stubs/server/data/wallpapers");

    // The served wallpaper at this place of the server's list (sorted by name).
    private static File served(int position) {
        // listFiles returns no set order, so sorting by name gives the positions the server's list
        // uses; if the directory is missing, listFiles returns null and the sort throws.
        File[] files = WALLPAPERS.listFiles();
        java.util.Arrays.sort(files);
        return files[position];
    }

    private static ImageView page(ViewPager pager, int position) {
        // Uses the pager adapter's own getFragment; a page not yet created, or one whose view is
        // not inflated, gives null so callers can keep waiting.
        android.support.v4.app.Fragment page = ((unnamed.WallpaperPagerAdapter) pager.getAdapter()).getFragment(position);
        return page == null || page.getView() == null ? null : (ImageView) page.getView().findViewById(R.id.imageView);
    }

    // Opens the screen and waits until the server's wallpapers are listed and the first one shows.
    private WallpaperActivity open(Intent intent) throws Exception {
        WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.bgPager);
        // Waits for both the page and its drawable, since the image is loaded only after the list
        // arrives.
        waitFor(() -> page(pager, 0) != null && page(pager, 0).getDrawable() != null);
        return activity;
    }

    /**
     * Despite its name, this returns any string resource of the app; it is also used for dialog
     * titles.
     */
    private static String toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // Job 15: a widget with tap action 1 opens the wallpapers through the splash; the server's
    // wallpapers fill the pager and the strip, and the strip and prev/next move the pager.
    @Test
    public void widgetTapOpensTheServersWallpapers() throws Exception {
        AppSettings settings = ClockColorManager.getInstance(SWApplication.appContext).loadDefault();
        settings.setGridSize("2x2");
        // The intent saved in the widget's pending intent for tap action 1 is what the launcher
        // would deliver.
        Intent tap = shadowOf(SWAppWidgetProvider.createPendingIntent(SWApplication.appContext, settings, 1)).getSavedIntent();
        SplashWallpaperActivity splash = Robolectric.buildActivity(SplashWallpaperActivity.class, tap).setup().get();
        // The splash finishes after handing over, so waiting on isFinishing ensures the next
        // started intent has been recorded.
        waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), next.getComponent().getClassName());

        WallpaperActivity activity = open(next);
        ViewPager pager = activity.findViewById(R.id.bgPager);
        // The strip view holds a RecyclerView as its first child, and the thumbnails are that
        // RecyclerView's children.
        RecyclerView strip = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.thumbnailStrip)).getChildAt(0);
        assertEquals(WALLPAPERS.list().length, pager.getAdapter().getCount());
        assertEquals(WALLPAPERS.list().length, strip.getAdapter().getItemCount());
        // More than one wallpaper is needed for the moves below to mean anything.
        assertTrue(WALLPAPERS.list().length > 1);

        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        waitFor(() -> page(pager, 2).getDrawable() != null);
        // Next from position 2 lands on 0 and prev from 0 lands on 2, so these checks expect the
        // pager to wrap and the served list to hold exactly three wallpapers.
        activity.findViewById(R.id.nextBtn).performClick();
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(R.id.prevBtn).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.prevBtn).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    // Clearing the strip's selection redraws the selected thumbnail without its border.
    @Test
    public void clearingTheStripRedrawsTheSelectedThumbnail() throws Exception {
        WallpaperActivity activity = open(new Intent());
        RecyclerView strip = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.thumbnailStrip)).getChildAt(0);
        strip.getChildAt(2).performClick();
        idle(500);
        // The border is read from the view holder bound to position 2, after an idle that lets the
        // adapter rebind that row.
        assertEquals(View.VISIBLE, strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.selection_border).getVisibility());
        ((com.jalriria.customviews.WallpaperHorizImgView) activity.findViewById(R.id.thumbnailStrip)).clearImages();
        idle(500);
        assertEquals(View.GONE, strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.selection_border).getVisibility());
    }

    // The home screen's button and the settings' wallpaper rows open the wallpapers too.
    @Test
    public void homeAndSettingsOpenTheWallpapers() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.wallpapersButton).performClick();
        assertEquals(WallpaperActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        intro.findViewById(R.id.settingsButton).performClick();
        // The settings screen is built from the intent the settings button recorded, so it sees
        // the same extras as it would in the app.
        Activity settings = Robolectric.buildActivity(DefaultSettingsActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
        for (int row : new int[]{R.id.wallpapersSummary, R.id.wallpapersBkp}) {
            settings.findViewById(row).performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(WallpaperActivity.class.getName(), next.getComponent().getClassName());
            // The default of false means a row that leaves out the extra fails here.
            assertTrue(next.getBooleanExtra("ShowBackButton", false));
        }
    }

    // The clock preview toggle shows and hides the clock, and the next visit remembers it.
    @Test
    public void previewToggleIsRemembered() throws Exception {
        WallpaperActivity activity = open(new Intent());
        // The preview starts INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.clockPreview).getVisibility());
        activity.findViewById(R.id.showClockPreviewBox).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clockPreview).getVisibility());

        // A second screen built with no intent must read the saved choice, so the toggle state
        // outlives the first activity.
        WallpaperActivity again = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.clockPreview).getVisibility());
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.showClockPreviewBox)).isChecked());
        again.findViewById(R.id.showClockPreviewBox).performClick();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.clockPreview).getVisibility());
    }

    // "Set as wallpaper" downloads the full image of the page shown and hands it to the system.
    @Test
    public void setAsWallpaperHandsTheFullImageToTheSystem() throws Exception {
        WallpaperActivity activity = open(new Intent());
        // Next moves to position 1, so the wallpaper that gets set must match the second file in
        // name order.
        activity.findViewById(R.id.nextBtn).performClick();
        activity.findViewById(R.id.setSystemWallpaperBtn).performClick();
        // The success toast marks the end of the download and the set.
        waitFor(() -> toast(R.string.successfully_set_as_wallpaper).equals(ShadowToast.getTextOfLatestToast()));
        Bitmap set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        Bitmap served = android.graphics.BitmapFactory.decodeFile(served(1).getPath());
        assertEquals(served.getWidth(), set.getWidth());
        assertEquals(served.getHeight(), set.getHeight());
        // Size and one sample pixel are compared rather than every pixel; a scaled or cropped
        // image would already differ in size.
        assertEquals(served.getPixel(10, 10), set.getPixel(10, 10));
    }

    // Share sends the image as image/jpeg through the app's file provider; leaving clears the copy.
    @Test
    public void shareSendsTheImageThroughTheProvider() throws Exception {
        WallpaperActivity activity = open(new Intent());
        activity.findViewById(R.id.moreOptionsBtn).performClick();
        activity.findViewById(R.id.shareBtn).performClick();
        // Sharing prepares the image in the background, so the test waits until an intent is
        // recorded, using peek so the intent stays for the read below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lormenix.fluffybunnyclockwidget.provider", uri.getAuthority());
        // The provider URI's path is resolved against the cache directory, and the copy there must
        // match the first served file byte for byte.
        File shared = new File(activity.getCacheDir(), uri.getPath());
        assertArrayEquals(Files.readAllBytes(served(0).toPath()), Files.readAllBytes(shared.toPath()));
        // Leaving the screen must delete the shared copy.
        activity.onBackPressed();
        assertTrue(!shared.exists());
    }

    // The screen asks for storage when it opens; granted, save writes the image to the gallery.
    @Test
    public void saveWritesTheImageToTheGallery() throws Exception {
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        WallpaperActivity activity = open(new Intent());
        // The prompt is answered after open because the screen starts it on opening; here it is
        // granted before saving.
        answerStoragePrompt(activity, true);
        // Robolectric hands this stream to whoever writes the gallery item's URI, so the bytes the
        // app saves land in memory; the item is expected under id 1 of the external images table.
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        activity.findViewById(R.id.moreOptionsBtn).performClick();
        activity.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> toast(R.string.wallpaper_was_saved_to_gallery).equals(ShadowToast.getTextOfLatestToast()));
        // The gallery copy must be the exact served file, not a re-encoded image.
        assertArrayEquals(Files.readAllBytes(served(0).toPath()), gallery.toByteArray());
    }

    // Refused, the screen offers the app's settings page; save asks again and writes nothing.
    @Test
    public void storageRefusedOffersTheSettings() throws Exception {
        WallpaperActivity activity = open(new Intent());
        answerStoragePrompt(activity, false);
        // A refusal shows an alert dialog titled with the no-storage string, and its positive
        // button opens the app details settings page.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(toast(R.string.no_storage_permission), shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.moreOptionsBtn).performClick();
        activity.findViewById(R.id.saveBtn).performClick();
        answerStoragePrompt(activity, false);
        // Save starts the prompt again; after a second refusal a new alert dialog appears and no
        // insert reaches the content resolver.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
    }

    // Answers the system's storage prompt as the person would.
    private static void answerStoragePrompt(Activity activity, boolean grant) throws Exception {
        // The short idle lets the activity start its permission request before the intent is read.
        idle(100);
        Intent prompt = shadowOf(activity).getNextStartedActivity();
        // Robolectric records a permission request as a started activity with this action,
        // carrying the requested names in an extra.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.getAction());
        String[] names = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, names[0]);
        if (grant) {
            // Granting at the application level makes later permission checks pass, not only the
            // result delivered below.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // Delivers the answer as that prompt's result, with one grant code that matches the single
        // permission checked above.
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
    }

    // With the server unreachable the no-connection dialog shows; Retry loads once it answers.
    @Test
    public void unreachableServerShowsTheNoConnectionDialog() throws Exception {
        String server = System.getProperty("vendor.server");
        // Port 0 lets the system pick a free port; closing the socket leaves nothing listening
        // there, so requests to it are refused at once.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty("vendor.server", "http://127.0.0.1:" + closed.getLocalPort());
        closed.close();
        try {
            WallpaperActivity activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(toast(R.string.lts_alert_noinet_title), shadowOf(dialog).getTitle());
            // The real server address goes back before Retry so the retried request reaches the
            // stub; the finally block restores it again if an assertion fails first.
            System.setProperty("vendor.server", server);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ViewPager pager = activity.findViewById(R.id.bgPager);
            waitFor(() -> page(pager, 0) != null && page(pager, 0).getDrawable() != null);
        } finally {
            System.setProperty("vendor.server", server);
        }
    }
}
