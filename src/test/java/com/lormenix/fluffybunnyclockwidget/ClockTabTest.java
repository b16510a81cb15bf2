/*
 * Drives the Clock tab of the settings screen for a placed 2x2 widget. Each scenario opens a
 * sub-screen from a row, changes it, closes back to the tab and pauses the tab, then checks the
 * stored settings row and, by polling, the widget's redrawn image. Bitmap checks use object
 * identity to see that an image was replaced, and pixel hue to see the dial's colour. Two tests
 * build or set the custom row views directly, checking their state without a click.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalriria.customviews.CustomPromoView;
import com.jalriria.customviews.CustomViewCheckBox;
import com.jalriria.customviews.CustomViewCheckBoxSimple;
import com.jalriria.customviews.CustomViewClockColors;
import com.jalriria.customviews.CustomViewClockCustomColor;
import com.jalriria.customviews.CustomViewProSummaryAndSeekBar;
import com.jalriria.customviews.CustomViewSummaryAndDialog;
import com.jalriria.customviews.CustomViewSummaryAndDialogNew;
import com.jalriria.customviews.CustomViewSummaryAndDialogWithIcon;
import com.jalriria.customviews.CustomViewSummaryAndSeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import unnamed.AppSettings;
import unnamed.ClockColorManager;
import unnamed.DateFormatPatterns;
import unnamed.ProStatus;
import unnamed.SkuList;

import static com.lormenix.fluffybunnyclockwidget.SettingsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

// A tall phone, so that every list row is on screen.
@Config(qualifiers = "w360dp-h900dp")
public class ClockTabTest extends AppTest {

    // The next test's application starts before AppTest renews the purchase store, so pro must not
    // be left behind.
    // Job 8: the name's text, font, case, colour, opacity and size reach the preview, the row and the widget.
    @Test
    public void clockNameRowsChangeTheLabel() throws Exception {
        // The purchase is set before the widget is placed and the screens are opened, so they are
        // built with pro on.
        ProStatus.setPurchased(SkuList.PRO_SKUS[0], true);
        final int widgetId = placeDrawn(this, "2x2");
        // The widget's label image before any change; only the reference matters, since the final
        // check compares by identity.
        final Bitmap label = image(widgetView(widgetId), R.id.battery_display);
        ActivityController<TabSettingsActivity> tab = openSettings(widgetId);
        // The preview bitmap captured the same way, to check later that a new one replaced it.
        Bitmap preview = image(tab.get().findViewById(R.id.widget_imageview), R.id.weather_icon);

        ActivityController<NameFontSettingsActivity> font = openFrom(tab, R.id.nameFontSummary);
        EditText name = font.get().findViewById(R.id.clockNameET);
        name.setText("anna lee");
        // Typing alone is not relied on; the Done action is sent so the screen takes the name, and
        // the short idle lets that happen before the font list is used.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(100);
        // Picks the font at position 1 in the list whose rows show the typed name; the row then
        // stores FONT_FILES[1].
        clickRadio(font.get().findViewById(R.id.option_name_font), "anna lee", 1);
        close(font, tab);

        ActivityController<ClockNameStyleSettingsActivity> style = openFrom(tab, R.id.nameStyleSummary);
        // First-letter case turns "anna lee" into "Anna Lee", which both the summary and the
        // stored label show, with the case stored as INITCAP.
        clickRadio(style.get().findViewById(R.id.rgTheme), string(R.string.lstr_case_first));
        close(style, tab);
        assertEquals("Anna Lee", summary(tab.get(), R.id.nameFontSummary));
        assertEquals(string(R.string.lstr_case_first), summary(tab.get(), R.id.nameStyleSummary));

        ActivityController<ClockNameColorSettingsActivity> colour = openFrom(tab, R.id.nameColorSummary);
        View panel = colour.get().findViewById(R.id.saturationView);
        // A swipe to the panel's top-right corner, x at full width and y 0, is the pick this test
        // expects to store as Color.RED.
        swipe(panel, panel.getWidth(), panel.getWidth(), 0);
        close(colour, tab);

        drag(((CustomViewSummaryAndSeekBar) tab.get().findViewById(R.id.nameOpacityBar)).seekBar, 50);
        drag(((CustomViewProSummaryAndSeekBar) tab.get().findViewById(R.id.nameSizeBar)).seekBar, 30);
        // Identity check: the changes above must have made the preview draw a new bitmap.
        assertNotSame(preview, image(tab.get().findViewById(R.id.widget_imageview), R.id.weather_icon));
        tab.pause();

        AppSettings row = stored(widgetId);
        assertEquals("Anna Lee", row.getLabel());
        assertEquals("INITCAP", row.getNameCase());
        assertEquals(DateFormatPatterns.FONT_FILES[1], row.getNameFont());
        assertEquals(Color.RED, row.getNameColor());
        assertEquals(50, row.getNameOpacity());
        // The size is compared within 1 of the bar's 30, allowing for rounding in the stored
        // value.
        assertEquals(30, row.getNameSizeValue(), 1);
        // Polls until the widget's label image is a different object from the one captured at the
        // start.
        waitFor(() -> image(widgetView(widgetId), R.id.battery_display) != label);
    }

    // Job 9: default colours with a preset, clock opacity and second hand; then custom colours
    // colorized with the picker; then auto colours again.
    @Test
    public void clockColourRowsRecolourTheDial() throws Exception {
        ProStatus.setPurchased(SkuList.PRO_SKUS[0], true);
        final int widgetId = placeDrawn(this, "2x2");
        ActivityController<TabSettingsActivity> tab = openSettings(widgetId);
        TabSettingsActivity activity = tab.get();
        CustomViewCheckBox auto = activity.findViewById(R.id.autoColorCheckBox);
        assertTrue(auto.isChecked());
        ViewGroup colours = activity.findViewById(R.id.clockColors);
        // The first child ticks default colours; child 4 of the second child is a preset swatch,
        // later stored as theme id 3, and choosing it clears the auto-colour box.
        colours.getChildAt(0).performClick();
        ((ViewGroup) colours.getChildAt(1)).getChildAt(4).performClick();
        assertFalse(auto.isChecked());
        drag(((CustomViewSummaryAndSeekBar) activity.findViewById(R.id.clockOpacityBar)).seekBar, 60);
        activity.findViewById(R.id.secondHandCheckBox).performClick();
        // The preview's second hand appears as soon as the box is ticked, before anything is
        // saved.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.widget_sechand).getVisibility());
        tab.pause();

        AppSettings row = stored(widgetId);
        // The three colour modes exclude each other: only the default mode is on.
        assertTrue(row.isDefaultColorOn() && !row.isAutoColorOn() && !row.isCustomColorOn());
        assertEquals(3, row.getClockColor().getId());
        assertEquals(60, row.getDialAlpha());
        assertTrue(row.isSecondHandOn());
        waitFor(() -> widgetView(widgetId).findViewById(R.id.second_hand).getVisibility() == View.VISIBLE);
        final Bitmap defaultDial = image(widgetView(widgetId), R.id.dial_hsva_indicator);
        float[] hsv = new float[3];
        Color.colorToHSV(0xFF4FA3E0, hsv);
        // The expected hue is the base colour's hue shifted by theme 3's hue; adding 360 before
        // the modulo keeps a negative shift in range, e.g. base 200 with shift -250 gives (200 -
        // 250 + 360) % 360 = 310.
        float expected = (hsv[0] + ClockColorManager.getInstance(activity).findThemeById(3).getHue() + 360) % 360;
        Color.colorToHSV(defaultDial.getPixel(defaultDial.getWidth() / 2, defaultDial.getHeight() / 2), hsv);
        // The dial's centre pixel must match that hue within 2 degrees.
        assertEquals(expected, hsv[0], 2f);

        // The tab is resumed so the clicks below act on a running screen again.
        tab.resume();
        ViewGroup custom = activity.findViewById(R.id.customColor);
        // The custom row's first child ticks it; its second child opens the colour picker.
        custom.getChildAt(0).performClick();
        ActivityController<ClockColorsSettingsActivity> picker = openFrom(tab, custom.getChildAt(1));
        // Progress 75 is expected to store hue 90, so the bar's progress is not the hue itself.
        drag((SeekBar) picker.get().findViewById(R.id.sbHue), 75);
        picker.get().findViewById(R.id.cbColorize).performClick();
        // The colorize tick is given time to apply before the saturation panel is swiped.
        idle(100);
        View panel = picker.get().findViewById(R.id.saturationView);
        swipe(panel, panel.getWidth(), panel.getWidth(), 0);
        close(picker, tab);
        tab.pause();

        row = stored(widgetId);
        assertTrue(row.isCustomColorOn() && row.isColorizeOn() && !row.isDefaultColorOn());
        // Color.RED masked to its low 24 bits is 0xFF0000, since toRgb is compared without the
        // alpha byte.
        assertEquals(Color.RED & 0xFFFFFF, row.getColorizeColor().toRgb());
        assertEquals(90, row.getCustomColor().getHue());
        waitFor(() -> image(widgetView(widgetId), R.id.dial_hsva_indicator) != defaultDial);

        tab.resume();
        // Ticking auto colour again turns both other modes off.
        auto.performClick();
        tab.pause();
        row = stored(widgetId);
        assertTrue(row.isAutoColorOn() && !row.isDefaultColorOn() && !row.isCustomColorOn());
    }

    // Job 10: the picked birthday shows in its row, and the countdown counts the days to it.
    @Test
    public void birthdayShowsItsDateAndCountdown() throws Exception {
        ActivityController<TabSettingsActivity> tab = openSettings(placeDrawn(this, "2x2"));
        // Before a birthday is chosen, the row shows its prompt and the countdown row is disabled.
        assertEquals(string(R.string.countdown_tap_set_birthday), summary(tab.get(), R.id.birthdaySummary));
        assertFalse(tab.get().findViewById(R.id.birthdayCountdownSummary).isEnabled());

        ActivityController<BirthdayPickerSettingsActivity> picker = openFrom(tab, R.id.birthdaySummary);
        Calendar birthday = Calendar.getInstance();
        // The date is ten days ahead but set in 1990, so the countdown must count to the next
        // anniversary rather than to the stored date.
        birthday.add(Calendar.DATE, 10);
        ((DatePicker) picker.get().findViewById(R.id.birthdayDatePicker)).updateDate(1990,
                birthday.get(Calendar.MONTH), birthday.get(Calendar.DATE));
        picker.get().findViewById(R.id.doneButton).performClick();
        assertTrue(picker.get().isFinishing());
        close(picker, tab);
        // The expected summary uses the picked year, 1990, with the month and day ten days from
        // today.
        birthday.set(Calendar.YEAR, 1990);
        assertEquals(DateFormat.getDateFormat(tab.get()).format(birthday.getTime()), summary(tab.get(), R.id.birthdaySummary));
        assertTrue(tab.get().findViewById(R.id.birthdayCountdownSummary).isEnabled());

        ActivityController<BirthdayActivity> countdown = openFrom(tab, R.id.birthdayCountdownSummary);
        // Ten days remain, whatever the birth year.
        assertEquals("10", ((TextView) countdown.get().findViewById(R.id.birthdayDays)).getText().toString());
    }

    // The rows built in code with only a context have their texts, boxes and bars, like inflated ones.
    @Test
    public void rowsBuiltInCodeHaveTheirParts() {
        Context context = RuntimeEnvironment.getApplication();
        // The default colour themes are loaded before the colour rows are built.
        ClockColorManager.getInstance(context).loadDefault();
        // A box built without attributes has empty text.
        assertEquals("", new CustomViewCheckBox(context).getText());
        CustomViewCheckBoxSimple simple = new CustomViewCheckBoxSimple(context);
        simple.toggle();
        assertTrue(simple.isChecked());
        CustomViewClockColors colors = new CustomViewClockColors(context);
        // Disabling with position 2 leaves the row unchecked.
        colors.setEnabled(false, 2);
        assertFalse(colors.isChecked());
        CustomViewClockCustomColor custom = new CustomViewClockCustomColor(context);
        custom.setChecked(true);
        assertEquals(string(R.string.custom_color), custom.getText());
        CustomPromoView promo = new CustomPromoView(context);
        promo.setTvText("Alarm");
        promo.setSummaryText("Free");
        assertEquals("Alarm", promo.getTitle());
        CustomViewProSummaryAndSeekBar proBar = new CustomViewProSummaryAndSeekBar(context);
        proBar.setTvText("Size");
        proBar.setEnabled(false);
        // A null purchase activity is accepted without error.
        proBar.setIapActivity(null);
        CustomViewSummaryAndSeekBar bar = new CustomViewSummaryAndSeekBar(context);
        bar.setTvText("Opacity");
        bar.setEnabled(false);
        // Disabling the row disables its inner slider too.
        assertFalse(bar.seekBar.isEnabled());
        CustomViewSummaryAndDialog dialog = new CustomViewSummaryAndDialog(context);
        dialog.setTvText("Font");
        dialog.setSummaryText("Sans");
        dialog.setEnabled(false);
        assertEquals("Sans", dialog.getSummary());
        CustomViewSummaryAndDialogNew dialogNew = new CustomViewSummaryAndDialogNew(context);
        dialogNew.setTvText("Dials");
        dialogNew.setEnabled(false);
        CustomViewSummaryAndDialogWithIcon withIcon = new CustomViewSummaryAndDialogWithIcon(context);
        withIcon.setSummaryText("Get it");
        assertEquals("Get it", withIcon.getSummary());
    }

    // A selection set through setEnabled is the one getSelectedColorId reports, as a click's would be.
    @Test
    public void restoredColourIsTheSelectedOne() throws Exception {
        ActivityController<TabSettingsActivity> tab = openSettings(placeDrawn(this, "2x2"));
        CustomViewClockColors colours = tab.get().findViewById(R.id.clockColors);
        // Position 2 is expected to report theme id 3, the id the preset click in the colour test
        // stored, so positions and ids differ.
        colours.setEnabled(true, 2);
        assertEquals(3, colours.getSelectedColorId());
    }
}
