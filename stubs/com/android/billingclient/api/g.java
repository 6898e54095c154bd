/* Stand-in for the store's billing library (not served here): the buy flow parameters. */
package com.android.billingclient.api;

public class g {
    final SkuDetails details;

    private g(SkuDetails details) {
        this.details = details;
    }

    public static a_2 b() {
        return new a_2();
    }

    public static class a_2 {
        private SkuDetails details;

        public void d(SkuDetails skuDetails) {
            details = skuDetails;
        }

        /** The account id; the store keeps it for fraud checks, the stand-in has no use for it. */
        public void b(String obfuscatedAccountId) {
        }

        /** The profile id; as the account id. */
        public void c(String obfuscatedProfileId) {
        }

        public g a() {
            return new g(details);
        }
    }
}
