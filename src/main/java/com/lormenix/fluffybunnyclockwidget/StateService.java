/*
 * Records in the SERVICE_RUNING preferences whether this service is running: true in onCreate and
 * false in onDestroy. The key is the runtime class's canonical name, so each subclass gets its own
 * entry. Binding is not supported, since onBind returns null.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.general.utils.android.VerboseService;

/**
 * Set the service running value to true when service is started and false
 * when it's destroyed
 */
public class StateService extends VerboseService {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setServiceRunning(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setServiceRunning(false);
    }

    public void setServiceRunning(boolean running) {
        String serviceName = getClass().getCanonicalName();
        SharedPreferences prefs = getSharedPreferences("SERVICE_RUNING", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(serviceName, running);
        // commit writes synchronously, so the flag is stored before the lifecycle method returns.
        editor.commit();
    }
}
