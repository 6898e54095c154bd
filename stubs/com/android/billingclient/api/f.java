/* Stand-in for the store's billing library (not served here): the connection listener. */
package com.android.billingclient.api;

public interface f {
    void onBillingSetupFinished(h result);

    void onBillingServiceDisconnected();
}
