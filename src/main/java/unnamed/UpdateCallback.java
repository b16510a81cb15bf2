/*
 * Receives each tick UpdateScheduler posts on the main thread.
 */
package unnamed;

public interface UpdateCallback {
    void onTick();
}
