/*
 * Wraps the base bus's register and unregister so any Exception they throw is discarded and never
 * reaches the caller.
 */
package unnamed;

public class SafeEventBus extends EventBus {
    @Override
    public void register(Object who) {
        try {
            super.register(who);
        } catch (Exception ex) {
            // catch all
        }
    }

    @Override
    public void unregister(Object who){
        try {
            super.unregister(who);
        } catch(Exception ex) {
            // catch all
        }
    }
}
