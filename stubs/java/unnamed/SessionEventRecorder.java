// Stand-in for the crash-report SDK's session analytics: keeps the lifecycle events it is given, sends nothing.
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

class SessionEventRecorder {
    final List<SessionLifecycle.LifecycleEvent> events = new ArrayList<>();

    void onLifecycle(Activity activity, SessionLifecycle.LifecycleEvent event) {
        events.add(event);
    }
}
