/* Stand-in for the store's billing library (not served here): the acknowledge listener. */
package com.android.billingclient.api;

public interface c_2 {
    void onAcknowledgePurchaseResponse(h result);
}
