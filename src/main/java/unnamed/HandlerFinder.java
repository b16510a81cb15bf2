/*
 * Decides how producer and subscriber methods are found on a listener object. DEFAULT hands both
 * lookups to HandlerScanner, giving one producer per event type and a set of handlers per type.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

interface HandlerFinder {
    HandlerFinder DEFAULT = new HandlerFinder() {
        @Override
        public Map<Class<?>, EventProducer> findProducers(Object listener) {
            return HandlerScanner.scanProducers(listener);
        }

        @Override
        public Map<Class<?>, Set<EventHandler>> findSubscribers(Object listener) {
            return HandlerScanner.scanSubscribers(listener);
        }
    };

    Map<Class<?>, EventProducer> findProducers(Object listener);
    Map<Class<?>, Set<EventHandler>> findSubscribers(Object listener);
}
