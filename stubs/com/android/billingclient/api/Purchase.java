/* Stand-in for the store's billing library (not served here): a purchase, always in state 1 (purchased). */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private static int made;

    private final List<String> skus;
    final String type;
    private final String token;
    private final String orderId;
    boolean acknowledged;

    Purchase(SkuDetails details) {
        made++;
        skus = Collections.singletonList(details.getSku());
        type = details.type;
        token = "token-" + made;
        orderId = "order-" + made;
    }

    public List<String> getSkus() {
        return skus;
    }

    public String getPurchaseToken() {
        return token;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        return 1;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** The result of a purchases query. */
    public static class a_2 {
        private final int code;
        private final List<Purchase> purchases;

        a_2(int code, List<Purchase> purchases) {
            this.code = code;
            this.purchases = purchases;
        }

        public int c() {
            return code;
        }

        public List<Purchase> b() {
            return purchases;
        }
    }
}
