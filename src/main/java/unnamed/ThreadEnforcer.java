/*
 * Checks the calling thread before event bus access. ANY accepts every thread, while MAIN throws
 * IllegalStateException unless the caller runs on the main looper's thread.
 */
package unnamed;

import android.os.Looper;

public interface ThreadEnforcer {
    ThreadEnforcer ANY = new ThreadEnforcer() {
        @Override
        public void enforce(EventBus bus) {

        }
    };
    ThreadEnforcer MAIN = new ThreadEnforcer() {
        @Override
        public void enforce(EventBus bus) {
            // A thread with no looper gets null here, which differs from the main looper, so MAIN
            // throws for it too.
            if(Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Event bus " + bus + " accessed from non-main thread " + Looper.myLooper());
            }
        }
    };

    void enforce(EventBus bus);
}
