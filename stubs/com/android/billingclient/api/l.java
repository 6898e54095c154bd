/* Stand-in for the store's billing library (not served here): the product details query parameters. */
package com.android.billingclient.api;

import java.util.List;

public class l {
    final List<String> skus;
    final String type;

    private l(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private List<String> skus;
        private String type;

        public void b(List<String> skuList) {
            skus = skuList;
        }

        public void c(String skuType) {
            type = skuType;
        }

        public l a() {
            return new l(skus, type);
        }
    }
}
