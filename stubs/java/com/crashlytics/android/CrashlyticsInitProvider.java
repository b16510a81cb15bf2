// Stand-in for the crash-report SDK's init provider: only its enabled-check hook is used.
package com.crashlytics.android;

import android.content.Context;

public class CrashlyticsInitProvider {

    public interface EnabledCheckStrategy {
        boolean isCrashlyticsEnabled(Context context);
    }
}
