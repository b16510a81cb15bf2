/*
 * Hosts a SettingsFragment in a preview-capable activity and decides, from an intent extra and an
 * overridable hook, whether a back control is shown. While stored preferences allow it, a back
 * press first asks the fragment to show a swipe hint, at most once per cycle. Only a later press,
 * and only when isFinishOnPause agrees, may post a rating notification and finish. Config results
 * from the base class become ThemeState events on the shared bus, and the last promotion-ready
 * config is kept for getPromoConfig. Update checks start on resume and stop on pause, both gated
 * by isTrackingEnabled.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalriria.fragments.SettingsFragment;

import unnamed.BusProvider;
import unnamed.ThemeState;
import unnamed.ConfigModel;
import unnamed.ScreenTracker;
import unnamed.UpdateChecker;
import unnamed.DateFormatPatterns;

public class TabSettingsActivity extends WidgetPreviewProActivity implements DateFormatPatterns {

    int mode;
    public boolean clockEnabled;
    private LinearLayout backButton;
    private boolean showBackButton;
    private SharedPreferences prefs;
    private int swipeTutorialCount=0;
    private SettingsFragment settingsFragment;
    private ConfigModel promoConfig;

    public boolean allowRotation() {
        return true;
    }
    public boolean allowSwipe() {return true;}
    public boolean isFullscreen() {return false;}
    protected boolean allowPreview() {return true;}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton=false;
        if (getIntent() != null) {
            // When the intent lacks the extra it counts as true, so in practice the back control
            // hides only when a caller passes false and shouldShowBack also returns false.
            showBackButton = getIntent().getBooleanExtra("ShowBackButton", true);
        }
        mode=1;
        clockEnabled=false;
        backButton=findViewById(R.id.iconBtn);
        // Both flags must be false to hide the control; onOptionsItemSelected repeats the same
        // test so the home item is ignored in that case too.
        if (!shouldShowBack() && !showBackButton) {
            // INVISIBLE keeps the control's space in the layout, and disabling it blocks taps
            // while hidden.
            backButton.setVisibility(View.INVISIBLE);
            backButton.setEnabled(false);
        }
        else {
            ((ImageView) findViewById(R.id.iconImg)).setColorFilter(getResources().getColor(R.color.backArrowIconColor), PorterDuff.Mode.SRC_IN);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });
        }
        setTranslucentStatus();

        // When a subclass requires settings and none are present, the activity finishes without
        // adding the fragment, so settingsFragment stays null; onBackPressed and refreshPreview
        // check for that.
        if (requiresSettings() && getSettings()==null) {
            finish();
        }
        else {
            settingsFragment = new SettingsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.settingFragment, settingsFragment).commit();
        }

    }



    protected boolean requiresSettings() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (!shouldShowBack() && !showBackButton) {
            return false;
        }
        if (item.getItemId()== android.R.id.home) {
            onBackPressed();

            return true;
        }
        else {
            return false;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(getClass());
        clockEnabled=false;

        if(isTrackingEnabled()) {
            UpdateChecker.getInstance().check(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(isTrackingEnabled()) {
            UpdateChecker.getInstance().cancel();
        }
    }

    /**
     * Expects args[0] as the action and args[1] as the label, both Strings. With exactly two
     * arguments a user action is counted unless the action is SetAlarms or BirthdayButton, or is
     * SetTapAction with label ShowAlarms: ("SetTapAction", "ShowClock") counts, ("SetTapAction",
     * "ShowAlarms") does not.
     */
    public void trackEvent(Object...args){
        if (args.length == 2) {
            String action = (String) args[0];
            String label = (String) args[1];

            if(!action.equals("SetAlarms") && (!action.equals("SetTapAction") || !label.equals("ShowAlarms")) && !action.equals("BirthdayButton")) {
                actionTracker.onAction();
            }
        }
        // The event is sent on every call, reading the first two arguments whatever the count.
        ScreenTracker.sendEvent(getTrackingCategory(), (String) args[0], (String) args[1]);
    }

    public String getTrackingCategory(){
        // Compares the exact runtime class, so only DefaultSettingsActivity itself gets its own
        // category; every other class reports SettingsAct.
        if(this.getClass().toString().equalsIgnoreCase(DefaultSettingsActivity.class.toString())) {
            return "DefaultSettingsAct";
        }
        else {
            return "SettingsAct";
        }
    }

    @Override
    protected String getTrackingName() {
        return getTrackingCategory();
    }

    protected boolean shouldShowBack() {
        return false;
    }

    public boolean showSaveAsDefaults() {
        return true;
    }

    public boolean showClockTap() {
        return true;
    }

    public boolean showResetTap() {
        return true;
    }

    @Override
    public void onBackPressed() {

        prefs = getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
        boolean showSwipeForOptions = prefs.getBoolean("ShowSwipeForOptions", true);
        int swipeForOptionsCount = prefs.getInt("SwipeForOptionsCount", 0);
        // The hint needs ShowSwipeForOptions true, SwipeForOptionsCount below 2 and no hint yet in
        // this cycle. Trace: first press shows the hint and sets swipeTutorialCount to 1; the
        // second press resets it to 0 and may finish; if it does not finish, the third press shows
        // the hint again. The counter rises even when the fragment is null, so that press is still
        // consumed.
        if (showSwipeForOptions && swipeForOptionsCount < 2 && swipeTutorialCount < 1) {
            if(settingsFragment!=null) {
                settingsFragment.setSwipeHintVisible(true);
                ScreenTracker.sendEvent(getTrackingCategory(), "ShowSwipeTutorial", "Show");
            }
            swipeTutorialCount++;
        }
        else {
            swipeTutorialCount=0;
            if (isFinishOnPause()) {
                boolean showRateAgain = prefs.getBoolean("ShowAgain", true);
                if (showRateAgain) {
                    showRateNotification();
                }


                // ShowSwipeForOptions is written back to true with a synchronous commit before
                // finishing.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("ShowSwipeForOptions", true);
                editor.commit();
                finish();
            }
        }
    }

    private void showRateNotification() {

        NotificationCompat.Builder builder;
        // From Android O a channel ID is passed, and the notification is posted under the channel
        // with that ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, "SW_CHANNEL");
        } else {
            // If earlier version channel ID is not used
            builder = new NotificationCompat.Builder(this);
        }
        builder.setSmallIcon(getNotificationIcon());
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ic_notifications_background));
        builder.setContentTitle(getResources().getString(R.string.like_Clock));
        builder.setContentText(getResources().getString(R.string.yes_Exclamation));
        builder.setAutoCancel(true);
        builder.setShowWhen(true);
        builder.setColor(getResources().getColor(R.color.notificationColor));
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Intent rateIntent= new Intent(this, SplashRateActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
        // that opens SplashRateActivity.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, rateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification ID 0 makes a later rating notification replace an earlier one.
        notificationManager.notify(0, builder.build());
    }

    public ConfigModel getPromoConfig() {
        return promoConfig;
    }

    @Override
    protected void onConfigLoaded(ConfigModel config) {
        super.onConfigLoaded(config);
        // A promotion-ready config is posted with a true flag and kept; any other config is posted
        // with a false flag and promoConfig is cleared.
        if(ConfigModel.isPromotionReady(config)){
            BusProvider.getBus().post(new ThemeState(true, config));
            promoConfig = config;
        }
        else{
            BusProvider.getBus().post(new ThemeState(false, config));
            promoConfig = null;
        }
    }

    @Override
    protected void onConfigUnavailable() {
        super.onConfigUnavailable();
        // With no config at all, subscribers get a false flag and a null config.
        BusProvider.getBus().post(new ThemeState(false, null));
        promoConfig = null;
    }

    @Override
    void refreshPreview() {
        super.refreshPreview();
        if(settingsFragment != null) {
            settingsFragment.onTabVisible();
        }
    }

    private int getNotificationIcon() {
        return R.drawable.ic_icon_notification;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings2;
    }

    /**
     * Both onResume and onPause test this, so the update check and its cancel stay paired.
     */
    protected boolean isTrackingEnabled() {
        return true;
    }
}
