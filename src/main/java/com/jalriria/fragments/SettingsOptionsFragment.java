/*
 * Builds the settings list shown inside TabSettingsActivity. onCreateView inflates the layout,
 * initViews binds each row and fills its summary from resources or from the host activity, and
 * then setupClickListeners decides which rows are visible and wires each one to an action. Most
 * actions either hand work to the host activity (the defaults flag, resetting tap actions,
 * analytics events) or start another screen through an Intent: system date settings, the alarm
 * screen, a store page or a mail chooser. The host reference is cached in a field by initViews and
 * read by most listeners, and onResume refreshes the clock-tap summary.
 */
package com.jalriria.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lormenix.fluffybunnyclockwidget.ClockTapSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.R;
import com.lormenix.fluffybunnyclockwidget.TabSettingsActivity;
import com.lormenix.fluffybunnyclockwidget.WallpaperActivity;
import com.jalriria.customviews.CustomViewCheckBox;
import com.jalriria.customviews.CustomViewSummaryAndDialog;
import com.jalriria.customviews.CustomViewSummaryAndDialogWithIcon;

import unnamed.AlarmClockPromo;
import unnamed.AppUtils;
import unnamed.ResultCallback;

/**
 * Created without arguments; all of its state comes from the host activity and the inflated rows.
 */
public class SettingsOptionsFragment extends BaseFragment {

    private CustomViewSummaryAndDialog dateTimeItem;
    private CustomViewCheckBox saveAsDefaultsCheckBox;
    private CustomViewSummaryAndDialogWithIcon wallpapersItem;
    private CustomViewSummaryAndDialog resetTapItem;
    private CustomViewSummaryAndDialog clockTapItem;
    private CustomViewSummaryAndDialog alarmsItem;
    private CustomViewSummaryAndDialog rateItem;
    private CustomViewSummaryAndDialog feedbackItem;

    /**
     * Cached by initViews and null until onCreateView has run, so the listeners and onResume
     * depend on that order.
     */
    private TabSettingsActivity activity;
    private CustomViewSummaryAndDialogWithIcon moreClocksItem;
    private CustomViewSummaryAndDialogWithIcon downloadAlarmItem;

    /**
     * Shows msg as a short toast against the current activity.
     */
    private void showToast(String title, String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static SettingsOptionsFragment newInstance() {
        return new SettingsOptionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.custom_settings_dialog, container, false);

        // initViews must run first, because it sets activity and every row field that
        // setupClickListeners reads.
        initViews(view);
        setupClickListeners();

        return view;
    }

    private void initViews(View v) {
        // The cast requires TabSettingsActivity as the host; any other host throws
        // ClassCastException here.
        activity = (TabSettingsActivity) getActivity();

        dateTimeItem = (CustomViewSummaryAndDialog) v.findViewById(R.id.dateTimeButton);
        dateTimeItem.setSummaryText(getResources().getString(R.string.setDateAndTime));
        wallpapersItem = (CustomViewSummaryAndDialogWithIcon) v.findViewById(R.id.wallpapersButton);
        wallpapersItem.setSummaryText(getResources().getString(R.string.wallpapersTab));
        clockTapItem = (CustomViewSummaryAndDialog) v.findViewById(R.id.clockTapButton);
        // The summary shows the label of the current tap action; onResume repeats this so the
        // label stays current.
        clockTapItem.setSummaryText(activity.getTapActionLabel(activity.getTapAction()));
        resetTapItem = (CustomViewSummaryAndDialog) v.findViewById(R.id.resetTapButton);
        resetTapItem.setSummaryText(getResources().getString(R.string.resetTapHint));
        saveAsDefaultsCheckBox = (CustomViewCheckBox) v.findViewById(R.id.saveAsDefaultsButton);
        // The visibility tested here is the layout's own, because setupClickListeners hides this
        // row only later.
        if (saveAsDefaultsCheckBox.getVisibility() == View.VISIBLE) {
            saveAsDefaultsCheckBox.checkBox.setChecked(activity.isSaveAsDefaults());
        }
        alarmsItem = (CustomViewSummaryAndDialog) v.findViewById(R.id.alarmsButton);
        alarmsItem.setSummaryText(activity.getResources().getString(R.string.setAlarms));

        downloadAlarmItem = (CustomViewSummaryAndDialogWithIcon) v.findViewById(R.id.downloadAlarmButton);
        downloadAlarmItem.setSummaryText(getResources().getString(R.string.alarm_clock_ad));
        // The promo row is hidden when the promoted alarm app is already installed, and shown
        // otherwise.
        downloadAlarmItem.setVisibility(AppUtils.isPackageInstalled(activity, "com.limitlessapps.alarmclock") ? View.GONE : View.VISIBLE);

        moreClocksItem = (CustomViewSummaryAndDialogWithIcon) v.findViewById(R.id.moreClocksButton);
        moreClocksItem.setSummaryText(getResources().getString(R.string.more_clocks_ad));
        rateItem = (CustomViewSummaryAndDialog) v.findViewById(R.id.rateButton);
        rateItem.setSummaryText(getResources().getString(R.string.rateHint));
        // The title is the rate string, a space, the full app name and then "!".
        rateItem.setTvText(getResources().getString(R.string.rate) + " " + getResources().getString(R.string.smart_widgets_full) + "!");
        rateItem.setEnabled(true);
        feedbackItem = (CustomViewSummaryAndDialog) v.findViewById(R.id.feedbackButton);
        feedbackItem.setSummaryText(getResources().getString(R.string.feedbackHint));
        feedbackItem.setEnabled(true);
    }

    /**
     * The host activity decides row visibility; these three wrappers are read once, in
     * setupClickListeners.
     */
    private boolean isSaveAsDefaultsVisible() {
        return activity.showSaveAsDefaults();
    }

    private boolean isClockTapVisible() {
        return activity.showClockTap();
    }

    private boolean isResetTapVisible() {
        return activity.showResetTap();
    }

    private void setupClickListeners() {
        // When the activity hides it, the check box gets no click listener, only GONE visibility.
        if (isSaveAsDefaultsVisible()) {
            saveAsDefaultsCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomViewCheckBox customViewCheckBox = (CustomViewCheckBox) view;
                    // Flips the inner check box and then hands the new state to the activity,
                    // which keeps it. The event is tracked as "true" or "false".
                    customViewCheckBox.checkBox.setChecked(!customViewCheckBox.isChecked());
                    activity.setSaveAsDefaults(customViewCheckBox.isChecked());
                    activity.trackEvent("SaveAsDefaults", saveAsDefaultsCheckBox.isChecked() ? "true" : "false");
                }
            });
        } else {
            saveAsDefaultsCheckBox.setVisibility(View.GONE);
        }

        if (isClockTapVisible()) {
            clockTapItem.setVisibility(View.VISIBLE);
        } else {
            clockTapItem.setVisibility(View.GONE);
        }

        if (isResetTapVisible()) {
            resetTapItem.setVisibility(View.VISIBLE);
        } else {
            resetTapItem.setVisibility(View.GONE);
        }

        // The listener is attached even when the row is hidden; a GONE view receives no taps.
        resetTapItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Either way the reset warning is not shown again afterwards
                activity.resetTapActions(new ResultCallback() {
                    @Override
                    public void onSuccess() {
                        activity.trackEvent("ResetTapAction", "Success");
                        showToast(getResources().getString(R.string.reset_tap_title),
                                getResources().getString(R.string.reset_tap_message));

                        // commit writes the flag synchronously to the PrefsForWidget file under
                        // the key ShowAgainWarning.
                        SharedPreferences preferences = activity.getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = preferences.edit();
                        preferencesEditor.putBoolean("ShowAgainWarning", false);
                        preferencesEditor.commit();
                    }

                    @Override
                    public void onFailure() {
                        // Mirrors the success branch except for the tracked label and the error
                        // toast text.
                        activity.trackEvent("ResetTapAction", "Error");
                        showToast(getResources().getString(R.string.reset_tap_error_title),
                                getResources().getString(R.string.reset_tap_error_message));

                        SharedPreferences preferences = activity.getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
                        SharedPreferences.Editor preferencesEditor = preferences.edit();
                        preferencesEditor.putBoolean("ShowAgainWarning", false);
                        preferencesEditor.commit();
                    }
                });
            }
        });

        clockTapItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getActivity rather than the cached field; both refer to the same host.
                startActivity(new Intent(getActivity(), ClockTapSettingsActivity.class));
            }
        });

        dateTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("SetDateAndTime", "Ok");
                // Opens the system date and time settings with request code 0.
                startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
            }
        });

        wallpapersItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("ClickButton", "WallpapersButton");
                Intent intent = new Intent(getActivity(), WallpaperActivity.class);
                // These extras tell WallpaperActivity to show a back button and hide its settings
                // button when it is opened from here.
                intent.putExtra("ShowBackButton", true);
                intent.putExtra("ShowSettingsButton", false);
                startActivity(intent);
            }
        });

        alarmsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Control passes to AlarmClockPromo with the source tag "SettingsAct". The
                // Runnable holds the fallback action, which opens the system alarm screen.
                AlarmClockPromo.showWithFallback(activity, "SettingsAct", new Runnable() {
                    @Override
                    public void run() {
                        activity.trackEvent("SetAlarms", "Ok");
                        Intent intent;
                        // ACTION_SHOW_ALARMS exists only from API 19 (KitKat), so older devices
                        // open the set-alarm screen instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                        } else {
                            intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                        }
                        // NEW_TASK starts the alarm app in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        });
        downloadAlarmItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("ClickButton", "DownloadAlarm");
                // Hands the alarm app's package id and the download_alarm label to
                // AppUtils.openPlayStore.
                AppUtils.openPlayStore(activity, "com.limitlessapps.alarmclock", activity.getString(R.string.download_alarm));
            }
        });

        moreClocksItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.trackEvent("MoreClocks", getResources().getString(R.string.moreClocks));
                final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                // The market link is tried first; if no app handles it, ActivityNotFoundException
                // switches to the web URL in vendorUrl.
                marketIntent.setData(Uri.parse(getResources().getString(R.string.vendorUrlMarket)));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.vendorUrl))));
                }
            }
        });
        rateItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.trackEvent("Rate", activity.getPackageName());
                final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                // Same fallback pattern as moreClocksItem, with AppUtils deriving both links from
                // this app's package name.
                marketIntent.setData(Uri.parse(AppUtils.getMarketLink(activity.getPackageName())));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getWebLink(activity.getPackageName()))));
                }
            }
        });
        feedbackItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.trackEvent("Send us feedback mail", activity.getPackageName());
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // message/rfc822 narrows the chooser to apps that handle mail.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.vendorEmail)});
                // The subject is mailSubject, a space, and then the full app name.
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.mailSubject) + " " +
                        getResources().getString(R.string.smart_widgets_full));

                try {
                    startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.choose_mail_app)));
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, getResources().getString(R.string.no_mail_clients),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the tap-action label each time the fragment returns to the foreground, for
        // instance after ClockTapSettingsActivity closes.
        clockTapItem.setSummaryText(activity.getTapActionLabel(activity.getTapAction()));
    }
}
