// Stand-in for the crash-report SDK's host: its logger writes to the Android log.
package unnamed;

import android.util.Log;

class SdkHost {
    private static final Logger LOGGER = new Logger();

    static Logger getLogger() {
        return LOGGER;
    }

    static class Logger {
        void log(String tag, String message, Throwable error) {
            Log.e(tag, message, error);
        }
    }
}
