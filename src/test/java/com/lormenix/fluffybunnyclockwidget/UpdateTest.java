/*
 * Checks the update prompt against a stub server whose reported version is set through the
 * stub.update.version system property before each request. The tests cover the dialog and its Yes
 * button, the version comparison through UpdateRequest directly, and the once-a-day limit kept in
 * the update_checker preferences.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.jalriria.interfaces.JalriRiaAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.JalriRiaService;
import unnamed.ResponseFormat;
import unnamed.UpdateError;
import unnamed.UpdateRequest;
import unnamed.UpdateResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    /**
     * Clears the version after every test, so a later test starts from the stub's own default
     * rather than from an earlier test's value.
     */
    @After
    public void resetVersion() {
        System.clearProperty("stub.update.version");
    }

    /**
     * Returns the latest dialog only once it is showing; a dialog that has been created but not
     * yet shown does not end the wait.
     */
    private static Dialog waitForDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    // Job 20: the home screen asks the server; its newer version shows the dialog, Yes opens the store.
    @Test
    public void newerVersionShowsDialogAndYesOpensStore() throws Exception {
        System.setProperty("stub.update.version", "1.1");
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Dialog dialog = waitForDialog();
        // The dialog text must name the server's version.
        assertTrue(((TextView) dialog.findViewById(R.id.update_details)).getText().toString().contains("1.1"));
        dialog.findViewById(R.id.buttonYes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + intro.getPackageName(),
                shadowOf(intro).getNextStartedActivity().getDataString());
    }

    // Versions compare by number, part by part, against the app's versionName 1.0.
    @Test
    public void versionsCompareByNumber() throws Exception {
        // Any activity serves as the request's context here.
        Activity activity = Robolectric.buildActivity(RateActivity.class).setup().get();
        String[] versions = {"1.0.1", "1.00", "0.9", "1"};
        // Against 1.0: 1.0.1 has an extra non-zero part and is newer; 1.00 reads as 1.0 by number;
        // 0.9 is lower in its first part; 1 equals 1.0 when a missing part counts as zero. Only
        // the first case is newer.
        boolean[] newer = {true, false, false, false};
        for (int i = 0; i < versions.length; i++) {
            System.setProperty("stub.update.version", versions[i]);
            // A one-element array lets the anonymous listener hand its answer back; it stays null
            // until onResponse runs, and onError leaves it null, so an error never ends the wait.
            final Boolean[] answer = new Boolean[1];
            new UpdateRequest(activity).setFormat(ResponseFormat.JSON)
                    .setUrl(JalriRiaService.getServerUrl() + JalriRiaAPI.UPDATE_CHECK_ENDPOINT)
                    .setListener(new UpdateRequest.UpdateListener() {
                        public void onError(UpdateError error) {
                        }

                        public void onResponse(UpdateResponse response, Boolean hasUpdate) {
                            answer[0] = hasUpdate;
                        }
                    }).start();
            waitFor(() -> answer[0] != null);
            // The version string is the failure message, so a failing case names itself.
            assertEquals(versions[i], newer[i], answer[0]);
        }
    }

    // Once the dialog is answered the screens ask no more that day; the next day they ask again.
    @Test
    public void dialogComesOnceADay() throws Exception {
        System.setProperty("stub.update.version", "2.0");
        Robolectric.buildActivity(IntroActivity.class).setup();
        waitForDialog().findViewById(R.id.buttonNo).performClick();
        // Clears Robolectric's record of dialogs, so the null check below sees only dialogs shown
        // after this point.
        ShadowDialog.reset();
        Robolectric.buildActivity(WallpaperActivity.class).setup();
        idle(1500);
        assertNull(ShadowDialog.getLatestDialog());

        // Writing an earlier day under check_day makes the stored day differ from today, as if the
        // answer had been given on a previous day; commit writes it synchronously before the next
        // screen starts.
        SWApplication.appContext.getSharedPreferences("update_checker", 0).edit()
                .putString("check_day", "2000-01-01").commit();
        Robolectric.buildActivity(TabSettingsActivity.class).setup();
        assertTrue(waitForDialog().isShowing());
    }
}
