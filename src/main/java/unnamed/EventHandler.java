package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A {@link Subscribe} method bound to the object it was found on. Two handlers are equal when they
 * call the same method on the same object.
 */
class EventHandler {
    private final Object target;
    private final Method method;

    EventHandler(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    void handleEvent(Object event) throws InvocationTargetException {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventHandler)) {
            return false;
        }
        EventHandler other = (EventHandler) o;
        return target == other.target && method.equals(other.method);
    }

    @Override
    public int hashCode() {
        return 31 * method.hashCode() + System.identityHashCode(target);
    }

    @Override
    public String toString() {
        return "[EventHandler " + method + "]";
    }
}
