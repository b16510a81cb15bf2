/*
 * Picks landscape for tablets and portrait for other devices, going by the boolean resource
 * is_tablet.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

/**
 *
 * 平板电脑的工具
 */
@SuppressWarnings("unused")
public class TabletUtils {

    public static void lockOrientation(Activity activity) {
        if (isTablet(activity)) {
            // Fixes the orientation for this activity only, so each activity must call this
            // itself.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static boolean isTablet(Context context) {
        // The value comes from the resource set matching the current device configuration, so
        // classification follows the resource qualifiers.
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            return true;
        }

        return false;
    }
}
