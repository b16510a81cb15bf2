/*
 * Radio list choosing what tapping the clock widget does. The list is preset with getTapAction. A
 * selection saves the item's dialId as the tap action, then picks a tracking label by comparing
 * the item's title, ignoring case, with the localized option strings. Choosing the alarm option
 * also shows the alarm app promo and a toast. trackEvent reports the choice, and the alarm choice
 * is not counted as a user action.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalriria.customviews.CustomRadioButtonList;

import unnamed.AlarmClockPromo;
import unnamed.DateFormatPatterns;
import unnamed.RadioListAdapter;
import unnamed.ScreenTracker;

public class ClockTapSettingsActivity extends WidgetPreviewActivity implements DateFormatPatterns {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ImageView) findViewById(R.id.ibBack)).setColorFilter(getResources().getColor(R.color.colorWidgetMiniatureFont), PorterDuff.Mode.SRC_IN);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setTranslucentStatus();
        if (!requiresSettings() || getSettings() != null) {

            TextView text = findViewById(R.id.tvTitle);
            text.setText(getResources().getString(R.string.settings_title_on_tap));

            final CustomRadioButtonList radioList = findViewById(R.id.rgTheme);
            // Pre-selects the entry for the current tap action.
            radioList.setPresetItems(getTapAction());
            radioList.adapter.setListener(new RadioListAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged() {
                    // In this list, the item's dialId field holds the tap action value that is
                    // saved.
                    int index = radioList.getSelectedRadioButton().dialId;
                    setTapAction(index);
                    // Default label kept when the title matches none of the four strings below.
                    String trackAction = "ShowSettings";
                    // The titles are matched against localized resource strings, so the match uses
                    // the current locale's text. Open clock is tracked as None, and no action as
                    // PureNone.
                    if (radioList.getSelectedRadioButton().title.equalsIgnoreCase(
                            getResources().getString(R.string.tap_action_open_clock)
                    )) {
                        trackAction = "None";
                    } else if (radioList.getSelectedRadioButton().title.equalsIgnoreCase(
                            getResources().getString(R.string.tap_action_none)
                    )) {
                        trackAction = "PureNone";
                    } else if (radioList.getSelectedRadioButton().title.equalsIgnoreCase(
                            getResources().getString(R.string.tap_action_open_wallpaper)
                    )) {
                        trackAction = "ShowWallpapers";
                    } else if (radioList.getSelectedRadioButton().title.equalsIgnoreCase(
                            getResources().getString(R.string.tap_action_show_alarms)
                    )) {
                        trackAction = "ShowAlarms";
                        // The alarm option also opens the promo, with SettingsAct as its source,
                        // and a toast whose message is formatted with the alarm app's name.
                        AlarmClockPromo.show(ClockTapSettingsActivity.this, "SettingsAct");
                        Toast.makeText(ClockTapSettingsActivity.this, String.format(getResources().getString(R.string.widget_integration_demo_message), getResources().getString(R.string.alarm_app_name)), Toast.LENGTH_SHORT).show();
                    }

                    // trackEvent skips the action count when this label is ShowAlarms.
                    trackEvent("SetTapAction", trackAction);
                }
            });

        } else {
            finish();
        }
    }

    public void trackEvent(Object... strings) {
        if (strings.length == 2) {
            String name = (String) strings[0];
            String param = (String) strings[1];
            // Excludes SetAlarms, SetTapAction with ShowAlarms, and BirthdayButton from
            // actionTracker.
            if (!name.equals("SetAlarms") && !(name.equals("SetTapAction") && param.equals("ShowAlarms")) && !name.equals("BirthdayButton")) {
                actionTracker.onAction();
            }
        }
        ScreenTracker.sendEvent(getTrackingName(), (String) strings[0], (String) strings[1]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        // Shares its layout with the name style screen; both use the rgTheme radio list.
        return R.layout.activity_settings_theme;
    }

    @Override
    protected String getTrackingName() {
        return "ClockTapAct";
    }

    protected boolean requiresSettings() {
        return true;
    }
}
