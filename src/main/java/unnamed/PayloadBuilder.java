package unnamed;

/**
 * Base for event types that carry an {@link EventPayload}.
 *
 * @param <T> Child type
 */
public abstract class PayloadBuilder<T extends PayloadBuilder> {
    EventPayload payload;
}
