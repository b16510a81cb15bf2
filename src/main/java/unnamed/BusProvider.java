/*
 * Hands out one SafeEventBus, created at class load and shared by every caller.
 */
package unnamed;

public class BusProvider {
    private static final SafeEventBus bus = new SafeEventBus();

    public static SafeEventBus getBus() {
        return bus;
    }
}
