/*
 * Tests the Date tab, index 2 of the options screen, through the sub-screens reached from its
 * rows: the format, language, font, case and colour lists, the opacity and size sliders, and the
 * on/off box. Lists are driven through their adapter items, matched by a predicate and clicked by
 * row position. Results are checked in the rows' summaries and in the stored settings row. The
 * expected date is also rendered with the same text routine the widget uses, and its pixels are
 * compared with the preview and with the widget's image.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.jalriria.customviews.CustomRadioButton;
import com.jalriria.customviews.CustomRadioButtonList;
import com.jalriria.customviews.CustomViewProSummaryAndSeekBar;
import com.jalriria.customviews.CustomViewSummaryAndDialog;
import com.jalriria.customviews.CustomViewSummaryAndSeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.function.Predicate;

import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.ClockColorManager;
import unnamed.DateLanguage;
import unnamed.DialItem;
import unnamed.ProStatus;
import unnamed.SkuList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DateTabTest extends OptionsTabTest {

    // The date as the widget draws it in the row's font, colour, size and opacity.
    private static Bitmap drawn(String text, AppSettings row) {
        // Formats the text for the row's font, then renders it at the row's computed size percent,
        // colour and opacity; one sameAs against this bitmap checks every visible property at
        // once.
        return AppUtils.renderTextBitmap(SWApplication.appContext, AppUtils.formatText(text, row.getDateFont()),
                row.computeDateSizePercent(), row.getDateColor(), row.getDateFont(), row.getDateOpacity());
    }

    private static String today(String pattern, Locale locale) {
        // Today's date under a pattern and locale, as the lists and summaries show it.
        return new SimpleDateFormat(pattern, locale).format(new Date());
    }

    private static ArrayList<DialItem> items(Activity screen) {
        // The list's adapter items, in the same order as the rows that listRow returns by
        // position.
        return ((CustomRadioButtonList) screen.findViewById(R.id.radio_list)).adapter.getItems();
    }

    // Taps the row of the first item that matches.
    private static void pick(Activity screen, Predicate<DialItem> item) throws Exception {
        // The items are fetched again on each pass; the first matching position is clicked and the
        // screen settled, and if nothing matches the test fails.
        for (int i = 0; i < items(screen).size(); i++) {
            if (item.test(items(screen).get(i))) {
                listRow(screen, i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    private static void search(Activity languages, String text) {
        ((EditText) languages.findViewById(R.id.search_text)).setText(text);
        settle();
    }

    private String summary(int rowId) {
        // The summary text of a dialog row on the open tab.
        return ((CustomViewSummaryAndDialog) tabs.findViewById(rowId)).getSummary();
    }

    // A pro flag left set would be read by the next test's application start.
    // Job 12, on/off: the date leaves the preview, its rows (the language one too, whose choice
    // would bring the date back into the preview) no longer answer a touch, and the widget drops it.
    @Test
    public void dateIsSwitchedOff() throws Exception {
        openTab(2);
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.weather_temp).getVisibility());
        // A real touch at (5, 5) is used because performClick would run the listener even on a
        // disabled view; getNextStartedActivity also takes the intent off the queue, so the later
        // null check sees only new starts.
        touch(tabs.findViewById(R.id.dateLangView), 5, 5);
        settle();
        assertNotNull(shadowOf(tabs).getNextStartedActivity());
        tabs.findViewById(R.id.enableView).performClick();
        assertEquals(View.GONE, tabs.findViewById(R.id.weather_temp).getVisibility());
        // Switching the date off also disables the opacity slider.
        assertFalse(((CustomViewSummaryAndSeekBar) tabs.findViewById(R.id.opacityView)).seekBar.isEnabled());
        touch(tabs.findViewById(R.id.dateLangView), 5, 5);
        settle();
        assertNull(shadowOf(tabs).getNextStartedActivity());
        tabScreen.pause();
        assertEquals("OFF", stored().getDateDisplay());
        waitFor(() -> view(null, R.id.date_display).getVisibility() == View.GONE);
    }

    // Job 12, format and language: the date is drawn as "d MMMM yyyy" in French, found by search.
    @Test
    public void dateTakesTheChosenFormatAndLanguage() throws Exception {
        openTab(2);
        ActivityController<DateFormatsSettingsActivity> formats = openScreen(R.id.dateFormatView, DateFormatsSettingsActivity.class);
        // Format items keep their pattern in dbRecord.
        pick(formats.get(), item -> "d MMMM yyyy".equals(item.dbRecord));
        back(formats);
        // Until a language is chosen, the summary shows today in that pattern and the default
        // locale.
        assertEquals(today("d MMMM yyyy", Locale.getDefault()), summary(R.id.dateFormatView));

        ActivityController<DateLangSettingsActivity> languages = openScreen(R.id.dateLangView, DateLangSettingsActivity.class);
        // The text is the start of the language's display name; the first remaining row is the one
        // clicked.
        search(languages.get(), "French (France");
        listRow(languages.get(), 0).performClick();
        settle();
        // The language screen's own preview, captured before leaving it.
        Bitmap preview = image(languages.get(), R.id.weather_temp);
        back(languages);
        final AppSettings row = stored();
        assertEquals("d MMMM yyyy", row.getDateFormatKey().getPattern());
        assertEquals("fr_FR", row.getDateLanguage());
        // The row stores both the code and the display name, and the language row shows the name
        // as its summary.
        assertEquals(Locale.FRANCE.getDisplayName(), row.getDateLanguageName());
        assertEquals(Locale.FRANCE.getDisplayName(), summary(R.id.dateLangView));
        String french = today("d MMMM yyyy", Locale.FRANCE);
        // With French chosen, the format row's summary switches to the French date too.
        assertEquals(french, summary(R.id.dateFormatView));
        // Both the language screen's preview and, once redrawn, the widget must match a fresh
        // rendering of the French date.
        assertTrue(preview.sameAs(drawn(french, row)));
        waitFor(() -> image(null, R.id.date_display).sameAs(drawn(french, row)));
    }

    // Job 12, look: the weekday in a font, case, colour, opacity and size (a pro row) reach the preview and widget.
    @Test
    public void dateTakesTheChosenLook() throws Exception {
        ProStatus.setPurchased(SkuList.PRO_SKUS[0], true);
        openTab(2);
        // The size before the change, to check that 70 on the size bar raised it.
        int size = stored().computeDateSizePercent();
        ActivityController<DateFormatsSettingsActivity> formats = openScreen(R.id.dateFormatView, DateFormatsSettingsActivity.class);
        pick(formats.get(), item -> "EEEE".equals(item.dbRecord));
        back(formats);
        ActivityController<DateFontSettingsActivity> fonts = openScreen(R.id.dateFontView, DateFontSettingsActivity.class);
        // Font items carry the font file in previewUrl.
        pick(fonts.get(), item -> "Roboto-Bold.ttf".equals(item.previewUrl));
        back(fonts);
        ActivityController<DateStyleSettingsActivity> cases = openScreen(R.id.byView, DateStyleSettingsActivity.class);
        // The case item with version 2 is upper case, as the summary shows, and is stored as
        // UPPERCASE.
        pick(cases.get(), item -> item.version == 2);
        back(cases);
        assertEquals(tabs.getString(R.string.lstr_case_upper), summary(R.id.byView));
        ActivityController<DateColorSettingsActivity> colour = openScreen(R.id.colorView, DateColorSettingsActivity.class);
        pickSaturated(colour.get());
        back(colour);
        slide(((CustomViewSummaryAndSeekBar) tabs.findViewById(R.id.opacityView)).seekBar, 60);
        slide(((CustomViewProSummaryAndSeekBar) tabs.findViewById(R.id.sizeView)).seekBar, 70);
        Bitmap preview = image(tabs, R.id.weather_temp);
        tabScreen.pause();

        final AppSettings row = stored();
        assertEquals("Roboto-Bold.ttf", row.getDateFont());
        assertEquals("UPPERCASE", row.getDateCase());
        assertEquals(0xFFFF0000, row.getDateColor());
        assertEquals(60, row.getDateOpacity());
        assertTrue(row.computeDateSizePercent() > size);
        // The weekday in the default locale, upper-cased to match the stored case.
        String date = today("EEEE", Locale.getDefault()).toUpperCase();
        assertTrue(preview.sameAs(drawn(date, row)));
        waitFor(() -> image(null, R.id.date_display).sameAs(drawn(date, row)));
    }

    // The list holds the DATE_FORMAT rows as the upgrade chain leaves them ('dd' became 'd'), each
    // shown as today's date in the widget's language, with the stored format checked.
    @Test
    public void formatListShowsTheUpgradedTableInTheWidgetsLanguage() throws Exception {
        // The widget is placed directly so its row can be given German before the tabs are shown.
        widgetId = placeWidget("2x2");
        AppSettings row = stored();
        row.setDateLanguage("de_DE");
        ClockColorManager.getInstance(SWApplication.appContext).insert(row);
        showTabs(2);
        ActivityController<DateFormatsSettingsActivity> formats = openScreen(R.id.dateFormatView, DateFormatsSettingsActivity.class);
        ArrayList<DialItem> items = items(formats.get());
        // 17 + 9 = 26 rows in all.
        assertEquals(17 + 9, items.size()); // the first rows and those the upgrades add
        for (int i = 0; i < items.size(); i++) {
            CustomRadioButton shown = (CustomRadioButton) listRow(formats.get(), i);
            String pattern = items.get(i).dbRecord;
            // The pattern is the failure message, so a leftover 'dd' names its row.
            assertFalse(pattern, pattern.contains("dd"));
            // Only the first row, the stored format, is checked.
            assertEquals(i == 0, shown.radioButton.isChecked());
            // Row 0 is the "System" entry rather than a pattern, so its text is skipped; every
            // other row shows today in German.
            if (i > 0) {
                assertEquals(today(pattern, Locale.GERMANY), shown.getTextView().getText().toString());
            }
        }
        assertEquals("System", items.get(0).dbRecord);
        assertEquals("EEEE, MMMM d", items.get(1).dbRecord);
    }

    // The list checks the language whose code the row holds; the search keeps the names holding
    // the typed text, in any case and around spaces, and an empty search shows all again.
    @Test
    public void languageListChecksTheStoredCodeAndSearchesNames() throws Exception {
        openTab(2);
        // A fresh widget stores the default language code and name.
        assertEquals(DateLanguage.getDefaultCode(), stored().getDateLanguage());
        assertEquals(DateLanguage.getDefaultName(), stored().getDateLanguageName());
        ActivityController<DateLangSettingsActivity> languages = openScreen(R.id.dateLangView, DateLangSettingsActivity.class);
        CustomRadioButtonList list = languages.get().findViewById(R.id.radio_list);
        // The selected row's packageName holds the language code.
        assertEquals(DateLanguage.getDefaultCode(), list.getSelectedRadioButton().packageName);
        // The count before any search, compared with the count after the empty search.
        int all = list(languages.get()).getAdapter().getItemCount();

        // Case and surrounding spaces are ignored; each remaining row's lower-cased name must
        // contain the trimmed text.
        search(languages.get(), " GERMAN (sWITZ ");
        int found = list(languages.get()).getAdapter().getItemCount();
        assertTrue(found > 0);
        for (int i = 0; i < found; i++) {
            String name = ((CustomRadioButton) listRow(languages.get(), i)).getTextView().getText().toString();
            assertTrue(name, name.toLowerCase().contains("german (switz"));
        }
        search(languages.get(), "zzz");
        // A text matching no name leaves the list empty.
        assertEquals(0, list(languages.get()).getAdapter().getItemCount());
        search(languages.get(), "");
        assertEquals(all, list(languages.get()).getAdapter().getItemCount());
    }
}
