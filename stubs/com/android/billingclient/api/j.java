/* Stand-in for the store's billing library (not served here): the consume listener. */
package com.android.billingclient.api;

public interface j {
    void onConsumeResponse(h result, String purchaseToken);
}
