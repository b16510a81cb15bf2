/*
 * Shows the days left until the birthday stored in PrefsForWidget, read again on each resume so a
 * date just picked shows at once; with no birthday stored it asks the user to set one. Back
 * returns to the previous screen.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.AppUtils;

/**
 * Shows how many days are left until the stored birthday, counted as the clock tab counts them.
 */
public class BirthdayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);

        ((ImageView) findViewById(R.id.ibBack)).setColorFilter(getResources().getColor(R.color.colorWidgetMiniatureFont), PorterDuff.Mode.SRC_IN);
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.settings_row_birthday_countdown));
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs = getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
        TextView daysText = findViewById(R.id.birthdayDays);
        TextView labelText = findViewById(R.id.birthdayLabel);
        // A stored year of 0 means no birthday has been set; after this check only the month and
        // day matter.
        if (prefs.getInt("BirthdayYear", 0) == 0) {
            daysText.setText("");
            labelText.setText(getResources().getString(R.string.countdown_tap_set_birthday));
            return;
        }

        // Both days are pinned to 09:00 so only the dates count; a birthday already past this year
        // is counted to next year's.
        Calendar calBirthday9 = Calendar.getInstance();
        // The birthday takes this year from getInstance; with the default lenient Calendar,
        // February 29 in a non-leap year rolls to March 1.
        calBirthday9.set(Calendar.MONTH, prefs.getInt("BirthdayMon", 0));
        calBirthday9.set(Calendar.DATE, prefs.getInt("BirthdayDay", 0));
        calBirthday9.set(Calendar.HOUR_OF_DAY, 9);
        calBirthday9.set(Calendar.MINUTE, 0);
        calBirthday9.set(Calendar.SECOND, 0);
        calBirthday9.set(Calendar.MILLISECOND, 0);
        Calendar calToday9 = Calendar.getInstance();
        calToday9.set(Calendar.HOUR_OF_DAY, 9);
        calToday9.set(Calendar.MINUTE, 0);
        calToday9.set(Calendar.SECOND, 0);
        calToday9.set(Calendar.MILLISECOND, 0);
        // For a birthday five days ago the difference is -5, so it moves to next year, about 360
        // days away; a birthday today stays at 0.
        if (AppUtils.daysBetween(calToday9.getTime(), calBirthday9.getTime()) < 0) {
            calBirthday9.add(Calendar.YEAR, 1);
        }

        // The difference is taken again because the year may have just moved.
        daysText.setText(String.valueOf(AppUtils.daysBetween(calToday9.getTime(), calBirthday9.getTime())));
        labelText.setText(getResources().getString(R.string.birthday_countdown));
    }
}
