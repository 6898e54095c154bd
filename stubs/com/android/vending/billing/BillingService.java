/*
 * Stand-in for the store's billing service (not here): under Robolectric, the billing library's
 * BillingClient.Builder builds this client in place of the library's own, which binds to the store
 * (robolectric.properties names the shadow). It answers at once, on the caller's thread, and keeps the
 * purchases that it made, per client. A buy flow is unpaid (USER_CANCELED) unless a test has called
 * setPaid(true). The members that the plug-in does not call are not supported.
 */
package com.android.vending.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingService extends BillingClient {
    private static boolean paid;
    private static int made;

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> owned = new ArrayList<Purchase>();
    /** The product type of each purchase, by its token. */
    private final Map<String, String> types = new HashMap<String, String>();

    /** For tests only: whether the buy flows that follow are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    private BillingService(PurchasesUpdatedListener purchasesUpdatedListener) {
        listener = purchasesUpdatedListener;
    }

    /** Builds the stand-in with the listener that was set. */
    @Implements(BillingClient.Builder.class)
    public static class ShadowBuilder {
        @RealObject
        private BillingClient.Builder builder;
        private PurchasesUpdatedListener listener;

        @Implementation
        protected BillingClient.Builder setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
            listener = purchasesUpdatedListener;
            return builder;
        }

        @Implementation
        protected BillingClient build() {
            return new BillingService(listener);
        }
    }

    private static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
    }

    /** Ends the connection; the stand-in holds none open. */
    @Override
    public void endConnection() {
    }

    /** Queries product details: one per asked id, of the asked type. */
    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.getSkusList()) {
            try {
                details.add(new SkuDetails(String.format("{\"productId\":\"%s\",\"type\":\"%s\"}", sku,
                        params.getSkuType())));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details);
    }

    /** Launches the buy flow: OK, then its outcome to the purchases-updated listener. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.zzj().get(0); // the library's own getter of the products to buy
        if (!paid) {
            listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        } else if (owns(details.getSku())) {
            listener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), null);
        } else {
            made++;
            Purchase purchase = purchase(String.format("{\"productId\":\"%s\",\"orderId\":\"order-%d\","
                    + "\"purchaseToken\":\"token-%d\",\"acknowledged\":false}", details.getSku(), made, made));
            owned.add(purchase);
            types.put(purchase.getPurchaseToken(), details.getType());
            listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
        }
        return result(BillingResponseCode.OK);
    }

    /** Queries the owned purchases of a type. */
    @Override
    public Purchase.PurchasesResult queryPurchases(String type) {
        List<Purchase> ofType = new ArrayList<Purchase>();
        for (Purchase purchase : owned) {
            if (types.get(purchase.getPurchaseToken()).equals(type)) {
                ofType.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), ofType);
    }

    /** Consumes an owned purchase: OK, else ITEM_NOT_OWNED. */
    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        Purchase purchase = byToken(params.getPurchaseToken());
        owned.remove(purchase);
        consumeListener.onConsumeResponse(result(purchase == null ? BillingResponseCode.ITEM_NOT_OWNED
                : BillingResponseCode.OK), params.getPurchaseToken());
    }

    /** Acknowledges an owned purchase: OK, else ITEM_NOT_OWNED. */
    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener acknowledgeListener) {
        Purchase purchase = byToken(params.getPurchaseToken());
        if (purchase != null) {
            owned.set(owned.indexOf(purchase), purchase(purchase.getOriginalJson()
                    .replace("\"acknowledged\":false", "\"acknowledged\":true")));
        }
        acknowledgeListener.onAcknowledgePurchaseResponse(result(purchase == null
                ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK));
    }

    @Override
    public boolean isReady() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getConnectionState() {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchasesAsync(String type, PurchasesResponseListener purchasesListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener historyListener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
                                                  PriceChangeConfirmationListener confirmationListener) {
        throw new UnsupportedOperationException();
    }

    /** A purchase in the JSON form that the store sends, unsigned. */
    private static Purchase purchase(String json) {
        try {
            return new Purchase(json, "");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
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
