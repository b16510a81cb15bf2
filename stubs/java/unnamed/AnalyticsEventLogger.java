// Stand-in for the crash-report SDK's analytics event logger: logs a named event with its parameters.
package unnamed;

import android.os.Bundle;

public interface AnalyticsEventLogger {
    void logEvent(String name, Bundle params);

    void logEvent(String origin, String name, Bundle params);
}
