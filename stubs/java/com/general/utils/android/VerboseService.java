// Stand-in for the utility library's service base, which can't be had here: it logs its life cycle.
package com.general.utils.android;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

public abstract class VerboseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(getClass().getSimpleName(), "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(getClass().getSimpleName(), "onStartCommand " + intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.v(getClass().getSimpleName(), "onDestroy");
        super.onDestroy();
    }
}
