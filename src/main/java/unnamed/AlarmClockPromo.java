/*
 * Either opens an installed separate alarm clock app or shows a dialog inviting the user to
 * install it from the Play Store. The number of times the dialog is shown is capped at five by a
 * counter in shared preferences. Each static entry point builds a throwaway instance, checks for
 * the installed app first, and then consults that counter. showDialog raises the counter before
 * building the dialog. Both of the dialog's buttons log a tracking event and dismiss it, and only
 * the close button runs the optional dismiss action.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class AlarmClockPromo {
    private Context context;
    private Dialog dialog;

    /**
     * Run when the user closes the dialog, or run directly by showWithFallback when the promo is
     * not shown. It is null when the instance comes from show, so in that case the close button
     * skips it.
     */
    private Runnable dismissAction;
    private String screenName;

    /**
     * Does nothing when the app is already installed or the display limit is reached; unlike
     * showWithFallback, it never launches the app.
     */
    public static void show(Context context, String screenName) {
        AlarmClockPromo thisPromo = new AlarmClockPromo(context, screenName, null);

        if (thisPromo.isAlarmClockInstalled()) return;

        if (thisPromo.shouldShowPromo()) {
            thisPromo.showDialog();
        }
    }

    /**
     * Has three outcomes: launch the installed app, show the promo, or run dismissAction at once.
     * dismissAction must be non-null for the last path.
     */
    public static void showWithFallback(Context context, String screenName, Runnable dismissAction) {
        AlarmClockPromo thisPromo = new AlarmClockPromo(context, screenName, dismissAction);

        if (thisPromo.isAlarmClockInstalled()) {
            thisPromo.launchAlarmClock();
        } else {
            if (thisPromo.shouldShowPromo()) {
                thisPromo.showDialog();
            } else {
                dismissAction.run();
            }
        }
    }

    public AlarmClockPromo(Context context, String screenName, Runnable dismissAction) {
        this.context = context;
        this.screenName = screenName;
        this.dismissAction = dismissAction;
    }

    private boolean isAlarmClockInstalled() {
        return AppUtils.isPackageInstalled(context, "com.limitlessapps.alarmclock");
    }

    private void launchAlarmClock() {
        ScreenTracker.sendEvent(screenName, "OpenAlarmClock", null);
        Intent intent = new Intent();
        intent.setClassName("com.limitlessapps.alarmclock", "com.limitlessapps.alarmclock.MainActivity");
        // Needed because context may be any Context rather than an Activity, and starting an
        // activity from outside one requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private boolean shouldShowPromo() {
        // A Dialog must be attached to an Activity window, so application or service contexts
        // never get the promo.
        if (!(context instanceof Activity)) {
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
        int countOfPresenting = sp.getInt("prefs_alarmclock_connector_presenting", 0);

        // The counter starts at 0 and showDialog adds one per display, so values 0 through 4 pass:
        // at most five displays.
        return countOfPresenting < 5;
    }

    private void showDialog() {
        SharedPreferences sp = context.getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
        // The display is counted here, before the dialog is built, so it is recorded even when the
        // guard below skips building.
        int countOfPresenting = sp.getInt("prefs_alarmclock_connector_presenting", 0) + 1;
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("prefs_alarmclock_connector_presenting", countOfPresenting);
        // commit writes synchronously, so the next shouldShowPromo call already sees the new
        // count.
        editor.commit();

        ScreenTracker.sendEvent(screenName, "AlarmClockDialog", "Show");

        // Skips building a second dialog while this instance's dialog is still on screen.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_ads);
            // Not cancelable, so back presses and outside taps are ignored and only the install
            // and close buttons end it.
            dialog.setCancelable(false);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            params.copyFrom(window.getAttributes());
            // Tablets get a fixed width of 400 dp converted to pixels; phones span the full width.
            if (TabletUtils.isTablet(context)) {
                params.width = AppUtils.dpToPx(context, 400);
            } else {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            bindDialogButtons();

            dialog.show();
        }
    }

    private void bindDialogButtons() {
        TextView dialTitle = dialog.findViewById(R.id.tvDialListTitle);
        TextView dialogDescription = dialog.findViewById(R.id.tvDialogDescription);
        TextView btnInstall = dialog.findViewById(R.id.btnInstall);

        dialTitle.setText(context.getString(R.string.alarmclock_dialog_title));
        dialogDescription.setText(Html.fromHtml(context.getString(R.string.install_alarm_clock_description)));

        // The install path logs, opens the store listing with the package name and the web link
        // string, and dismisses the dialog without running dismissAction.
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenTracker.sendEvent(screenName, "AlarmClockDialog", "Install");
                AppUtils.openPlayStore(context, "com.limitlessapps.alarmclock", context.getString(R.string.play_link_alarmclock_web));
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // dismiss failures are ignored
                }
            }
        });

        ImageView btnCancel = dialog.findViewById(R.id.ivClose);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenTracker.sendEvent(screenName, "AlarmClockDialog", "NoThanks");
                if (dismissAction != null) {
                    dismissAction.run();
                }

                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    // dismiss failures are ignored
                }
            }
        });
    }
}
