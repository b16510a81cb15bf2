/*
 * Builds the date section of the widget settings: each row shows a date setting read from the host
 * TabSettingsActivity, and taps or seek-bar drags either write the new value back through that
 * activity or open a separate settings activity. Date previews render today's date from the stored
 * pattern, language and case, so the summaries show the date as the widget would. Two flags in
 * "PrefsForWidget" drive the new badges on the format and font rows and are cleared once that row
 * is tapped. onResume reads the settings again, because the activities launched from this page
 * change them while this fragment is paused.
 */
package com.jalriria.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lormenix.fluffybunnyclockwidget.DateColorSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.DateFontSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.DateFormatsSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.DateLangSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.DateStyleSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.R;
import com.lormenix.fluffybunnyclockwidget.TabSettingsActivity;
import com.jalriria.customviews.CustomViewCheckBox;
import com.jalriria.customviews.CustomViewProSummaryAndSeekBar;
import com.jalriria.customviews.CustomViewSummaryAndDialog;
import com.jalriria.customviews.CustomViewSummaryAndSeekBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.AppUtils;
import unnamed.WidgetUtils;

/**
 * The host activity must be a TabSettingsActivity, since initViews casts it; it is the single
 * source and sink of every date setting shown here.
 */
public class DateOptionsFragment extends BaseFragment {
  private SharedPreferences prefs;
  private CustomViewCheckBox enableCheckBox;
  private CustomViewSummaryAndDialog dateFormatsView;
  private CustomViewSummaryAndDialog langView;
  private CustomViewSummaryAndDialog fontView;
  private CustomViewSummaryAndDialog styleView;
  private CustomViewProSummaryAndSeekBar sizeBar;
  private CustomViewSummaryAndSeekBar opacityBar;
  private CustomViewSummaryAndDialog colorView;
  private TabSettingsActivity settingsActivity;

  public static DateOptionsFragment newInstance() {
    return new DateOptionsFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_date_options, container, false);

    // initViews must run before setListeners, because the listeners are attached to the row fields
    // that initViews assigns; in the other order the first setOnClickListener would throw a
    // NullPointerException.
    initViews(rootView);
    setListeners();

    return rootView;
  }

  private void initViews(View rootView) {
    // SettingsFragment opens the same "PrefsForWidget" file; here it holds only the two new-badge
    // flags.
    prefs = getActivity().getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
    settingsActivity = (TabSettingsActivity) getActivity();

    styleView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.byView);
    styleView.setSummaryText(settingsActivity.getDateCaseLabel());

    opacityBar = (CustomViewSummaryAndSeekBar) rootView.findViewById(R.id.opacityView);
    // Summary and thumb both come from the stored opacity, e.g. a stored 80 shows "80%" with the
    // thumb at 80.
    opacityBar.setSummaryText(settingsActivity.getDateOpacity() + "%");
    opacityBar.seekBar.setProgress(getOpacity());

    dateFormatsView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.dateFormatView);
    // The stored format key's pattern is rendered against today's date; "System" selects the
    // device's own date format instead.
    updateFormatPreview(settingsActivity.getDateFormatKey().getPattern());
    // The flag defaults to true and only the row's click listener writes false, so the badge shows
    // until the format row is first tapped.
    dateFormatsView.setNewVisibility(prefs.getBoolean("ShowNewDateFormats_119", true));

    langView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.dateLangView);
    langView.setSummaryText(settingsActivity.getDateLanguageName());

    fontView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.dateFontView);
    fontView.setSummaryTypeface(settingsActivity.getDateFont());
    updateFontPreview(settingsActivity.getDateFormatKey().getPattern());
    fontView.setNewVisibility(prefs.getBoolean("ShowNewDateFonts_119", true));

    sizeBar = (CustomViewProSummaryAndSeekBar) rootView.findViewById(R.id.sizeView);
    // The stored date size is used as the progress as is, with no scaling.
    sizeBar.seekBar.setProgress(getSize());
    sizeBar.setIapActivity(settingsActivity);

    colorView = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.colorView);
    colorView.setSummaryText(getResources().getString(R.string.clock_colors_summary));

    enableCheckBox = (CustomViewCheckBox) rootView.findViewById(R.id.enableView);
    enableCheckBox.checkBox.setChecked(settingsActivity.isDateShown());

    // All seven dependent rows follow the checkbox, so a hidden date greys out every other control
    // on this page.
    if (enableCheckBox.checkBox.isChecked()) {
      dateFormatsView.setEnabled(true);
      langView.setEnabled(true);
      colorView.setEnabled(true);
      fontView.setEnabled(true);
      styleView.setEnabled(true);
      opacityBar.setEnabled(true);
      sizeBar.setEnabled(true);
    }
    else{
      dateFormatsView.setEnabled(false);
      langView.setEnabled(false);
      colorView.setEnabled(false);
      fontView.setEnabled(false);
      styleView.setEnabled(false);
      opacityBar.setEnabled(false);
      sizeBar.setEnabled(false);
    }
  }

  private void setListeners() {
    enableCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CustomViewCheckBox checkView = (CustomViewCheckBox) v;
        // The row toggles its inner checkbox itself; the later isChecked() calls already read the
        // new state, so rows, stored setting and tracking event all agree.
        checkView.checkBox.setChecked(!checkView.isChecked());
        dateFormatsView.setEnabled(checkView.isChecked());
        langView.setEnabled(checkView.isChecked());
        colorView.setEnabled(checkView.isChecked());
        fontView.setEnabled(checkView.isChecked());
        styleView.setEnabled(checkView.isChecked());
        opacityBar.setEnabled(checkView.isChecked());
        sizeBar.setEnabled(checkView.isChecked());
        settingsActivity.setDateShown(checkView.isChecked());

        settingsActivity.trackEvent("CheckDate", enableCheckBox.isChecked() ? "true" : "false");
      }
    });

    dateFormatsView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The flag is committed synchronously before the activity starts, so onResume on return
        // reads false and hides the badge.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("ShowNewDateFormats_119", false);
        prefsEditor.commit();

        startActivity(new Intent(getActivity(), DateFormatsSettingsActivity.class));
      }
    });

    langView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(getActivity(), DateLangSettingsActivity.class));
      }
    });

    fontView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Same badge handling as the format row, for the font flag.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putBoolean("ShowNewDateFonts_119", false);
        prefsEditor.commit();

        startActivity(new Intent(getActivity(), DateFontSettingsActivity.class));
      }
    });

    styleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(getActivity(), DateStyleSettingsActivity.class));
      }
    });

    colorView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(getActivity(), DateColorSettingsActivity.class));
      }
    });

    opacityBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not made by the user, such as restored view state, are snapped back to the
        // stored opacity; the corrective setProgress re-enters with fromUser false, finds the
        // values equal and returns, so it does not loop. E.g. stored 60, restored 30: reset to 60,
        // and the second call sees 60 and stops.
        if (!fromUser) {
          int currentOpacity = getOpacity();
          if (currentOpacity != progress) {
            seekBar.setProgress(currentOpacity);
          }
          return;
        }
        // Each user step is saved at once, so the widget follows the thumb while only the release
        // below is tracked.
        opacityBar.setSummaryText(opacityBar.seekBar.getProgress() + "%");
        settingsActivity.setDateOpacity(opacityBar.seekBar.getProgress());
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Tracked once per drag with the final value, not for each progress step.
        settingsActivity.trackEvent("SetDateOpacity", String.valueOf(opacityBar.seekBar.getProgress()));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }
    });

    opacityBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // consume the click on the row
      }
    });

    sizeBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Same snap-back rule as the opacity bar, checked against the stored date size.
        if (!fromUser) {
          int currentSize = getSize();
          if (currentSize != progress) {
            seekBar.setProgress(currentSize);
          }
          return;
        }
        settingsActivity.setDateSize(sizeBar.seekBar.getProgress());
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        settingsActivity.trackEvent("SetDateSize", String.valueOf(sizeBar.seekBar.getProgress()));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }
    });

    sizeBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // consume the click on the row
      }
    });
  }

  /**
   * Sets the format row's summary to today's date in the given pattern, with the stored date case
   * applied by WidgetUtils.changeCase. For "System", in any letter case, it shows the
   * date_format_system label with the device-format date in parentheses; otherwise
   * SimpleDateFormat uses the locale of the chosen date language, and a pattern it rejects throws
   * IllegalArgumentException.
   */
  private void updateFormatPreview(String dateFormat) {
    Calendar cal = Calendar.getInstance();
    SimpleDateFormat sdf;

    if (dateFormat.equalsIgnoreCase("System")) {
      java.text.DateFormat defaultDateFormat = android.text.format.DateFormat.getDateFormat(settingsActivity);
      dateFormatsView.setSummaryText(getResources().getString(R.string.date_format_system) + " (" +
                WidgetUtils.changeCase(defaultDateFormat.format(cal.getTime()), settingsActivity.getDateCase()) + ")");
        }
        else {
            sdf = new SimpleDateFormat(dateFormat, AppUtils.getLocale(settingsActivity.getDateLanguage()));
            dateFormatsView.setSummaryText(WidgetUtils.changeCase(sdf.format(cal.getTime()), settingsActivity.getDateCase()));
        }
    }

    /**
     * Returns the same text as updateFormatPreview without the "System" label, which is what the
     * font row previews; it is public but needs settingsActivity, which initViews sets.
     */
    public String formatDate(String dateFormat) {
        Calendar cal = Calendar.getInstance();
        String formatedDate;
        if (dateFormat.equalsIgnoreCase("System")) {
          formatedDate = android.text.format.DateFormat.getDateFormat(settingsActivity).format(cal.getTime());
          return WidgetUtils.changeCase(formatedDate, settingsActivity.getDateCase());
        }
        else {
          SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, AppUtils.getLocale(settingsActivity.getDateLanguage()));
          formatedDate = sdf.format(cal.getTime());
          return WidgetUtils.changeCase(formatedDate, settingsActivity.getDateCase());
        }
    }

    /**
     * Shows the formatted date in the chosen date font; invalidate requests a redraw so the new
     * text and typeface appear.
     */
    private void updateFontPreview(String dateFormat) {
        fontView.setFormattedSummary(formatDate(dateFormat), settingsActivity.getDateFont());
        fontView.invalidate();
    }

  @Override
  public void onResume() {
    super.onResume();
    fontView.setSummaryTypeface(settingsActivity.getDateFont());
    fontView.setFormattedSummary(formatDate(settingsActivity.getDateFormatKey().getPattern()), settingsActivity.getDateFont());
    styleView.setSummaryText(settingsActivity.getDateCaseLabel());
    langView.setSummaryText(settingsActivity.getDateLanguageName());
    updateFormatPreview(settingsActivity.getDateFormatKey().getPattern());
    updateFontPreview(settingsActivity.getDateFormatKey().getPattern());
    sizeBar.updateVisibility();
    // The badge flags are read again here, so a badge cleared by a tap disappears when the user
    // returns from that screen.
    fontView.setNewVisibility(prefs.getBoolean("ShowNewDateFonts_119", true));
    dateFormatsView.setNewVisibility(prefs.getBoolean("ShowNewDateFormats_119", true));
  }

  @Override
  public void onTabVisible() {
    super.onTabVisible();
    // sizeBar visibility is refreshed here and in onResume, so it is current both on a tab switch
    // and on return from another screen.
    sizeBar.updateVisibility();
  }

    /**
     * Both getters read straight from the host activity, so the stored value is what the seek-bar
     * snap-back compares against.
     */
    private int getOpacity() {
        return settingsActivity.getDateOpacity();
    }
    private int getSize() {
        return settingsActivity.getDateSize();
    }
}
