/*
 * Connects the home screen widgets to the app. Updates are forwarded to SWApplication; deletions
 * drop each widget's colors, then stop the update service and receivers once no widgets remain.
 * Static helpers turn a tap action into the intent or PendingIntent attached to a widget: activity
 * intents for actions 0 and 1, a package-scoped broadcast for 3, and no PendingIntent for 2 and 4.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.AlarmClock;

import unnamed.AppSettings;
import unnamed.ClockColorManager;
import unnamed.WidgetRefList;

public class SWAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Every update goes through SWApplication.requestUpdate, with the ids wrapped in a
		// WidgetRefList.
		SWApplication.requestUpdate(WidgetRefList.fromIds(appWidgetIds, context), null);
	}

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            ClockColorManager.getInstance(context).delete(appWidgetId);
        }

        // Reloaded after the colors are removed; if it is empty, the service and receivers stop,
        // otherwise the second hand timer is recomputed for the widgets that remain.
        WidgetRefList widgetRefList = WidgetRefList.loadAll(context);
        if (widgetRefList.isEmpty()) {
            SWApplication.stopUpdateService();
            SWApplication.unregisterReceivers();
        } else {
            SWApplication.updateSecondHandTimer(widgetRefList);
        }
    }

	// tapAction: 0 = settings screen, 1 = wallpaper screen, 3 = tap broadcast
	public static Intent createConfigIntent(Context context, int widgetId, String gridSize, int tapAction) {

        // Stays null for any tap action other than 0 and 1, which leads to a null result unless
        // the action is 3.
        Class mainActivity = null;

        if (tapAction == 1) {
            mainActivity = SplashWallpaperActivity.class;

        } else if (tapAction == 0) {
            mainActivity = SplashSettingsActivity.class;
        }

        if (tapAction == 3) {
            return createTapIntent();

        } else if (mainActivity == null) {
            return null;
        } else {

            Intent intent = new Intent(context, mainActivity);
            // Putting the widget id in the data URI makes intents for different widgets unequal
            // under Intent.filterEquals, so their PendingIntents do not replace each other even
            // though the request code is always 0.
            intent.setData(Uri.withAppendedPath(Uri.parse("com.lormenix.fluffybunnyclockwidget://widget/id/"),
                    String.valueOf(widgetId)));
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intent.putExtra("EXTRA_WIDGET_TYPE", gridSize);

            if (tapAction == 1) {
                // The wallpaper screen also gets a settings button; neither screen shows a back
                // button when opened from a widget.
                intent.putExtra("ShowBackButton", false);
                intent.putExtra("ShowSettingsButton", true);
            } else if (tapAction == 0) {
                intent.putExtra("ShowBackButton", false);
            }

            return intent;
        }
	}

	public static PendingIntent createPendingIntent(Context context, AppSettings settings) {
		return createPendingIntent(context, settings, settings.getTapAction());
	}
	
	public static PendingIntent createPendingIntent(Context context, AppSettings settings, int tapAction) {

        // For example, tapAction 2 returns null here; its PendingIntent comes from
        // createBigButtonIntent instead.
        if (tapAction == 2 ||
                tapAction == 4) {
            return null;
        }

        Intent intent = createConfigIntent(context, settings.getWidgetId(), settings.getGridSize(), tapAction);

		if (tapAction == 3) {
			// Action 3 is a broadcast intent, so it must be wrapped with getBroadcast;
			// FLAG_UPDATE_CURRENT updates the extras of an existing matching PendingIntent.
			return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
        	return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
	}

	// Tap action 2: the big button opens the clock app.
	public static PendingIntent createBigButtonIntent(Context context, AppSettings settings, int requestCode) {
		// The intent holds no widget data, so requestCode is what keeps separate PendingIntents
		// apart.
		return PendingIntent.getActivity(context, requestCode, new Intent(AlarmClock.ACTION_SHOW_ALARMS), PendingIntent.FLAG_IMMUTABLE);
	}

	private static Intent createTapIntent()
	{
		Intent tapIntent = new Intent();
		tapIntent.setAction("com.lormenix.fluffybunnyclockwidget.ACTION_TAP");
		// setPackage restricts delivery to receivers in this app.
		tapIntent.setPackage("com.lormenix.fluffybunnyclockwidget");

		return tapIntent;
	}	
}
