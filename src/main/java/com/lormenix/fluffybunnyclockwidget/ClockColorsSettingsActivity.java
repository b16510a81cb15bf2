/*
 * Settings screen for clock colors that offers two modes: colorize the clock with one picked
 * color, or shift it with hue, saturation and value offsets set on three seek bars. The colorize
 * check box picks the mode. When it is checked, the color picker shows and the seek bar panel is
 * hidden; when it is unchecked, the reverse. Each seek bar runs over 0..100 progress, and only
 * moves made by the user are turned into the offset ranges and passed to the setters; other
 * progress changes are snapped back to the value derived from the current setting. onCreate wires
 * the listeners, onResume brings the views in line with the settings, and refreshPreview shows the
 * pro panel only when ProStatus reports a non-pro version.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalriria.customviews.CustomViewCheckBoxSimple;
import com.utils.colorpicker.ColorPickerView;

import unnamed.ColorPickerListener;
import unnamed.DateFormatPatterns;
import unnamed.ProStatus;
import unnamed.ScreenTracker;

public class ClockColorsSettingsActivity extends WidgetPreviewProActivity implements DateFormatPatterns {

    private LinearLayout backButton, customColorsLayout, proLayout;
    private CustomViewCheckBoxSimple colorizeCheckBox;
    private SeekBar hueSeekBar, saturationSeekBar, valueSeekBar;
    private TextView hueLabel, saturationLabel, valueLabel;
    private ColorPickerView colorPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton = findViewById(R.id.backButton);
        ((ImageView) findViewById(R.id.ibBack)).setColorFilter(getResources().getColor(R.color.colorWidgetMiniatureFont), PorterDuff.Mode.SRC_IN);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTranslucentStatus();
        // The screen is built only when settings are not required or getSettings returns a value;
        // otherwise the activity finishes and none of the view fields are assigned.
        if (!requiresSettings() || getSettings() != null) {

            TextView text = findViewById(R.id.tvTitle);
            text.setText(getResources().getString(R.string.settings_customize_clock_colors));
            proLayout = findViewById(R.id.proLayout);
            ((ImageView) findViewById(R.id.ivPro)).setColorFilter(getResources().getColor(R.color.colorWidgetMiniatureFont), PorterDuff.Mode.SRC_IN);

            colorPicker = findViewById(R.id.color_picker_view);
            // Each value the picker reports goes straight to setColorizeColor, so the color
            // applies with no confirm step.
            colorPicker.setListener(new ColorPickerListener() {
                @Override
                public void onValueSet(int color, String hexColor) {
                    setColorizeColor(color);
                }
            });
            // Seeds the picker with the current colorize color so it opens on the existing choice.
            colorPicker.setColor(getColorizeColor());

            customColorsLayout = findViewById(R.id.custom_colors_layout);

            colorizeCheckBox = findViewById(R.id.cbColorize);
            colorizeCheckBox.setChecked(isColorizeOn());
            colorizeCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener toggles the box itself and then reads the new state, so the
                    // saved flag, the tracking event and the panel visibility all follow the
                    // toggled value.
                    colorizeCheckBox.toggle();
                    setColorizeOn(colorizeCheckBox.isChecked());
                    ScreenTracker.sendEvent(getTrackingName(), "Colorize", colorizeCheckBox.isChecked() ? "true" : "false");
                    // Checked shows the picker and hides the seek bar panel; unchecked does the
                    // opposite. onResume applies the same rule.
                    customColorsLayout.setVisibility(colorizeCheckBox.isChecked() ? View.GONE : View.VISIBLE);
                    colorPicker.setVisibility(!colorizeCheckBox.isChecked() ? View.GONE : View.VISIBLE);
                    colorPicker.setColor(getColorizeColor());
                }
            });

            hueSeekBar = findViewById(R.id.sbHue);
            saturationSeekBar = findViewById(R.id.sbSaturation);
            valueSeekBar = findViewById(R.id.sbValue);

            hueLabel = findViewById(R.id.tvHue);
            saturationLabel = findViewById(R.id.tvSaturation);
            valueLabel = findViewById(R.id.tvValue);

            hueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Changes not made by the user, such as setProgress from onResume, never write
                    // a setting. They are compared with getHueProgress, snapped back to it if they
                    // differ, and then ignored.
                    if (!fromUser) {
                        int hueProgress = getHueProgress();
                        if (hueProgress != progress) {
                            seekBar.setProgress(hueProgress);
                        }
                        return;
                    }
                    // Maps progress 0..100 to a hue of -180..180. For example, progress 75 gives
                    // 75*360/100 - 180 = 90. Integer division truncates, so progress 1 gives 3 -
                    // 180 = -177.
                    setCustomHue(progress * 360 / 100 - 180);
                    updateHueLabel();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Fires one tracking event when the drag ends, carrying the raw progress
                    // rather than the hue.
                    ScreenTracker.sendEvent(getTrackingName(), "SetCustomColorHue", String.valueOf(seekBar.getProgress()));
                }
            });
            saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        int saturationProgress = getSaturationProgress();
                        if (saturationProgress != progress) {
                            seekBar.setProgress(saturationProgress);
                        }
                        return;
                    }
                    // Maps progress 0..100 to a saturation of -100..100 in steps of 2. For
                    // example, progress 30 gives -40.
                    setCustomSaturation(progress * 2 - 100);
                    updateSaturationLabel();

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    ScreenTracker.sendEvent(getTrackingName(), "SetCustomColorSat", String.valueOf(seekBar.getProgress()));
                }
            });
            valueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!fromUser) {
                        int valueProgress = getValueProgress();
                        if (valueProgress != progress) {
                            seekBar.setProgress(valueProgress);
                        }
                        return;
                    }
                    // Same mapping as saturation: for example, progress 80 gives 60.
                    setCustomValue(progress * 2 - 100);
                    updateValueLabel();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    ScreenTracker.sendEvent(getTrackingName(), "SetCustomColorVal", String.valueOf(seekBar.getProgress()));
                }
            });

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
        // Re-reads the colorize flag on every resume and applies the panel visibility rule again.
        colorizeCheckBox.setChecked(isColorizeOn());
        boolean isChecked = colorizeCheckBox.isChecked();
        customColorsLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        colorPicker.setVisibility(!isChecked ? View.GONE : View.VISIBLE);

        // The labels and seek bars are refreshed only while the seek bar panel is the visible one.
        if (!isChecked) {

            updateHueLabel();
            updateSaturationLabel();
            updateValueLabel();

            // These setProgress calls reach the listeners with fromUser false, so they only move
            // the bars and never write back to the settings.
            hueSeekBar.setProgress(getHueProgress());
            saturationSeekBar.setProgress(getSaturationProgress());
            valueSeekBar.setProgress(getValueProgress());
        }
        ScreenTracker.trackScreen(getClass());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void updateHueLabel() {
        hueLabel.setText(String.valueOf(getCustomHue()));
    }

    // Hue -180..180 mapped onto the seek bar range 0..100
    private int getHueProgress() {
        // Inverse of the hue mapping in the listener. For example, hue 90 gives 270*100/360 = 75.
        // Hue -177 gives 300/360, which truncates to 0, so a round trip is not exact for every
        // value.
        return (getCustomHue() + 180) * 100 / 360;
    }

    private void updateSaturationLabel() {
        saturationLabel.setText(String.valueOf(getCustomSaturation()));
    }

    // Saturation -100..100 mapped onto the seek bar range 0..100
    private int getSaturationProgress() {
        // For example, saturation -40 gives 60/2 = 30. Odd values truncate, so -39 also gives 30.
        return (getCustomSaturation() + 100) / 2;
    }

    private void updateValueLabel() {
        valueLabel.setText(String.valueOf(getCustomValue()));
    }

    // Value -100..100 mapped onto the seek bar range 0..100
    private int getValueProgress() {
        // For example, value 60 gives 160/2 = 80.
        return (getCustomValue() + 100) / 2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_colors;
    }

    @Override
    protected String getTrackingName() {
        return "ClockColorsAct";
    }

    /**
     * Returning true makes onCreate require a non-null getSettings before it builds the screen.
     */
    protected boolean requiresSettings() {
        return true;
    }

    @Override
    int getPresenterMode() {
        return 1;
    }

    @Override
    void refreshPreview() {
        super.refreshPreview();
        // The pro panel is hidden for pro users and shown to everyone else on each preview
        // refresh.
        boolean isPro = ProStatus.isProVersion();
        proLayout.setVisibility(isPro ? View.GONE : View.VISIBLE);
    }
}
