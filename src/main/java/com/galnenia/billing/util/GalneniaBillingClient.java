/*
 * Wraps a Google Play BillingClient for a game host and reports every result as a (method, text)
 * message, either to a Unity GameObject through UnitySendMessage or, when no object name is set,
 * to the matching native method. The flow starts in init, which builds the client with this object
 * as purchase listener and connects; a successful setup runs refresh, which loads SkuDetails for
 * in-app ids and then subscription ids, then sends onInit and runs queryPurchases to record owned
 * items. purchase launches a billing flow for a cached SkuDetails, and its outcome arrives later
 * in onPurchasesUpdated, which records it in m_PurchaseMap and reports each SKU. consume and
 * acknowledgePurchase finish a recorded purchase and report through the consume messages. init
 * must run first, since refresh, purchase, queryPurchases and dispose use the client or maps
 * without creating them.
 */
package com.galnenia.billing.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the library's PurchasesUpdatedListener, so results of launchBillingFlow land in
 * onPurchasesUpdated. It is also the AcknowledgePurchaseResponseListener, so acknowledgePurchase
 * results land in onAcknowledgePurchaseResponse.
 */
public class GalneniaBillingClient implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener{


    static private final String TAG = "GalneniaBillingClient";
    /**
     * Created in init and set to null by dispose; every method that uses it apart from the getters
     * dereferences it without a null check.
     */
    private BillingClient m_billingClient;

    /**
     * Starts true, changed only by setDebugLoggingFlag, and gates nothing but debugLog output.
     */
    private boolean enableDebugLog = true;
    /**
     * Optional context passed to init. When null, UnityPlayer.currentActivity is used both to
     * build the client and to launch billing flows. When set, purchase casts it to Activity, so it
     * must be an Activity instance.
     */
    Context m_UE4mainActivity;

    /***********************************************************/
    /** Unity callback Message
     */
    static private final String METHOD_INIT = "onInit";
    /**
     * Each name is both the method invoked on the Unity GameObject and the switch key in
     * sendMessage that selects the native callback of the same suffix, so renaming one side breaks
     * that route.
     */
    static private final String METHOD_PURCHASE = "onPurchase";
    static private final String METHOD_CONSUME = "onConsume";
    static private final String METHOD_INIT_FAILURE = "onInitFailure";
    static private final String METHOD_REFRESH_FAILURE = "onRefreshFailure";
    static private final String METHOD_REQUEST_FAILURE = "onRequestFailure";
    static private final String METHOD_PURCHASE_FAILURE = "onPurchaseFailure";
    static private final String METHOD_CONSUME_FAILURE = "onConsumeFailure";
    /***********************************************************/

    /***********************************************************/
    /** Unity GameObject Name
     */
    private String unityObjectName = "";
    /***********************************************************/

    public GalneniaBillingClient(String gameObject)
    {
        // A null or empty name makes sendMessage route every callback to the native methods
        // instead of Unity.
        unityObjectName = gameObject;
    }

    private void debugLog(String message)
    {
        if( enableDebugLog )
        {
            // Only reached when enableDebugLog is true, so turning logging off also skips the
            // string concatenation done at call sites only in the sense that nothing is printed;
            // the strings are still built by callers.
            Log.d(TAG, message);
        }
    }

    /**************************************************************************/

    /** QueryInventory SkuDetatils. */
    HashMap<String, SkuDetails> m_SkuMap;
    /** QueryPurchase Purchases. */
    HashMap<String, Purchase> m_PurchaseMap;


    /** send message to unity, or to the native callbacks when no GameObject is set.
     */
    private void sendMessage(String method, String message)
    {
        // A null method or null message is dropped without any notice; an empty message such as
        // the onInit payload still goes through.
        if( method != null && message != null )
        {
            // dispose sets unityObjectName to null, so any library callback arriving after dispose
            // takes the native branch rather than Unity.
            if( unityObjectName != null && !unityObjectName.isEmpty() )
            {
                UnityPlayer.UnitySendMessage(unityObjectName, method, message);
            }
            else
            {
                // A method name with no matching case is ignored, so a new METHOD_ constant needs
                // both a case here and a native declaration.
                switch (method)
                {
                    case METHOD_INIT:
                    {
                        nativeonInit(message);
                        break;
                    }
                    case METHOD_PURCHASE:
                    {
                        nativeonPurchase(message);
                        break;
                    }
                    case METHOD_CONSUME:
                    {
                        nativeonConsume(message);
                        break;
                    }
                    case METHOD_INIT_FAILURE:
                    {
                        nativeonInitFailure(message);
                        break;
                    }
                    case METHOD_REFRESH_FAILURE:
                    {
                        nativeonRefreshFailure(message);
                        break;
                    }
                    case METHOD_REQUEST_FAILURE:
                    {
                        nativeonRequestFailure(message);
                        break;
                    }
                    case METHOD_PURCHASE_FAILURE:
                    {
                        nativeonPurchaseFailure(message);
                        break;
                    }
                    case METHOD_CONSUME_FAILURE:
                    {
                        nativeonConsumeFailure(message);
                        break;
                    }
                }
            }
        }
    }

    /** acknowledge Purchase. */
    public void acknowledgePurchase(Purchase purchase)
    {
        // Marks a purchase as acknowledged without consuming it; the result is delivered
        // asynchronously to onAcknowledgePurchaseResponse because this object is passed as the
        // listener.
        debugLog("acknowledgePurchase getOrderId = " + purchase.getOrderId());
        debugLog("acknowledgePurchase purchase state = " + purchase.getPurchaseState());

        // An already acknowledged purchase sends no request and therefore produces no callback
        // message at all, so callers must not wait for one in that case.
        if (!purchase.isAcknowledged())
        {
            AcknowledgePurchaseParams.Builder acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder();
            acknowledgePurchaseParams.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams acknowledgePurchaseParam = acknowledgePurchaseParams.build();
            m_billingClient.acknowledgePurchase(acknowledgePurchaseParam, this);
        }
    }

    /** ConsumePrduct. */
    public void consume(Purchase purchase)
    {
        // Consumes the purchase so the item can be bought again; the recorded entry in
        // m_PurchaseMap is left in place, so getPurchase still returns it afterwards.
        debugLog("consume getOrderId = " + purchase.getOrderId());
        debugLog("consume purchase state = " + purchase.getPurchaseState());

        {
            ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
            consumeParams.setPurchaseToken(purchase.getPurchaseToken());
            final ConsumeParams consumeParam = consumeParams.build();

            // Both branches report the purchase token, not the SKU, so the receiver must match
            // tokens against its own records; failures do not carry the response code.
            m_billingClient.consumeAsync(consumeParam, new ConsumeResponseListener()
            {
                @Override
                public void onConsumeResponse(BillingResult responseCode,
                                              String purchaseToken) {
                    if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        sendMessage(METHOD_CONSUME, purchaseToken);
                    }
                    else
                    {
                        sendMessage(METHOD_CONSUME_FAILURE, purchaseToken);
                    }
                }
            });
        }
    }

    /** dispose the BillingClient instance. */
    public void dispose()
    {
        // Ends the connection and releases the maps. Because m_SkuMap and m_PurchaseMap are
        // cleared without a null check, dispose requires a prior init, and after it getPurchase
        // and getSkuDetails return null while purchase returns false.
        if (m_billingClient != null)
        {
            m_billingClient.endConnection();
            m_billingClient = null;
        }

        m_SkuMap.clear();
        m_SkuMap = null;

        m_PurchaseMap.clear();
        m_PurchaseMap = null;

        unityObjectName = null;
    }

    /** getPurchase by sku. */
    public Purchase getPurchase(String sku)
    {
        // Returns the last Purchase recorded for this SKU by onPurchasesUpdated or queryPurchases,
        // or null when none is recorded or the map does not exist.
        debugLog("getPurchase sku = " + sku);

        if (m_PurchaseMap != null && m_PurchaseMap.containsKey(sku) == true)
        {
            debugLog("getPurchase found sku = " + sku);
            return m_PurchaseMap.get(sku);
        }
        return null;
    }

    /** SkuDetails by sku. */
    public SkuDetails getSkuDetails(String sku)
    {
        // Returns details loaded by refresh, or null for an id not returned by the store, before
        // init, or after dispose.
        debugLog("SkuDetails sku = " + sku);

        if (m_SkuMap != null && m_SkuMap.containsKey(sku) == true)
        {
            debugLog("SkuDetails found sku = " + sku);
            return m_SkuMap.get(sku);
        }

        return null;
    }

    /**
     * Convenience form that leaves the context null, so the current Unity activity is used.
     */
    public void init(String[] inapp_items, String[] subs_items)
    {
        init(inapp_items, subs_items, null);
    }

    /** initialize the BillingClient instance. */
    public void init(final String[] inapp_items, final String[] subs_items,
                     Context activity)
    {
        debugLog("init");

        // Fresh maps are created on every init, dropping anything cached by an earlier session.
        m_SkuMap = new HashMap<String, SkuDetails>();
        m_PurchaseMap = new HashMap<String, Purchase>();
        m_UE4mainActivity = activity;

        // The builder needs a context; the optional one wins, with UnityPlayer.currentActivity as
        // the fallback.
        BillingClient.Builder billingClientBuilder = BillingClient
                .newBuilder((m_UE4mainActivity == null) ? UnityPlayer.currentActivity : m_UE4mainActivity);
        // This library API requires pending purchases to be enabled before build; such purchases
        // later arrive with a PENDING state and are skipped by the PURCHASED checks below.
        billingClientBuilder.enablePendingPurchases();
        billingClientBuilder.setListener(this);
        m_billingClient = billingClientBuilder.build();

        // Connection is asynchronous, so init returns before setup finishes and the outcome is
        // reported only through onInit or onInitFailure.
        m_billingClient.startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                debugLog("onBillingSetupFinished ResponseCode = " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // The captured id arrays are reused here, so the same SKU lists loaded at init
                    // are loaded again after setup.
                    refresh(inapp_items, subs_items);
                }
                else
                {
                    sendMessage(METHOD_INIT_FAILURE, String.valueOf(billingResult.getResponseCode()));
                }
            }

            @Override
            public void onBillingServiceDisconnected()
            {
                debugLog("onBillingServiceDisconnected");
                // A dropped service connection is reported as an init failure with a fixed text
                // instead of a code, and nothing here reconnects; a new init call is needed.
                sendMessage(METHOD_INIT_FAILURE, "onBillingServiceDisconnected");
            }
        });
    }

    /** refresh the initialize for BillingClient instance. */
    public void refresh(final String[] inapp_items, final String[] subs_items)
    {
        debugLog("refresh");
        // Both caches are emptied before any query starts, so while queries are in flight
        // getSkuDetails and getPurchase return null and purchase returns false.
        m_SkuMap.clear();
        m_PurchaseMap.clear();

        // Three paths: in-app ids present, query them and then chain the subscription query; only
        // subscription ids, query those; neither, report init at once.
        if (inapp_items != null && inapp_items.length > 0)
        {
            debugLog("refresh querySkuDetails inapp item");
            List<String> inappKey = new ArrayList<String>(inapp_items.length);

            for (String item : inapp_items)
            {
                debugLog("refresh add inapp item = " + item);
                inappKey.add(item);
            }

            SkuDetailsParams.Builder paramInapp = SkuDetailsParams.newBuilder();
            paramInapp.setSkusList(inappKey);
            // Product type strings are the library's in-app type; subscriptions use the
            // subscription type in the nested query.
            paramInapp.setType("inapp");
            m_billingClient.querySkuDetailsAsync(paramInapp.build(), new SkuDetailsResponseListener()
            {
                @Override
                public void onSkuDetailsResponse(BillingResult responseCode,
                                                 List<SkuDetails> list)
                {
                    debugLog("refresh onSkuDetailsResponse inapp item ResponseCode = "
                            + responseCode.getResponseCode());
                    if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    {
                        if (list != null)
                        {
                            for (SkuDetails item : list)
                            {
                                debugLog("refresh onSkuDetailsResponse inapp item m_SkuMap put "
                                        + item.getSku());
                                // Keys are the SKU strings returned by the store; an id the store
                                // does not know is simply absent, and a repeated id overwrites the
                                // earlier entry.
                                m_SkuMap.put(item.getSku(), item);
                            }
                        }

                        // The subscription query is started inside the in-app callback so onInit
                        // is sent only after both lists are cached; a failed in-app query stops
                        // here and the subscription ids are never queried.
                        if (subs_items != null && subs_items.length > 0)
                        {
                            debugLog("refresh querySkuDetails subs item");
                            List<String> subsKey = new ArrayList<String>(subs_items.length);
                            for (String item : subs_items)
                            {
                                debugLog("refresh add subs item = " + item);
                                subsKey.add(item);
                            }

                            SkuDetailsParams.Builder paramSubs = SkuDetailsParams.newBuilder();
                            paramSubs.setSkusList(subsKey);
                            paramSubs.setType("subs");
                            m_billingClient.querySkuDetailsAsync(paramSubs.build(), new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult responseCode,
                                                                 List<SkuDetails> list)
                                {
                                    debugLog("refresh onSkuDetailsResponse subs item ResponseCode = "
                                            + responseCode.getResponseCode());
                                    if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                    {
                                        if (list != null)
                                        {
                                            for (SkuDetails item : list)
                                            {
                                                debugLog("refresh onSkuDetailsResponse subs item m_SkuMap put "
                                                        + item.getSku());
                                                m_SkuMap.put(item.getSku(), item);
                                            }
                                        }

                                        // onInit carries an empty message and is sent before
                                        // purchases are queried, so the receiver sees onInit
                                        // before any onPurchase from restored items.
                                        sendMessage(METHOD_INIT, "");
                                        queryPurchases();
                                    }
                                    else
                                    {
                                        sendMessage(METHOD_INIT_FAILURE, String.valueOf(responseCode.getResponseCode()));
                                    }
                                }
                            });
                        }
                        else
                        {
                            // Example: in-app ids ["a"] with an empty subscription array runs one
                            // query, caches "a" if the store returns it, then reports onInit here.
                            sendMessage(METHOD_INIT, "");
                            queryPurchases();
                        }
                    }
                    else
                    {
                        sendMessage(METHOD_INIT_FAILURE, String.valueOf(responseCode.getResponseCode()));
                    }
                }
            });
        }
        else if (subs_items != null && subs_items.length > 0)
        {
            debugLog("refresh querySkuDetails subs item");

            if (subs_items != null && subs_items.length > 0)
            {
                List<String> skuKey = new ArrayList<String>(subs_items.length);
                for (String item : subs_items)
                {
                    debugLog("refresh add subs item = " + item);
                    skuKey.add(item);
                }

                SkuDetailsParams.Builder param = SkuDetailsParams.newBuilder();
                param.setSkusList(skuKey);
                param.setType("subs");
                // With no in-app ids only the subscription list is loaded, and its success or
                // failure alone decides onInit versus onInitFailure.
                m_billingClient.querySkuDetailsAsync(param.build(), new SkuDetailsResponseListener() {

                    @Override
                    public void onSkuDetailsResponse(BillingResult responseCode,
                                                     List<SkuDetails> list)
                    {
                        debugLog("refresh onSkuDetailsResponse subs item ResponseCode = "
                                + responseCode.getResponseCode());
                        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        {
                            if (list != null)
                            {
                                for (SkuDetails item : list)
                                {
                                    debugLog("refresh onSkuDetailsResponse subs item m_SkuMap put "
                                            + item.getSku());
                                    m_SkuMap.put(item.getSku(), item);
                                }
                            }

                            sendMessage(METHOD_INIT, "");
                            queryPurchases();
                        }
                        else
                        {
                            sendMessage(METHOD_INIT_FAILURE, String.valueOf(responseCode.getResponseCode()));
                        }
                    }
                });
            }
        }
        else
        {
            // With no ids at all onInit is sent immediately and m_SkuMap stays empty, so every
            // later purchase call returns false.
            sendMessage(METHOD_INIT, "");
            queryPurchases();
        }
    }

    /** purchases update callback. */
    @Override
    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases)
    {
        // Called by the library with the outcome of a billing flow launched by purchase, and
        // possibly for purchases made outside the app.
        debugLog("onPurchasesUpdated ResponseCode = " + responseCode.getResponseCode());
        // A user cancel or any other non-OK code, and an OK result with a null list, are all
        // reported as onPurchaseFailure carrying the numeric code.
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            for (Purchase purchase : purchases)
            {
                debugLog("onPurchasesUpdated purchase state = "
                        + purchase.getPurchaseState());
                // Only completed purchases are recorded; pending ones send no message, so the
                // receiver hears nothing until the library reports them again.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                {
                    // A single purchase may cover several SKUs; each gets its own map entry and
                    // onPurchase message. Example: skus ["gem","coin"] gives two puts sharing the
                    // same Purchase object and two messages.
                    for (int i = 0; i < purchase.getSkus().size(); i++)
                    {
                        debugLog("onPurchasesUpdated m_PurchaseMap put purchase = "
                                + purchase.getSkus());
                        debugLog("onPurchasesUpdated m_PurchaseMap put purchase = "
                                + purchase.getOrderId());

                        debugLog("onPurchasesUpdated send sku = " + purchase.getSkus().get(i));
                        // The purchase is only recorded, not consumed or acknowledged; the caller
                        // must fetch it with getPurchase and call consume or acknowledgePurchase.
                        m_PurchaseMap.put(purchase.getSkus().get(i), purchase);
                        sendMessage(METHOD_PURCHASE, purchase.getSkus().get(i));
                    }
                }
            }
        }
        else
        {
            sendMessage(METHOD_PURCHASE_FAILURE, String.valueOf(responseCode.getResponseCode()));
        }
    }

    /** purchase the product. */
    public boolean purchase(String sku, String skuType, String purchaseUuid)
    {
        // Returns true only when the library accepted the launch; the real purchase result arrives
        // later in onPurchasesUpdated.
        debugLog("purchase sku = " + sku);

        // check m_SkuMap initialize.
        if (m_SkuMap != null)
        {
            // The SKU must be one loaded by refresh, since BillingFlowParams is built from the
            // cached SkuDetails.
            SkuDetails skuDetails = m_SkuMap.get(sku);
            if (skuDetails != null)
            {
                debugLog("purchase get skuDetails = " + skuDetails.getSku());
                BillingFlowParams.Builder purcasureBuilder = BillingFlowParams.newBuilder();
                purcasureBuilder.setSkuDetails(skuDetails);
                // The same purchaseUuid is passed as both the account id and the profile id, and
                // the library returns it on the resulting Purchase.
                purcasureBuilder.setObfuscatedAccountId(purchaseUuid);
                purcasureBuilder.setObfuscatedProfileId(purchaseUuid);

                BillingFlowParams purchaseParam = purcasureBuilder.build();
                BillingResult responseCode = null;
                // Uses the same activity choice as init: the optional context cast to Activity,
                // otherwise the current Unity activity.
                if (m_UE4mainActivity == null)
                {
                    responseCode = m_billingClient
                            .launchBillingFlow(UnityPlayer.currentActivity,
                                    purchaseParam);
                }
                else
                {
                    responseCode = m_billingClient.launchBillingFlow((Activity) m_UE4mainActivity,
                            purchaseParam);
                }

                debugLog("purchase ResponseCode = " + responseCode.getResponseCode());
                // OK here means only that the billing flow was started, not that anything was
                // bought.
                if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    // success.
                    return true;
                }
            }
        }

        // Reached before init or after dispose, for an SKU missing from the cache, or when the
        // launch returned a non-OK code.
        return false;
    }


    /** purchases query call. */
    public void queryPurchases()
    {
        debugLog("queryPurchases");

        // In this library API queryPurchases returns cached results synchronously. In-app and
        // subscription types are queried in turn, and each failure sends its own
        // onPurchaseFailure, so one call can produce up to two failure messages.
        Purchase.PurchasesResult purchasesResult = m_billingClient.queryPurchases("inapp");
        debugLog("queryPurchases ResponseCode = "
                + purchasesResult.getResponseCode());
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            List<Purchase> purchaseList = purchasesResult.getPurchasesList();
            if (purchaseList != null)
            {
                debugLog("queryPurchases purchases = " + purchaseList.size());
                for (Purchase purchase : purchaseList)
                {
                    debugLog("onPurchasesUpdated purchase state = "
                            + purchase.getPurchaseState());
                    // Same filter as onPurchasesUpdated: only PURCHASED entries are recorded and
                    // reported, so every restored SKU reaches the receiver as an ordinary
                    // onPurchase.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                    {
                        for (int i = 0; i < purchase.getSkus().size(); i++)
                        {
                            debugLog("onPurchasesUpdated m_PurchaseMap put purchase = "
                                    + purchase.getSkus());
                            debugLog("onPurchasesUpdated m_PurchaseMap put purchase = "
                                    + purchase.getOrderId());

                            debugLog("onPurchasesUpdated send sku = " + purchase.getSkus().get(i));
                            m_PurchaseMap.put(purchase.getSkus().get(i), purchase);
                            sendMessage(METHOD_PURCHASE, purchase.getSkus().get(i));
                        }
                    }
                }
            }
        }
        else
        {
            sendMessage(METHOD_PURCHASE_FAILURE, String.valueOf(purchasesResult.getResponseCode()));
        }

        // The subscription query runs whether or not the in-app query succeeded, and entries from
        // both are added to the same map keyed by SKU.
        purchasesResult = m_billingClient.queryPurchases("subs");
        debugLog("queryPurchases ResponseCode = "
                + purchasesResult.getResponseCode());
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            List<Purchase> purchaseList = purchasesResult.getPurchasesList();
            if (purchaseList != null)
            {
                debugLog("queryPurchases purchases = " + purchaseList.size());
                for (Purchase purchase : purchaseList)
                {
                    debugLog("onPurchasesUpdated purchase state = "
                            + purchase.getPurchaseState());
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                    {
                        for (int i = 0; i < purchase.getSkus().size(); i++)
                        {
                            debugLog("onPurchasesUpdated m_PurchaseMap put purchase = "
                                    + purchase.getSkus());
                            debugLog("onPurchasesUpdated m_PurchaseMap put purchase = "
                                    + purchase.getOrderId());

                            debugLog("onPurchasesUpdated send sku = " + purchase.getSkus().get(i));
                            m_PurchaseMap.put(purchase.getSkus().get(i), purchase);
                            sendMessage(METHOD_PURCHASE, purchase.getSkus().get(i));
                        }
                    }
                }
            }
        }
        else
        {
            sendMessage(METHOD_PURCHASE_FAILURE, String.valueOf(purchasesResult.getResponseCode()));
        }
    }

    /**************************************************************************/

    public void setDebugLoggingFlag(boolean flag)
    {
        // Turns debugLog output on or off at any time.
        enableDebugLog = flag;
    }

    /** onPurchase call back. */
    public native void nativeonPurchase(String value);

    /** onConsume call back. */
    public native void nativeonConsume(String value);

    /** onInit call back. */
    public native void nativeonInit(String value);

    /** onInitFailure call back. */
    public native void nativeonInitFailure(String value);

    /** onRefreshFailure call back. */
    public native void nativeonRefreshFailure(String value);

    /** onRequestFailure call back. */
    public native void nativeonRequestFailure(String value);

    /** onPurchaseFailure call back. */
    public native void nativeonPurchaseFailure(String value);

    /** onConsumeFailure call back. */
    public native void nativeonConsumeFailure(String value);

    /**
     * Success is reported under the onConsume name with a fixed label instead of a token, so the
     * receiver cannot tell which purchase was acknowledged and gets the same callback name as
     * consume.
     */
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        debugLog("onAcknowledgePurchaseResponse ResponseCode = " + billingResult.getResponseCode());

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            sendMessage(METHOD_CONSUME, "onAcknowledgePurchaseResponse");
        }
        else
        {
            sendMessage(METHOD_CONSUME_FAILURE, String.valueOf(billingResult.getResponseCode()));
        }
    }
}
