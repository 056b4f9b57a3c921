// Stand-in for the app store's billing service (Google Play in-app billing), which cannot be
// reached here. It answers whether the user has paid for a product: no purchase can be made here,
// so nothing is paid.
package billing;

import java.util.HashSet;
import java.util.Set;

public class BillingService {

    private static final Set<String> paid = new HashSet<String>();

    public static boolean isPaid(String productId) {
        return paid.contains(productId);
    }
}
