/*
 * Reports when the app has stayed paused for five seconds by calling every registered listener's
 * onTimeout. onPause schedules a delayed task on the executor and stores its future in
 * pendingTask. onResume cancels that future and clears it, so a timeout fires only when no resume
 * follows within the delay. The paused flag starts as true, so onPause does nothing until the
 * first onResume.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

class BackgroundDetector {
    private final ScheduledExecutorService executor;
    private final List<BackgroundListener> listeners = new ArrayList<>();

    private volatile boolean enabled = true;
    final AtomicReference<ScheduledFuture<?>> pendingTask = new AtomicReference<>();

    boolean paused = true;

    public interface BackgroundListener {

        void onTimeout();
    }

    public BackgroundDetector(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void notifyListeners() {
        for (BackgroundListener listener : listeners) {
            listener.onTimeout();
        }
    }

    public void addListener(BackgroundListener listener) {
        listeners.add(listener);
    }

    public void onResume() {
        paused = false;

        // we cancel the timeout event
        final ScheduledFuture<?> existingTask = pendingTask.getAndSet(null);
        if (existingTask != null) {
            existingTask.cancel(false);
        }
    }

    public void onPause() {
        // A pause is ignored while disabled or while already paused, so repeated pauses do not
        // start extra timers.
        if (!enabled || paused) {
            return;
        }

        paused = true;

        try {
            pendingTask.compareAndSet(
                    null,
                    executor.schedule(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The reference is cleared before listeners run, so a later
                                    // onResume finds no task to cancel.
                                    pendingTask.set(null);
                                    BackgroundDetector.this.notifyListeners();
                                }
                            },
                            5000,
                            TimeUnit.MILLISECONDS));
        } catch (RejectedExecutionException e) {
            // If the executor rejects the task, for example after shutdown, the failure is logged.
            // The detector stays paused and no timer is running.
            SdkHost.getLogger()
                    .log(
                            "Answers",
                            "Failed to schedule background detector",
                            e);
        }
    }
}
