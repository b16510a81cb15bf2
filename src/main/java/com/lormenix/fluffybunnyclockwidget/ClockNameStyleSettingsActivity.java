/*
 * Radio list for choosing the letter case of the clock name. The list opens on the item from
 * getClockNameCaseIndex. On each selection change, the item's version is converted with
 * WidgetUtils.caseName, saved through setClockNameCase, and reported through trackEvent with the
 * same name. If settings are required and missing, the activity finishes instead.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalriria.customviews.CustomRadioButtonList;

import unnamed.DateFormatPatterns;
import unnamed.RadioListAdapter;
import unnamed.ScreenTracker;
import unnamed.WidgetUtils;

public class ClockNameStyleSettingsActivity extends WidgetPreviewActivity implements DateFormatPatterns {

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
            text.setText(getResources().getString(R.string.settings_customize_location_style));

            final CustomRadioButtonList radioList = findViewById(R.id.rgTheme);
            // Pre-selects the item matching the current case index.
            radioList.setModeItems(getClockNameCaseIndex());
            radioList.adapter.setListener(new RadioListAdapter.SelectionListener() {
                @Override
                public void onSelectionChanged() {
                    // The selected item's version field is converted to a case name; the same name
                    // is saved and used as the tracking parameter.
                    setClockNameCase(WidgetUtils.caseName(radioList.getSelectedRadioButton().version));
                    trackEvent("SelectClockNameStyle", WidgetUtils.caseName(radioList.getSelectedRadioButton().version));
                }
            });

        } else {
            finish();
        }
    }

    /**
     * Only calls with exactly two arguments can count a user action; the event itself is sent
     * using the first two arguments.
     */
    public void trackEvent(Object... strings) {
        if (strings.length == 2) {
            String name = (String) strings[0];
            String param = (String) strings[1];
            // These three events are reported without counting as a user action.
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
        // Uses the same layout as the tap action screen, which also reads the rgTheme radio list.
        return R.layout.activity_settings_theme;
    }

    @Override
    protected String getTrackingName() {
        return "ClockNameStyleAct";
    }

    protected boolean requiresSettings() {
        return true;
    }
}
