package server;

/**
 * Serves the cart pricing POST /v2/order/items with Orders.pricing for the booking tests: issue
 * 13's Shops registers the route in the server; once it has, this one is never reached.
 */
public final class CartPricing {
    private CartPricing() {
    }

    public static void serve(StandInServer s) {
        s.route("POST", "/v2/order/items", r -> Orders.pricing(s, r));
    }
}
