/*
 * Keeps handler sets and single producers in maps keyed by event class, filled and emptied through
 * what HandlerFinder finds on each object. A producer's value reaches a subscriber at registration
 * time, and is dropped when null. A post goes straight to each matching handler. Failures in
 * handlers or producers come back as RuntimeException carrying the original cause.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Delivers each posted event to the {@link Subscribe} methods of the registered objects whose
 * parameter type is the event's class or one of its superclasses. A registered {@link Produce}
 * method's value is handed to every subscriber of its type when that subscriber is registered.
 * Every call must come from the main thread.
 */
public class EventBus {
    private final ThreadEnforcer enforcer = ThreadEnforcer.MAIN;
    private final HandlerFinder handlerFinder = HandlerFinder.DEFAULT;

    private final Map<Class<?>, Set<EventHandler>> handlersByType = new HashMap<>();
    /**
     * Holds at most one producer per type; a later register with a producer of the same type
     * silently replaces the earlier one.
     */
    private final Map<Class<?>, EventProducer> producersByType = new HashMap<>();

    public void register(Object object) {
        enforcer.enforce(this);

        // Producers are recorded before subscribers are added, so an object that both produces and
        // subscribes to a type receives its own produced value exactly once.
        for (Map.Entry<Class<?>, EventProducer> entry : handlerFinder.findProducers(object).entrySet()) {
            producersByType.put(entry.getKey(), entry.getValue());
            Set<EventHandler> handlers = handlersByType.get(entry.getKey());
            if (handlers != null) {
                for (EventHandler handler : handlers) {
                    dispatchProduced(entry.getValue(), handler);
                }
            }
        }

        for (Map.Entry<Class<?>, Set<EventHandler>> entry : handlerFinder.findSubscribers(object).entrySet()) {
            Set<EventHandler> handlers = handlersByType.get(entry.getKey());
            if (handlers == null) {
                handlers = new CopyOnWriteArraySet<>();
                handlersByType.put(entry.getKey(), handlers);
            }
            EventProducer producer = producersByType.get(entry.getKey());
            for (EventHandler handler : entry.getValue()) {
                // an object registered twice keeps one handler per method and gets no second produced event
                if (handlers.add(handler) && producer != null) {
                    dispatchProduced(producer, handler);
                }
            }
        }
    }

    public void unregister(Object object) {
        enforcer.enforce(this);

        for (Map.Entry<Class<?>, EventProducer> entry : handlerFinder.findProducers(object).entrySet()) {
            // Removes the producer only if it is still the one registered for the type, so
            // unregistering an object whose producer was replaced leaves the newer one in place.
            if (entry.getValue().equals(producersByType.get(entry.getKey()))) {
                producersByType.remove(entry.getKey());
            }
        }

        for (Map.Entry<Class<?>, Set<EventHandler>> entry : handlerFinder.findSubscribers(object).entrySet()) {
            Set<EventHandler> handlers = handlersByType.get(entry.getKey());
            if (handlers != null) {
                // An emptied set stays in the map, so later posts of that type simply find no
                // handlers.
                handlers.removeAll(entry.getValue());
            }
        }
    }

    public void post(Object event) {
        enforcer.enforce(this);

        // Only the superclass chain is walked, not interfaces. For a class Sub extending Base, Sub
        // handlers run first, then Base handlers, then Object handlers.
        for (Class<?> type = event.getClass(); type != null; type = type.getSuperclass()) {
            Set<EventHandler> handlers = handlersByType.get(type);
            if (handlers != null) {
                // CopyOnWriteArraySet iterates over a snapshot, so a handler that registers or
                // unregisters during a post does not disturb this loop. The change applies from
                // the next post.
                for (EventHandler handler : handlers) {
                    dispatch(event, handler);
                }
            }
        }
    }

    private void dispatchProduced(EventProducer producer, EventHandler handler) {
        Object event;
        try {
            event = producer.produceEvent();
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Producer " + producer + " threw an exception", e.getCause());
        }
        if (event != null) {
            dispatch(event, handler);
        }
    }

    private void dispatch(Object event, EventHandler handler) {
        try {
            handler.handleEvent(event);
        } catch (InvocationTargetException e) {
            // The wrapped exception escapes post, so handlers not yet reached for this event are
            // skipped.
            throw new RuntimeException("Could not dispatch event " + event.getClass() + " to handler " + handler, e.getCause());
        }
    }
}
