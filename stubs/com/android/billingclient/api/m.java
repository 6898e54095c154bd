/* Stand-in for the store's billing library (not served here): the product details listener. */
package com.android.billingclient.api;

import java.util.List;

public interface m {
    void onSkuDetailsResponse(h result, List<SkuDetails> details);
}
