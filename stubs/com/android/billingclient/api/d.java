/*
 * Stand-in for the store's billing library (not served here): the billing client. It answers at once, on
 * the caller's thread, and keeps the purchases that it made, per client. A buy flow is unpaid (response 1)
 * unless a test has called setPaid(true).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class d {
    private static boolean paid;

    private final Context context;
    private final k listener;
    private final List<Purchase> owned = new ArrayList<Purchase>();

    private d(Context context, k listener) {
        this.context = context;
        this.listener = listener;
    }

    /** For tests only: whether the buy flows that follow are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static a_2 e(Context context) {
        return new a_2(context);
    }

    public static class a_2 {
        private final Context context;
        private k listener;

        a_2(Context context) {
            this.context = context;
        }

        /** Allows pending purchases; the stand-in makes none pending. */
        public void b() {
        }

        public void c(k purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
        }

        public d a() {
            return new d(context, listener);
        }
    }

    /** Starts the connection: 0, or 3 (billing unavailable) without a Context. */
    public void h(f stateListener) {
        stateListener.onBillingSetupFinished(new h(context == null ? 3 : 0));
    }

    /** Ends the connection; the stand-in holds none open. */
    public void c() {
    }

    /** Queries product details: one per asked id, of the asked type. */
    public void g(l params, m detailsListener) {
        List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        detailsListener.onSkuDetailsResponse(new h(0), details);
    }

    /** Launches the buy flow: 0, then its outcome to the purchases-updated listener. */
    public h d(Activity activity, g params) {
        if (!paid) {
            listener.onPurchasesUpdated(new h(1), null);
        } else if (owns(params.details.getSku())) {
            listener.onPurchasesUpdated(new h(7), null);
        } else {
            Purchase purchase = new Purchase(params.details);
            owned.add(purchase);
            List<Purchase> bought = new ArrayList<Purchase>();
            bought.add(purchase);
            listener.onPurchasesUpdated(new h(0), bought);
        }
        return new h(0);
    }

    /** Queries the owned purchases of a type. */
    public Purchase.a_2 f(String type) {
        List<Purchase> ofType = new ArrayList<Purchase>();
        for (Purchase purchase : owned) {
            if (purchase.type.equals(type)) {
                ofType.add(purchase);
            }
        }
        return new Purchase.a_2(0, ofType);
    }

    /** Consumes an owned purchase: 0, else 8 (not owned). */
    public void b(i params, j consumeListener) {
        Purchase purchase = byToken(params.token);
        owned.remove(purchase);
        consumeListener.onConsumeResponse(new h(purchase == null ? 8 : 0), params.token);
    }

    /** Acknowledges an owned purchase: 0, else 8 (not owned). */
    public void a(b_2 params, c_2 acknowledgeListener) {
        Purchase purchase = byToken(params.token);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        acknowledgeListener.onAcknowledgePurchaseResponse(new h(purchase == null ? 8 : 0));
    }

    private boolean owns(String sku) {
        for (Purchase purchase : owned) {
            if (purchase.getSkus().contains(sku)) {
                return true;
            }
        }
        return false;
    }

    private Purchase byToken(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }
}
