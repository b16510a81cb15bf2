/*
 * Handles the widget's tap broadcast and ignores any other action. It hands over to
 * AlarmClockPromo, whose fallback runnable logs an event and opens the system alarm screen.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.AlarmClock;

import unnamed.AlarmClockPromo;
import unnamed.ScreenTracker;

public class SWAlarmTapReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		String action = intent.getAction();
		
		// Matches the action string that SWAppWidgetProvider.createTapIntent sets.
		if (!action.equals("com.lormenix.fluffybunnyclockwidget.ACTION_TAP")) {
			return;
		}

        AlarmClockPromo.showWithFallback(context, "WidgetOnScreen", new Runnable() {

            @Override
            public void run() {

                ScreenTracker.sendEvent("WidgetOnScreen", "OpenSystemAlarm", null);

                Intent intent;
                // ACTION_SHOW_ALARMS is only available from KitKat, so older releases open the
                // set-alarm screen instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(AlarmClock.ACTION_SET_ALARM);
                } else {
                    intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                }
                // NEW_TASK is needed because the context comes from a receiver, not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        });
	}
}
