package server;

/**
 * Serves the two routes of issue 13's Shops that the booking tests need, with Orders' helpers:
 * the cart pricing POST /v2/order/items and a beautician's day GET /v2/beauticians/{id}/schedule.
 * Once Shops registers them in the server, these are never reached.
 */
public final class ShopsRoutes {
    private ShopsRoutes() {
    }

    public static void serve(StandInServer s) {
        s.route("POST", "/v2/order/items", r -> Orders.pricing(s, r));
        s.route("GET", "/v2/beauticians/{id}/schedule", r -> Orders.schedule(s, r));
    }
}
