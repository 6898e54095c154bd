/* Stand-in for the store's billing library (not served here): the purchases-updated listener. */
package com.android.billingclient.api;

import java.util.List;

public interface k {
    void onPurchasesUpdated(h result, List<Purchase> purchases);
}
