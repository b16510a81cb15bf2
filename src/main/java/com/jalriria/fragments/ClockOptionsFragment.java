/*
 * Builds the clock tab of the widget settings screen. It inflates a list of option rows, fills
 * each row from the hosting TabSettingsActivity and the "PrefsForWidget" preferences, and wires
 * each row to a handler that either writes the change back through that activity or opens a detail
 * screen. onCreateView runs initViews and then setClickListeners, so every field exists before a
 * listener uses it. onResume reads the activity's values again, so changes made in the opened
 * screens show on return. The activity is the shared state: rows read its getters, and handlers
 * call its setters, which keep the three clock color modes exclusive.
 */
package com.jalriria.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.lormenix.fluffybunnyclockwidget.BirthdayActivity;
import com.lormenix.fluffybunnyclockwidget.BirthdayPickerSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.ClockColorsSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.ClockMoreDialsActivity;
import com.lormenix.fluffybunnyclockwidget.ClockNameColorSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.ClockNameStyleSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.NameFontSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.R;
import com.lormenix.fluffybunnyclockwidget.SWApplication;
import com.lormenix.fluffybunnyclockwidget.SharingActivity;
import com.lormenix.fluffybunnyclockwidget.TabSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.WallpaperActivity;
import com.jalriria.customviews.CustomPromoView;
import com.jalriria.customviews.CustomViewCheckBox;
import com.jalriria.customviews.CustomViewClockColors;
import com.jalriria.customviews.CustomViewClockCustomColor;
import com.jalriria.customviews.CustomViewProSummaryAndSeekBar;
import com.jalriria.customviews.CustomViewSummaryAndDialog;
import com.jalriria.customviews.CustomViewSummaryAndDialogNew;
import com.jalriria.customviews.CustomViewSummaryAndDialogWithIcon;
import com.jalriria.customviews.CustomViewSummaryAndSeekBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.AppUtils;
import unnamed.ClockColor;
import unnamed.ClockColorManager;
import unnamed.ScreenTracker;
import unnamed.WidgetUtils;

public class ClockOptionsFragment extends BaseConfigOptionsFragment {

	/**
	 * Hosting activity, cast once in initViews; every row reads its current value from this
	 * activity and writes changes back through it.
	 */
	private TabSettingsActivity settingsActivity;
	/**
	 * Private preferences holding the stored birthday (year, month, day) and the two "new" badge
	 * flags.
	 */
	private SharedPreferences prefs;

	private CustomViewCheckBox clockNameCheckBox;
	private CustomViewCheckBox secondHandCheckBox;
	private CustomViewSummaryAndDialog nameFontSummary;
	private CustomViewSummaryAndDialog nameFontNewSummary;
	private CustomViewSummaryAndDialog nameColorSummary;
	private CustomViewSummaryAndDialog nameStyleSummary;
	private CustomViewSummaryAndDialogWithIcon wallpapersSummary;
	private CustomViewClockColors clockColors;
	private CustomViewClockCustomColor customColor;
	private CustomViewCheckBox autoColorCheckBox;
	private CustomViewSummaryAndSeekBar clockOpacityBar;
	private CustomViewSummaryAndSeekBar nameOpacityBar;
	private CustomViewProSummaryAndSeekBar nameSizeBar;
	private CustomViewSummaryAndDialog shareSummary;
	private CustomViewSummaryAndDialog birthdaySummary;
	private CustomViewSummaryAndDialog birthdayCountdownSummary;
	private CustomViewSummaryAndDialogWithIcon alarmDownloadSummary;
	private CustomViewSummaryAndDialogNew dialsSummary;

	/**
	 * Takes no arguments; the fragment reads all of its state from the hosting activity once its
	 * view is created.
	 */
	public static ClockOptionsFragment newInstance() {
		return new ClockOptionsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_list_clock, container, false);
		// initViews must run first: the listeners are set on fields it assigns, so reversing these
		// two calls would throw NullPointerException.
		initViews(rootView);
		setClickListeners();
		return rootView;
	}

	/**
	 * Passes promo events on to the activity's three-argument trackEvent with false as the last
	 * argument; the click handlers below use the two-argument form instead.
	 */
	@Override
	public void logEvent(String eventName, String promoPkg) {
		settingsActivity.trackEvent(eventName, promoPkg, false);
	}

	private void initViews(View view) {
		// prefs and settingsActivity are assigned first because every row set up below reads one
		// or the other. The cast fails with ClassCastException if the object from getActivity() is
		// not a TabSettingsActivity.
		prefs = getActivity().getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
		settingsActivity = (TabSettingsActivity) getActivity();

		wallpapersSummary = (CustomViewSummaryAndDialogWithIcon) view.findViewById(R.id.wallpapersSummary);
		wallpapersSummary.setSummaryText(getResources().getString(R.string.tab_wallpaper));

		nameStyleSummary = (CustomViewSummaryAndDialog) view.findViewById(R.id.nameStyleSummary);
		nameStyleSummary.setSummaryText(settingsActivity.getClockNameCase());

		nameFontSummary = (CustomViewSummaryAndDialog) view.findViewById(R.id.nameFontSummary);
		nameFontSummary.setSummaryText(settingsActivity.getClockName());

		nameOpacityBar = (CustomViewSummaryAndSeekBar) view.findViewById(R.id.nameOpacityBar);
		// The summary shows the stored value as a percent, so a stored 75 reads "75%".
		nameOpacityBar.setSummaryText(settingsActivity.getNameOpacity() + "%");
		// The seek bar listeners are attached only later, in setClickListeners, so this initial
		// setProgress triggers none of their reset or save logic.
		nameOpacityBar.seekBar.setProgress(getNameOpacity());

		nameColorSummary = (CustomViewSummaryAndDialog) view.findViewById(R.id.nameColorSummary);
		nameColorSummary.setSummaryText(getResources().getString(R.string.name_color_settings));

		nameFontNewSummary = (CustomViewSummaryAndDialog) view.findViewById(R.id.nameFontNewSummary);
		nameFontNewSummary.setSummaryTypeface(settingsActivity.getNameFont());
		nameFontNewSummary.setFormattedSummary(settingsActivity.getClockNameDisplay(), settingsActivity.getNameFont());
		// The badge stays visible while the flag is absent or true; the flag is cleared only by a
		// tap on this row.
		nameFontNewSummary.setNewVisibility(prefs.getBoolean("ShowNewNameFonts_119", true));
		
		nameSizeBar = (CustomViewProSummaryAndSeekBar) view.findViewById(R.id.nameSizeBar);
		nameSizeBar.seekBar.setProgress(getNameSize());
		nameSizeBar.setIapActivity(settingsActivity);

		clockNameCheckBox = (CustomViewCheckBox) view.findViewById(R.id.clockNameCheckBox);
		clockNameCheckBox.checkBox.setChecked(settingsActivity.isNameShown());

		// The six name rows are enabled only while the name is shown. The checkbox handler below
		// keeps this same group in step on each toggle.
		if(clockNameCheckBox.checkBox.isChecked()) {
			nameFontSummary.setEnabled(true);
			nameColorSummary.setEnabled(true);
			nameFontNewSummary.setEnabled(true);
			nameStyleSummary.setEnabled(true);
			nameOpacityBar.setEnabled(true);
			nameSizeBar.setEnabled(true);
		} else {
			nameFontSummary.setEnabled(false);
			nameColorSummary.setEnabled(false);
			nameFontNewSummary.setEnabled(false);
			nameStyleSummary.setEnabled(false);
			nameOpacityBar.setEnabled(false);
			nameSizeBar.setEnabled(false);
		}

		secondHandCheckBox = (CustomViewCheckBox) view.findViewById(R.id.secondHandCheckBox);
		secondHandCheckBox.checkBox.setChecked(settingsActivity.isSecondHandShown());

		clockColors = (CustomViewClockColors) view.findViewById(R.id.clockColors);
		clockColors.setSubtitle(settingsActivity.getColorSettings().getName());

		customColor = (CustomViewClockCustomColor) view.findViewById(R.id.customColor);

		autoColorCheckBox = (CustomViewCheckBox) view.findViewById(R.id.autoColorCheckBox);
		autoColorCheckBox.checkBox.setChecked(settingsActivity.isAutoColorOn());

		// The selected theme id is passed minus one, so theme id 3 is passed as 2. Default colors
		// are on only when the activity says so.
		clockColors.setEnabled(settingsActivity.isDefaultColorsOn(), settingsActivity.getColorSettings().getId() - 1);
		customColor.setChecked(settingsActivity.isCustomColorOn());
		customColor.setIapActivity(settingsActivity);

		clockOpacityBar = (CustomViewSummaryAndSeekBar) view.findViewById(R.id.clockOpacityBar);
		clockOpacityBar.setSummaryText(settingsActivity.getClockOpacity() + "%");
		clockOpacityBar.seekBar.setProgress(getClockOpacity());

		promoView = (CustomPromoView) view.findViewById(R.id.settingsPromoView);
		// The promo is bound only when the config and its promotion are both non-null and the
		// promotion reports itself displayable; in every other case the view is hidden.
		if(settingsActivity.getPromoConfig() != null && settingsActivity.getPromoConfig().getPromotion() != null && settingsActivity.getPromoConfig().getPromotion().isDisplayable()) {
			bindPromo(settingsActivity.getPromoConfig());
		} else {
			hidePromo();
		}

		shareSummary = (CustomViewSummaryAndDialog) view.findViewById(R.id.shareSummary);
		shareSummary.setSummaryText(getResources().getString(R.string.share_title));
		shareSummary.setEnabled(true);

		birthdaySummary = (CustomViewSummaryAndDialog) view.findViewById(R.id.birthdaySummary);
		birthdaySummary.setEnabled(true);

		birthdayCountdownSummary = (CustomViewSummaryAndDialog) view.findViewById(R.id.birthdayCountdownSummary);
		birthdayCountdownSummary.setSummaryText(getResources().getString(R.string.birthday_countdown));

		// A year of 0, the default when the key is absent, means no birthday has been stored. In
		// that case the row asks the user to set one, and the countdown row stays disabled.
		int year = prefs.getInt("BirthdayYear", 0);
		if(year != 0) {
			updateBirthdaySummary();
		} else {
			birthdaySummary.setSummaryText(getResources().getString(R.string.countdown_tap_set_birthday));
			birthdayCountdownSummary.setEnabled(false);
		}

		alarmDownloadSummary = (CustomViewSummaryAndDialogWithIcon) view.findViewById(R.id.alarmDownloadSummary);
		alarmDownloadSummary.setSummaryText(getResources().getString(R.string.settings_alarm_download));
		// The download row is hidden when that package is already installed on the device and
		// shown otherwise.
		alarmDownloadSummary.setVisibility(AppUtils.isPackageInstalled(settingsActivity, "com.limitlessapps.alarmclock") ? View.GONE : View.VISIBLE);

		dialsSummary = (CustomViewSummaryAndDialogNew) view.findViewById(R.id.dialsSummary);
		dialsSummary.setIapActivity(settingsActivity);
		dialsSummary.setEnabled(true);
		dialsSummary.setNewVisibility(prefs.getBoolean("ShowNewDials_119", true));
		
		// The dials row is given its badge and purchase activity first, and is then hidden here at
		// the end of setup.
		dialsSummary.setVisibility(View.GONE);
	}

	/**
	 * Does nothing until a birthday year is stored. It then enables the countdown row, writes the
	 * formatted birthday into the summary and sends the birthday broadcast. It runs again from
	 * onResume(), so it repeats every time onResume() runs.
	 */
	private void updateBirthdaySummary() {
		// All three parts default to 0, but only the year is checked, so a stored year with no
		// month or day falls back to 0 for both.
		int year = prefs.getInt("BirthdayYear", 0);
		int month = prefs.getInt("BirthdayMon", 0);
		int day = prefs.getInt("BirthdayDay", 0);
		if(year != 0) {
			birthdayCountdownSummary.setEnabled(true);

			String dateFormat = settingsActivity.getDateFormatKey().getPattern();
			Calendar calBirthday = Calendar.getInstance();
			calBirthday.set(Calendar.YEAR, year);
			// java.util.Calendar months start at 0, so the stored month must also start at 0. For
			// example, a stored month of 4 and day of 12 give May 12.
			calBirthday.set(Calendar.MONTH, month);
			calBirthday.set(Calendar.DATE, day);
			// Builds this year's birthday and today's date, both at exactly 09:00:00.000. With the
			// same time of day on each, daysBetween compares whole days only.
			Calendar calBirthday9 = Calendar.getInstance();
			calBirthday9.setTimeInMillis(System.currentTimeMillis());
			calBirthday9.set(Calendar.MONTH, month);
			calBirthday9.set(Calendar.DATE, day);
			calBirthday9.set(Calendar.HOUR_OF_DAY, 9);
			calBirthday9.set(Calendar.MINUTE, 0);
			calBirthday9.set(Calendar.SECOND, 0);
			calBirthday9.set(Calendar.MILLISECOND, 0);
			Calendar calToday9 = Calendar.getInstance();
			calToday9.setTimeInMillis(System.currentTimeMillis());
			calToday9.set(Calendar.HOUR_OF_DAY, 9);
			calToday9.set(Calendar.MINUTE, 0);
			calToday9.set(Calendar.SECOND, 0);
			calToday9.set(Calendar.MILLISECOND, 0);

			// A negative day count means the birthday has already passed this year, so the
			// birthday calendar is moved to next year.
			if(AppUtils.daysBetween(calToday9.getTime(), calBirthday9.getTime()) < 0) {
				calBirthday9.add(Calendar.YEAR, 1);
				AppUtils.daysBetween(calToday9.getTime(), calBirthday9.getTime());
			}

			// A pattern of "System", in any case, uses the device's locale date format. Any other
			// pattern is handed to SimpleDateFormat as is, and an invalid pattern would throw
			// IllegalArgumentException there.
			if(dateFormat.equalsIgnoreCase("System")) {
				java.text.DateFormat df = DateFormat.getDateFormat(settingsActivity);
				birthdaySummary.setSummaryText("" + WidgetUtils.changeCase(df.format(calBirthday.getTime()), settingsActivity.getDateCase()));
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
				birthdaySummary.setSummaryText("" + WidgetUtils.changeCase(sdf.format(calBirthday.getTime()), settingsActivity.getDateCase()));
				// The pattern is upper-cased before the check, so both y and Y count. A pattern
				// with no year such as "dd MMM" gets the year added after a space, giving for
				// example "12 May 1990".
				if(!dateFormat.toUpperCase().contains("Y"))
					birthdaySummary.setSummaryText(WidgetUtils.changeCase(sdf.format(calBirthday.getTime()), settingsActivity.getDateCase()) + " " + year);
			}

			// The broadcast is sent each time the stored year is non-zero, so every onResume with
			// a birthday set sends it once more.
			sendBirthdayBroadcast();

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("BirthdayYear", year);
			editor.putInt("BirthdayMon", month);
			editor.putInt("BirthdayDay", day);
			editor.commit();
		}
	}

	/**
	 * Sends an implicit broadcast that names only the action, so any registered receiver may get
	 * it.
	 */
	private void sendBirthdayBroadcast() {
		Intent i = new Intent();
		i.setAction("com.lormenix.fluffybunnyclockwidget.HAPPY_BIRTHDAY");
		// FLAG_INCLUDE_STOPPED_PACKAGES also lets the broadcast reach apps that are in the stopped
		// state, which Android skips by default.
		i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		getActivity().sendBroadcast(i);
	}

	/**
	 * Attaches every row handler. Toggles and seek bars save through the activity; summary rows
	 * open their detail screen, and onResume later reflects the result.
	 */
	private void setClickListeners() {
		shareSummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsActivity.trackEvent("ClickButton", "ShareButton");
				// The intent is built from the application context but started through the
				// fragment's own startActivity.
				Intent intent = new Intent(SWApplication.appContext, SharingActivity.class);
				startActivity(intent);
			}
		});

		birthdaySummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsActivity.trackEvent("ClickButton", "BirthdayButton");
				startActivity(new Intent(getActivity(), BirthdayPickerSettingsActivity.class));
			}
		});

		birthdayCountdownSummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsActivity.trackEvent("ClickButton", "BirthdayCountdownButton");
				startActivity(new Intent(getActivity(), BirthdayActivity.class));
			}
		});

		wallpapersSummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsActivity.trackEvent("ClickButton", "WallpapersButton");
				Intent intent = new Intent(getActivity(), WallpaperActivity.class);
				intent.putExtra("ShowBackButton", true);
				intent.putExtra("ShowSettingsButton", false);
				startActivity(intent);
			}
		});

		clockNameCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomViewCheckBox view = (CustomViewCheckBox)v;
				// The row flips its inner checkbox itself, using the row's current checked state.
				// Every read below then sees the new value.
				view.checkBox.setChecked(!view.isChecked());

				// Enables or disables the same six name rows as initViews, so the row states and
				// the saved setting stay in step.
				nameFontSummary.setEnabled(view.isChecked());
				nameColorSummary.setEnabled(view.isChecked());
				nameFontNewSummary.setEnabled(view.isChecked());
				nameStyleSummary.setEnabled(view.isChecked());
				nameOpacityBar.setEnabled(view.isChecked());
				nameSizeBar.setEnabled(view.isChecked());

				settingsActivity.setNameShown(view.isChecked());
				// clockNameCheckBox is the same row as v, so the tracked value matches the value
				// just saved.
				settingsActivity.trackEvent("CheckClockName", clockNameCheckBox.isChecked() ? "true" : "false");
			}
		});

		secondHandCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomViewCheckBox view = (CustomViewCheckBox)v;
				// Like the name toggle, this inverts the current state and saves the result at
				// once.
				view.checkBox.setChecked(!view.isChecked());
				settingsActivity.setSecondHandShown(view.isChecked());
				settingsActivity.trackEvent("CheckSecondHand", secondHandCheckBox.isChecked() ? "true" : "false");
			}
		});

		nameFontNewSummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = prefs.edit();
				// The "new" badge is shown until the first tap. The false value is saved before
				// the screen opens, and onResume() reads it back so the badge stays hidden
				// afterwards.
				editor.putBoolean("ShowNewNameFonts_119", false);
				editor.commit();
				settingsActivity.startActivity(new Intent(settingsActivity, NameFontSettingsActivity.class));
			}
		});

		nameStyleSummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the name style screen; onResume writes the chosen case back into this
				// row's summary.
				startActivity(new Intent(getActivity(), ClockNameStyleSettingsActivity.class));
			}
		});

		clockColors.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// The three color modes are auto, default and custom. Each of the mode handlers here turns
		// one mode on and the other two off, and each makes its setter calls between
		// suspendUpdates and resumeUpdates.
		clockColors.setDelegate(new CustomViewClockColors.ColorDelegate() {
			@Override
			public void onRowClicked() {
				// Picks default colors: auto and custom are switched off in both the UI and the
				// activity, and the theme list is enabled at the current theme.
				autoColorCheckBox.checkBox.setChecked(false);
				settingsActivity.suspendUpdates();
				settingsActivity.setAutoColorOn(false);
				clockColors.setEnabled(true, settingsActivity.getColorSettings().getId() - 1);
				customColor.setChecked(false);
				settingsActivity.setCustomColorOn(false);
				settingsActivity.setDefaultColorsOn(true);
				settingsActivity.resumeUpdates();
				settingsActivity.trackEvent("CheckDefaultColors", clockColors.isChecked() ? "true" : "false");
			}

			@Override
			public void onColorSelected() {
				ClockColorManager clockColorManager = ClockColorManager.getInstance(settingsActivity);
				// Finds the theme by the id the row reports as selected and applies it, and the
				// subtitle then shows the theme's name.
				ClockColor clockColor = clockColorManager.findThemeById(clockColors.getSelectedColorId());
				settingsActivity.applyColorSettings(clockColor);
				clockColors.setSubtitle(clockColor.getName());

				// Names that match three resource strings are tracked as Morning, Sunset and Night
				// colors; any other theme name is tracked as DayColor.
				String color = "DayColor";
				if (clockColor.getName().equalsIgnoreCase(getResources().getString(R.string.name_color6))) {
					color = "MorningColor";
				} else if (clockColor.getName().equalsIgnoreCase(getResources().getString(R.string.name_color7))) {
					color = "SunsetColor";
				} else if (clockColor.getName().equalsIgnoreCase(getResources().getString(R.string.name_color8))) {
					color = "NightColor";
				}
				settingsActivity.trackEvent("SelectClockColor", color);
			}
		});

		customColor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks custom colors and turns auto and default off. Unlike the other two modes,
				// this is tracked through ScreenTracker with the activity's tracking category.
				customColor.setChecked(true);
				settingsActivity.suspendUpdates();
				autoColorCheckBox.checkBox.setChecked(false);
				settingsActivity.setAutoColorOn(false);
				clockColors.setEnabled(false, settingsActivity.getColorSettings().getId() - 1);
				settingsActivity.setCustomColorOn(true);
				settingsActivity.setDefaultColorsOn(false);
				settingsActivity.resumeUpdates();
				ScreenTracker.sendEvent(settingsActivity.getTrackingCategory(), "CheckCustomColors", customColor.isChecked() ? "true" : "false");
			}
		});

		customColor.setDelegate(new CustomViewClockCustomColor.ColorActionListener() {
			@Override
			public void onRowClicked() {
				// Identical to the customColor click handler above, so tapping the row and the
				// row's own delegate callback leave the same state.
				customColor.setChecked(true);
				settingsActivity.suspendUpdates();
				autoColorCheckBox.checkBox.setChecked(false);
				settingsActivity.setAutoColorOn(false);
				clockColors.setEnabled(false, settingsActivity.getColorSettings().getId() - 1);
				settingsActivity.setCustomColorOn(true);
				settingsActivity.setDefaultColorsOn(false);
				settingsActivity.resumeUpdates();
				ScreenTracker.sendEvent(settingsActivity.getTrackingCategory(), "CheckCustomColors", customColor.isChecked() ? "true" : "false");
			}

			@Override
			public void onColorSelected() {
				// Opens the custom color editor without changing the current mode.
				settingsActivity.startActivity(new Intent(settingsActivity, ClockColorsSettingsActivity.class));
			}
		});

		autoColorCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always sets checked instead of toggling, so tapping again does not clear auto
				// color. Auto is switched off only by choosing default or custom colors.
				autoColorCheckBox.checkBox.setChecked(true);
				settingsActivity.suspendUpdates();
				settingsActivity.setAutoColorOn(true);
				clockColors.setEnabled(false, settingsActivity.getColorSettings().getId() - 1);
				customColor.setChecked(false);
				settingsActivity.setCustomColorOn(false);
				settingsActivity.setDefaultColorsOn(false);
				settingsActivity.resumeUpdates();
				settingsActivity.trackEvent("CheckAutocolor", autoColorCheckBox.isChecked() ? "true" : "false");
			}
		});

		nameFontSummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the same font screen as nameFontNewSummary but leaves the "new" badge flag
				// unchanged.
				settingsActivity.startActivity(new Intent(settingsActivity, NameFontSettingsActivity.class));
			}
		});

		nameColorSummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsActivity.startActivity(new Intent(settingsActivity, ClockNameColorSettingsActivity.class));
			}
		});

		clockOpacityBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// changes not made by the user are reset to the saved value
				if(!fromUser) {
					int savedProgress = getClockOpacity();
					if(savedProgress != progress) {
						seekBar.setProgress(savedProgress);
					}
					return;
				}
				// The summary follows the drag, but the opacity is saved only once in
				// onStopTrackingTouch, so the activity gets one write per gesture.
				clockOpacityBar.setSummaryText(clockOpacityBar.seekBar.getProgress() + "%");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The saved value is the bar position at release, for example 40 when the finger
				// lifts at 40.
				settingsActivity.setClockOpacity(clockOpacityBar.seekBar.getProgress());
				settingsActivity.trackEvent("SetClockOpacity", String.valueOf(clockOpacityBar.seekBar.getProgress()));
			}
		});

		clockOpacityBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do nothing
			}
		});

		nameOpacityBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Uses the same guard as the clock opacity bar: a programmatic change is set back
				// to the value stored in the activity.
				if(!fromUser) {
					int savedProgress = getNameOpacity();
					if(savedProgress != progress) {
						seekBar.setProgress(savedProgress);
					}
					return;
				}
				nameOpacityBar.setSummaryText(nameOpacityBar.seekBar.getProgress() + "%");
				// Unlike clock opacity, name opacity is saved on every user change during the
				// drag, and only the tracking event waits for release.
				settingsActivity.setNameOpacity(nameOpacityBar.seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				settingsActivity.trackEvent("SetNameOpacity", String.valueOf(nameOpacityBar.seekBar.getProgress()));
			}
		});

		nameOpacityBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do nothing
			}
		});

		nameSizeBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(!fromUser) {
					// Uses the same reset guard, with getNameSize as the stored value.
					int savedProgress = getNameSize();
					if(savedProgress != progress) {
						seekBar.setProgress(savedProgress);
					}
					return;
				}
				// The size is saved on every user change. This row's summary text is never
				// updated, either here or in initViews.
				settingsActivity.setNameSize(nameSizeBar.seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				settingsActivity.trackEvent("SetNameSize", String.valueOf(nameSizeBar.seekBar.getProgress()));
			}
		});

		nameSizeBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do nothing
			}
		});

		alarmDownloadSummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsActivity.trackEvent("ClickButton", "DownloadAlarm");
				// Offers a download of the same package whose presence hid this row in initViews.
				AppUtils.showDownloadDialog(settingsActivity, "com.limitlessapps.alarmclock", settingsActivity.getString(R.string.dialog_best_free_ad_alarm_details));
			}
		});

		dialsSummary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = prefs.edit();
				// Same badge pattern as the name fonts row: the flag is cleared before the screen
				// opens, and onResume then hides the badge.
				editor.putBoolean("ShowNewDials_119", false);
				editor.commit();
				
				settingsActivity.startActivity(new Intent(settingsActivity, ClockMoreDialsActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		// Runs again each time the user returns from a detail screen opened here, so each summary
		// is read again from the activity.
		super.onResume();

		clockColors.setSubtitle(settingsActivity.getColorSettings().getName());
		nameFontNewSummary.setSummaryTypeface(settingsActivity.getNameFont());
		nameStyleSummary.setSummaryText(settingsActivity.getClockNameCase());
		nameFontNewSummary.setFormattedSummary(settingsActivity.getClockNameDisplay(), settingsActivity.getNameFont());
		nameFontSummary.setSummaryText(settingsActivity.getClockName());
		// nameFontNewSummary first gets formatted text from setFormattedSummary and then plain
		// text from setSummaryText; the last call here decides what it shows.
		nameFontNewSummary.setSummaryText(settingsActivity.getClockName());

		// Reads the birthday from prefs again, so a date stored while another screen was open is
		// shown on return.
		updateBirthdaySummary();

		nameSizeBar.updateVisibility();
		customColor.updateVisibility();

		dialsSummary.updateVisibility();
		
		// Reads the badge flags again, so a flag cleared by a tap on either row takes effect on
		// return.
		dialsSummary.setNewVisibility(prefs.getBoolean("ShowNewDials_119", true));
		nameFontNewSummary.setNewVisibility(prefs.getBoolean("ShowNewNameFonts_119", true));
	}

	@Override
	public void onTabVisible() {
		super.onTabVisible();
		nameSizeBar.updateVisibility();
		customColor.updateVisibility();
		dialsSummary.updateVisibility();
	}

	/**
	 * Reads the current value from the activity. The seek bar reset guards use these helpers to
	 * compare against the stored value and restore it.
	 */
	private int getClockOpacity() {
		return settingsActivity.getClockOpacity();
	}

	private int getNameOpacity() {
		return settingsActivity.getNameOpacity();
	}

	private int getNameSize() {
		return settingsActivity.getNameSize();
	}
}
