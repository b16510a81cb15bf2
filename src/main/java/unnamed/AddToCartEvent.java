package unnamed;

import java.math.BigDecimal;

/**
 * Use this event when a user adds an item to their shopping cart.
 */
public class AddToCartEvent extends AnalyticsEvent<AddToCartEvent> {

    static final BigDecimal ONE_MILLION = BigDecimal.valueOf(1000000L);

    @Override
    String getEventType() {
        return "addToCart";
    }
}
