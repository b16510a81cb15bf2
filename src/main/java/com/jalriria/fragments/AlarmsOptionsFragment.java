/*
 * Builds the alarm settings page, with one row that opens the device's alarm screen and one promo
 * row that advertises a separate alarm clock app. onCreateView binds the views before it attaches
 * listeners, because the listeners use the fields that binding fills. The host activity must be a
 * TabSettingsActivity, or the cast in bindViews fails.
 */
package com.jalriria.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenix.fluffybunnyclockwidget.R;
import com.lormenix.fluffybunnyclockwidget.TabSettingsActivity;
import com.jalriria.customviews.CustomPromoView;
import com.jalriria.customviews.CustomViewSummaryAndDialog;

import unnamed.AppUtils;
import unnamed.ShimmerAnimator;
import unnamed.AlarmClockPromo;

public class AlarmsOptionsFragment extends BaseFragment {
  private TabSettingsActivity settingsActivity;
  private CustomViewSummaryAndDialog alarmClockSummary;
  private CustomPromoView promoView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                            Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_alarms_options, container, false);
    bindViews(rootView);
    setupListeners();

    return rootView;
  }

  private void bindViews(View rootView) {
    // The cast throws ClassCastException under any other host activity, and both click listeners
    // below call methods on this field.
    settingsActivity = (TabSettingsActivity) getActivity();
    alarmClockSummary = (CustomViewSummaryAndDialog) rootView.findViewById(R.id.sumAlarmClock);
    alarmClockSummary.setSummaryText(settingsActivity.getResources().getString(R.string.alarm_clock));
    promoView = (CustomPromoView) rootView.findViewById(R.id.promoAlarmClock);
    promoView.setTvText(getResources().getString(R.string.alarm_clock_app_name));
    promoView.setIcon(settingsActivity.getResources().getDrawable(R.drawable.ic_clock));
    // The promo is hidden once the alarm clock app is installed
    promoView.setVisibility(AppUtils.isPackageInstalled(settingsActivity, "com.limitlessapps.alarmclock") ? View.GONE : View.VISIBLE);
  }

  private void setupListeners() {
    alarmClockSummary.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The alarm screen is opened only inside the Runnable handed to showWithFallback, so
        // whether and when it opens is decided by that call.
        AlarmClockPromo.showWithFallback(settingsActivity, "SettingsAct", new Runnable() {
          @Override
          public void run() {
            settingsActivity.trackEvent("SetAlarms", "Ok");

            // SHOW_ALARMS exists only from KitKat on
            Intent intent;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
              intent = new Intent(android.provider.AlarmClock.ACTION_SET_ALARM);
            } else {
              intent = new Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS);
            }

            // The alarm app starts in its own task, and startActivity throws
            // ActivityNotFoundException if no installed app handles the chosen action.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }
        });
      }
    });

    promoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        settingsActivity.trackEvent("ClickButton", "DownloadAlarm");

        AppUtils.openPlayStore(settingsActivity, "com.limitlessapps.alarmclock", settingsActivity.getString(R.string.alarm_clock_campaign));

        // After the store opens, both shimmer animations on the promo are stopped, and each is
        // checked on its own because either may be null.
        ShimmerAnimator shimmerAnimation = promoView.getShimmerAnimation();
        ShimmerAnimator shimmerSummaryAnimation = promoView.getShimmerSummaryAnimation();
        if (shimmerAnimation != null) {
          shimmerAnimation.cancel();
        }
        if (shimmerSummaryAnimation != null) {
          shimmerSummaryAnimation.cancel();
        }
      }
    });
  }
}
