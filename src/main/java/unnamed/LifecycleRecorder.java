/*
 * Turns activity lifecycle callbacks into START, RESUME, PAUSE and STOP session events. It also
 * passes resume and pause to the background detector, so a long enough pause raises a timeout.
 * Create, save-state and destroy callbacks are ignored.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

class LifecycleRecorder extends ActivityLifecycleManager.Callbacks {
    private final SessionEventRecorder analytics;
    private final BackgroundDetector backgroundDetector;

    public LifecycleRecorder(SessionEventRecorder analytics, BackgroundDetector backgroundDetector) {
        this.analytics = analytics;
        this.backgroundDetector = backgroundDetector;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        //no-op
    }

    @Override
    public void onActivityStarted(Activity activity) {
        analytics.onLifecycle(activity, SessionLifecycle.LifecycleEvent.START);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        //no-op
    }

    @Override
    public void onActivityResumed(Activity activity) {
        analytics.onLifecycle(activity, SessionLifecycle.LifecycleEvent.RESUME);

        // After RESUME is recorded, the detector cancels any background timeout that the previous
        // pause started.
        backgroundDetector.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        analytics.onLifecycle(activity, SessionLifecycle.LifecycleEvent.PAUSE);

        // The detector starts its five-second timer only if it is enabled and was not already
        // paused.
        backgroundDetector.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        analytics.onLifecycle(activity, SessionLifecycle.LifecycleEvent.STOP);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //no-op
    }
}
