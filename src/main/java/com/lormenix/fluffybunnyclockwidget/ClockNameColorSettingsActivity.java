/*
 * Single color picker for the clock name color. The picker is seeded with getNameColor, and every
 * color it reports is passed to setNameColor at once. If settings are required but getSettings
 * returns null, the activity finishes without building the picker. Each resume records a screen
 * view.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.utils.colorpicker.ColorPickerView;

import unnamed.ColorPickerListener;
import unnamed.DateFormatPatterns;
import unnamed.ScreenTracker;

public class ClockNameColorSettingsActivity extends WidgetPreviewActivity implements DateFormatPatterns {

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
        // With settings required and missing, the picker is never set up and the activity closes.
        if (!requiresSettings() || getSettings() != null) {

            TextView text = findViewById(R.id.tvTitle);
            text.setText(getResources().getString(R.string.settings_title_location_color));

            ColorPickerView colorPicker = findViewById(R.id.color_picker_view);
            // Each picked color applies immediately; there is no save button.
            colorPicker.setListener(new ColorPickerListener() {
                @Override
                public void onValueSet(int color, String hexColor) {
                    setNameColor(color);
                }
            });
            colorPicker.setColor(getNameColor());
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item runs the back handling and then finishes explicitly, and reports it
        // consumed the item.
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
        return R.layout.activity_settings_single_color;
    }

    @Override
    protected String getTrackingName() {
        return "ClockColorAct";
    }

    /**
     * True makes onCreate require a non-null getSettings.
     */
    protected boolean requiresSettings() {
        return true;
    }
}
