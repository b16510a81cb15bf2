package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A {@link Produce} method bound to the object it was found on. Two producers are equal when they
 * call the same method on the same object.
 */
class EventProducer {
    private final Object target;
    private final Method method;

    EventProducer(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    Object produceEvent() throws InvocationTargetException {
        try {
            return method.invoke(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EventProducer)) {
            return false;
        }
        EventProducer other = (EventProducer) o;
        return target == other.target && method.equals(other.method);
    }

    @Override
    public int hashCode() {
        return 31 * method.hashCode() + System.identityHashCode(target);
    }

    @Override
    public String toString() {
        return "[EventProducer " + method + "]";
    }
}
