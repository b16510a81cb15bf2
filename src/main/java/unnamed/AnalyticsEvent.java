package unnamed;

/**
 * Base for events that carry an {@link EventPayload} and name their event type.
 *
 * @param <T> Child type
 */
public abstract class AnalyticsEvent<T extends AnalyticsEvent> extends PayloadBuilder<T> {
    abstract String getEventType();
}
