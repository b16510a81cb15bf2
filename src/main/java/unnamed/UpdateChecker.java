/*
 * Checks a server once a day for a newer app version and, if one exists, shows a dialog that
 * offers to update. A single shared instance holds the current request and the activity, which is
 * used for preferences and for the dialog. check starts a request unless today's date is already
 * stored; the listener shows the dialog when a response reports an update. Either dialog button
 * saves today's date, which stops further checks for that day. cancel drops the request and the
 * activity, and a response that arrives after that is ignored.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalriria.interfaces.JalriRiaAPI;
import com.lormenix.fluffybunnyclockwidget.R;

/**
 * UpdateChecker是单例。用户处理过更新对话框后，当天不再检查。
 * 需要跟踪活动，以便能够取消网络请求。
 */
@SuppressWarnings("unchecked")
public class UpdateChecker {
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private static UpdateChecker INSTANCE = new UpdateChecker();

    private final String PREFS_NAME = "update_checker";
    private final String KEY_CHECK_DAY = "check_day";

    private UpdateRequest updateRequest;
    /**
     * Held between check and the response so the dialog can be shown; cancel sets it to null to
     * release the activity.
     */
    private Activity activity;

    private UpdateChecker() {
    }

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    public void check(Activity activity) {
        // Must be set before wasCheckedToday, which reads preferences through this activity.
        this.activity = activity;

        if (wasCheckedToday()) {
            return;
        }
        // Cancelling the earlier request leaves at most one request in flight.
        if (updateRequest != null) {
            updateRequest.cancel();
        }

        updateRequest = new UpdateRequest(activity)
                .setFormat(ResponseFormat.JSON)
                .setUrl(JalriRiaService.getServerUrl() + JalriRiaAPI.UPDATE_CHECK_ENDPOINT)
                .setListener(updateListener);
        updateRequest.start();
    }

    /**
     * After this, updateRequest and activity are null, so a response already in transit returns
     * early in onResponse.
     */
    public void cancel() {
        if (updateRequest != null) {
            updateRequest.cancel();
            updateRequest = null;
        }
        activity = null;
    }

    private void saveCheckDay() {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Stores the day as the string from AppUtils.getToday; commit writes synchronously.
        editor.putString(KEY_CHECK_DAY, AppUtils.getToday());
        editor.commit();
    }

    private boolean wasCheckedToday() {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String checkDay = settings.getString(KEY_CHECK_DAY, "");
        // True only for an exact match with today's string; since the day is saved only when a
        // dialog button is tapped, other days trigger a new request on each call.
        if (checkDay.equals(AppUtils.getToday())) {
            return true;
        }

        return false;
    }

    private UpdateRequest.UpdateListener updateListener = new UpdateRequest.UpdateListener() {
        @Override
        public void onError(UpdateError error) {
        }

        @Override
        public void onResponse(UpdateResponse response, Boolean hasUpdate) {
            // hasUpdate is a Boolean that is unboxed here, and cancel makes the two null checks
            // stop the dialog.
            if (!hasUpdate || updateRequest == null || activity == null) {
                return;
            }

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_update);
            // Not cancelable, so the user must press one of the two buttons, and both of them save
            // the check day.
            dialog.setCancelable(false);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());

            if (TabletUtils.isTablet(activity)) {
                // Tablets get a fixed 400 dp width; other devices use the full window width.
                lp.width = AppUtils.dpToPx(activity, 400);
            } else {
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            }

            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            TextView message = (TextView) dialog.findViewById(R.id.message);
            message.setText(activity.getString(R.string.update_message));

            TextView details = (TextView) dialog.findViewById(R.id.update_details);
            // The version from the response fills the placeholder in the update_details string,
            // which is then shown as HTML.
            String html = String.format(
                    activity.getString(R.string.update_details),
                    response.getVersion());
            details.setText(Html.fromHtml(html));

            LinearLayout buttonNo = (LinearLayout) dialog.findViewById(R.id.buttonNo);
            buttonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss errors are swallowed so the day is still saved and the event still
                    // sent.
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        // Ignore dialog exceptions.
                    }
                    saveCheckDay();
                    ScreenTracker.sendEvent("General", "ShowUpdateDialog", "Cancel");
                }
            });

            LinearLayout buttonYes = (LinearLayout) dialog.findViewById(R.id.buttonYes);
            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        // Ignore dialog exceptions.
                    }
                    saveCheckDay();
                    // Uses the stored activity, which is still set here because the dialog can
                    // only exist while check has been called and cancel has not.
                    AppUtils.openPlayStore(activity, activity.getPackageName());
                    ScreenTracker.sendEvent("General", "ShowUpdateDialog", "Update");
                }
            });

            dialog.show();
        }
    };
}
