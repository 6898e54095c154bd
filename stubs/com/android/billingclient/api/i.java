/* Stand-in for the store's billing library (not served here): the consume parameters. */
package com.android.billingclient.api;

public class i {
    final String token;

    private i(String token) {
        this.token = token;
    }

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private String token;

        public void b(String purchaseToken) {
            token = purchaseToken;
        }

        public i a() {
            return new i(token);
        }
    }
}
