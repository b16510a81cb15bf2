/*
 * Keeps one tick runnable on a main-looper Handler: start posts it, each run reposts it before
 * calling the callback, and stop clears the flag and removes any pending post. The running flag
 * makes a second start do nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls its callback on the main thread at every whole second while started.
 */
public class UpdateScheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UpdateCallback callback;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            scheduleNext();
            if (callback != null) {
                callback.onTick();
            }
        }
    };

    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        scheduleNext();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void scheduleNext() {
        // Delay to the next whole second of the wall clock: at a reading ending in 678 ms it waits
        // 322.
        handler.postDelayed(tick, 1000 - System.currentTimeMillis() % 1000);
    }
}
