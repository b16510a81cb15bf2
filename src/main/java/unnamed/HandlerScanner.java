package unnamed;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Finds the {@link Produce} and {@link Subscribe} methods declared by a listener's class, keyed by
 * the event type they produce or take.
 */
final class HandlerScanner {

    static Map<Class<?>, EventProducer> scanProducers(Object listener) {
        Map<Class<?>, EventProducer> producers = new HashMap<>();
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Produce.class) && !method.isBridge()) {
                // listeners may be non-public classes, such as inner classes of fragments
                method.setAccessible(true);
                producers.put(method.getReturnType(), new EventProducer(listener, method));
            }
        }
        return producers;
    }

    static Map<Class<?>, Set<EventHandler>> scanSubscribers(Object listener) {
        Map<Class<?>, Set<EventHandler>> handlers = new HashMap<>();
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && !method.isBridge()) {
                method.setAccessible(true);
                Class<?> type = method.getParameterTypes()[0];
                Set<EventHandler> typeHandlers = handlers.get(type);
                if (typeHandlers == null) {
                    typeHandlers = new HashSet<>();
                    handlers.put(type, typeHandlers);
                }
                typeHandlers.add(new EventHandler(listener, method));
            }
        }
        return handlers;
    }
}
