/* Stand-in for the store's billing library (not served here): the acknowledge parameters. */
package com.android.billingclient.api;

public class b_2 {
    final String token;

    private b_2(String token) {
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

        public b_2 a() {
            return new b_2(token);
        }
    }
}
