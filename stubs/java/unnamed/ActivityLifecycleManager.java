// Stand-in for the crash-report SDK's activity lifecycle manager: only its callback type is used.
package unnamed;

import android.app.Application;

class ActivityLifecycleManager {

    public abstract static class Callbacks implements Application.ActivityLifecycleCallbacks {
    }
}
