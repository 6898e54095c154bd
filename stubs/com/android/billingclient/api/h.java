/* Stand-in for the store's billing library (not served here): the billing result, a response code. */
package com.android.billingclient.api;

public class h {
    private final int code;

    h(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
