package com.lormenix.fluffybunnyclockwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Picks the birthday. It is kept in PrefsForWidget as BirthdayYear, BirthdayMon (zero-based, as
 * Calendar.MONTH) and BirthdayDay, which the clock tab reads for its summary and countdown.
 */
public class BirthdayPickerSettingsActivity extends BaseActivity {

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_picker);

        ((ImageView) findViewById(R.id.ibBack)).setColorFilter(getResources().getColor(R.color.colorWidgetMiniatureFont), PorterDuff.Mode.SRC_IN);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.birthday_picker_title));

        prefs = getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
        final DatePicker datePicker = findViewById(R.id.birthdayDatePicker);
        // A year of 0 means no birthday is stored yet; the picker then starts at today.
        if (prefs.getInt("BirthdayYear", 0) != 0) {
            datePicker.updateDate(prefs.getInt("BirthdayYear", 0), prefs.getInt("BirthdayMon", 0), prefs.getInt("BirthdayDay", 0));
        }

        findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("BirthdayYear", datePicker.getYear());
                editor.putInt("BirthdayMon", datePicker.getMonth());
                editor.putInt("BirthdayDay", datePicker.getDayOfMonth());
                editor.commit();
                finish();
            }
        });
    }
}
