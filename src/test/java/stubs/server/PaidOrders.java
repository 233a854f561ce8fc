package stubs.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Test code only: the billing stand-in answers unpaid, so a test that means a user who paid in the
 * wallet app marks the orders made so far as paid here.
 */
public final class PaidOrders {

    private PaidOrders() {
    }

    /** Pays every order the server has made; returns how many there were. */
    public static int payAll(StubServer server) {
        for (RouteGroup group : server.api().routeGroups) {
            if (group instanceof AccountRoutes) {
                List<String> orders = new ArrayList<>(((AccountRoutes) group).orders());
                orders.forEach(((AccountRoutes) group)::pay);
                return orders.size();
            }
        }
        return 0;
    }
}
