/*
 * Checks the backplate rows of the options tab at index 1: the on/off box, the transparency slider
 * and the colour screen. Each change is followed through the on-screen preview, the stored
 * settings row and a pixel of the image the widget draws. The slider works in percent while the
 * row keeps an alpha from 0 to 255, and both tests pin down that conversion in each direction.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SeekBar;

import com.jalriria.customviews.CustomViewSummaryAndSeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppSettings;
import unnamed.ClockColorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BackplateTest extends OptionsTabTest {

    /**
     * The transparency row of the open tab; its seekBar field is the slider the tests drag and
     * check.
     */
    private CustomViewSummaryAndSeekBar transparency() {
        return tabs.findViewById(R.id.seekBarBkp);
    }

    // Job 11: the backplate is switched on, made 30 % opaque and red; preview, row and widget follow.
    @Test
    public void backplateTakesTheChosenTransparencyAndColour() throws Exception {
        openTab(1);
        View preview = tabs.findViewById(R.id.background);
        // The slider stays disabled until the backplate box is ticked.
        assertFalse(transparency().seekBar.isEnabled());
        tabs.findViewById(R.id.checkBoxBackplate).performClick();
        assertEquals(View.VISIBLE, preview.getVisibility());
        slide(transparency().seekBar, 30);
        assertTrue(shows(transparency(), "30%"));
        // 30 % of 255 is 76.5, kept as 76, so the preview's alpha is 76/255.
        assertEquals(76 / 255f, preview.getAlpha(), 0.001f);

        ActivityController<BkpColorSettingsActivity> colour = openScreen(R.id.bkpColor, BkpColorSettingsActivity.class);
        pickSaturated(colour.get());
        assertEquals(Color.RED, ((ColorDrawable) colour.get().findViewById(R.id.background).getBackground()).getColor());
        back(colour);
        AppSettings row = stored();
        assertEquals("ON", row.getBackplateDisplay());
        assertEquals(76, row.getBackplateAlpha());
        assertEquals(Color.RED, row.getBackplateColor());
        // Polls until the widget's top-left pixel is the stored red at alpha 76.
        waitFor(() -> image(null, R.id.sw_whole_widget).getPixel(0, 0) == Color.argb(76, 255, 0, 0));

        tabs.findViewById(R.id.checkBoxBackplate).performClick();
        assertEquals(View.INVISIBLE, preview.getVisibility());
        // The OFF state is checked only after the screen is paused, the point at which this test
        // expects it saved.
        tabScreen.pause();
        assertEquals("OFF", stored().getBackplateDisplay());
        waitFor(() -> image(null, R.id.sw_whole_widget).getPixel(0, 0) == Color.TRANSPARENT);
    }

    // The slider shows the stored backplate alpha (not the tap action beside it) and keeps the
    // percentage a person set when the screen is opened again.
    @Test
    public void transparencySliderShowsTheStoredAlpha() throws Exception {
        openTab(1);
        tabScreen.pause().stop().destroy();
        AppSettings row = stored();
        row.setBackplateDisplay("ON");
        // 204 is exactly 80 % of 255, so the slider should open at 80; the tap action is set to 1
        // so that a slider reading that field instead would show the wrong value.
        row.setBackplateAlpha(204);
        row.setTapAction(1);
        ClockColorManager.getInstance(SWApplication.appContext).insert(row);
        showTabs(1);
        assertEquals(80, transparency().seekBar.getProgress());
        assertTrue(shows(transparency(), "80%"));

        slide(transparency().seekBar, 35);
        tabScreen.pause().stop().destroy();
        // 35 % of 255 is 89.25, stored as 89; the tap action beside it must still be 1.
        assertEquals(89, stored().getBackplateAlpha());
        assertEquals(1, stored().getTapAction());
        showTabs(1);
        SeekBar bar = transparency().seekBar;
        assertEquals(35, bar.getProgress());
        assertTrue(shows(transparency(), "35%"));
    }
}
