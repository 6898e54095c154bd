/*
 * Tests the billing client against the BillingService in this document, which answers each call at
 * once on the test thread. Every message meant for the host is therefore in the log as soon as a
 * call returns. Unity messages land under the game object's tag "Store", and received() reads and
 * then clears them, so each check covers only what followed the last read. setUp clears the paid
 * flag, so a buy flow fails unless buy() turns the flag on.
 */
package com.galnenia.billing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.BillingService;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The plug-in as a Unity game joins it, and as an Unreal game does. */
@RunWith(RobolectricTestRunner.class)
public class GalneniaBillingClientTest {
    /**
     * Product ids passed to init; "gold" in the tests is in neither list.
     */
    private static final String[] INAPP = {"coins", "gems"};
    private static final String[] SUBS = {"vip"};

    private Activity activity;
    private GalneniaBillingClient client;

    @Before
    public void setUp() {
        // The paid flag is static, so it must be reset here, or a buy() in an earlier test would
        // make every later flow paid.
        BillingService.setPaid(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        client = new GalneniaBillingClient("Store");
    }

    /** What the host received since the last call, as "method: message". */
    private static List<String> received(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        // Clears the logs of every tag, not only this one, so reading "Store" also drops whatever
        // other tags had logged.
        ShadowLog.clear();
        return messages;
    }

    private Purchase buy(String sku) {
        // Stays set for all later flows in the test, not just this one.
        BillingService.setPaid(true);
        client.purchase(sku, "inapp", "uuid");
        return client.getPurchase(sku);
    }

    @Test
    public void initLoadsInappThenSubsAndSendsOnInit() {
        client.init(INAPP, SUBS);
        assertEquals(Arrays.asList("onInit: "), received("Store"));
        assertEquals("gems", client.getSkuDetails("gems").getSku());
        assertEquals("vip", client.getSkuDetails("vip").getSku());
        assertNull(client.getSkuDetails("gold"));
    }

    @Test
    public void refreshLoadsTheNewListsAndReportsOwnedPurchases() {
        client.init(INAPP, SUBS);
        buy("coins");
        // Drops the messages from init and buy, so the refresh's messages are checked alone.
        received("Store");

        // A null list is expected to leave that type with no products: coins loses its details
        // while vip keeps them, and the owned coins purchase is still reported.
        client.refresh(null, SUBS);
        assertEquals(Arrays.asList("onInit: ", "onPurchase: coins"), received("Store"));
        assertNull(client.getSkuDetails("coins"));
        assertNotNull(client.getSkuDetails("vip"));

        client.refresh(INAPP, null);
        assertNull(client.getSkuDetails("vip"));
        assertNotNull(client.getSkuDetails("coins"));

        // An empty inapp array acts like null here. Each of the two refreshes since the last read
        // sends onInit and reports the owned coins purchase.
        client.refresh(new String[0], null);
        assertEquals(Arrays.asList("onInit: ", "onPurchase: coins", "onInit: ", "onPurchase: coins"),
                received("Store"));
        assertNull(client.getSkuDetails("coins"));
    }

    @Test
    public void unpaidPurchaseIsLaunchedAndFails() {
        client.init(INAPP, SUBS);
        received("Store");
        // true only means the flow was launched; the unpaid flow then fails and nothing is stored.
        assertTrue(client.purchase("coins", "inapp", "uuid"));
        assertEquals(Arrays.asList("onPurchaseFailure: 1"), received("Store"));
        assertNull(client.getPurchase("coins"));
    }

    @Test
    public void purchaseRefusesBeforeInitAndUnknownSku() {
        // purchase is expected to return false before init, and after init for an id in neither
        // list.
        assertFalse(client.purchase("coins", "inapp", "uuid"));
        client.init(INAPP, SUBS);
        assertFalse(client.purchase("gold", "inapp", "uuid"));
    }

    @Test
    public void paidPurchaseIsReportedOnceAndQueryPurchasesReportsEveryType() {
        client.init(INAPP, SUBS);
        received("Store");
        Purchase coins = buy("coins");
        assertEquals(Arrays.asList("onPurchase: coins"), received("Store"));
        // The service still owns coins, so the second paid flow fails with its already-owned code,
        // and no second onPurchase is sent.
        buy("coins");
        assertEquals(Arrays.asList("onPurchaseFailure: 7"), received("Store"));
        buy("vip");
        received("Store");

        // Expected to report the owned purchases of both types, inapp before subs, and to keep the
        // stored coins purchase equal to the one from buy.
        client.queryPurchases();
        assertEquals(Arrays.asList("onPurchase: coins", "onPurchase: vip"), received("Store"));
        assertEquals(coins, client.getPurchase("coins"));
    }

    @Test
    public void consumeOwnedThenAgain() {
        client.init(INAPP, SUBS);
        Purchase coins = buy("coins");
        received("Store");
        // The first consume removes the purchase from the service, so the second gets the
        // not-owned code, and its failure message carries the token.
        client.consume(coins);
        client.consume(coins);
        assertEquals(Arrays.asList("onConsume: " + coins.getPurchaseToken(),
                "onConsumeFailure: " + coins.getPurchaseToken()), received("Store"));
    }

    @Test
    public void acknowledgeOwnedOnceAndUnowned() {
        client.init(INAPP, SUBS);
        Purchase coins = buy("coins");
        received("Store");
        client.acknowledgePurchase(coins);
        // The acknowledgement is reported through onConsume, with the listener method's name as
        // the message.
        assertEquals(Arrays.asList("onConsume: onAcknowledgePurchaseResponse"), received("Store"));
        // The service now holds a copy marked acknowledged. Querying hands that copy to the
        // client, and acknowledging it again is expected to send nothing.
        client.queryPurchases();
        received("Store");
        client.acknowledgePurchase(client.getPurchase("coins"));
        assertEquals(Arrays.asList(), received("Store"));

        Purchase gems = buy("gems");
        // Consuming gems removes it from the service, so acknowledging it afterward fails with the
        // not-owned code.
        client.consume(gems);
        received("Store");
        client.acknowledgePurchase(gems);
        assertEquals(Arrays.asList("onConsumeFailure: 8"), received("Store"));
    }

    @Test
    public void disposeForgetsProductsAndPurchases() {
        client.init(INAPP, SUBS);
        buy("coins");
        client.dispose();
        assertNull(client.getSkuDetails("coins"));
        assertNull(client.getPurchase("coins"));
        // Once dispose has dropped every product's details, the purchase is refused.
        assertFalse(client.purchase("coins", "inapp", "uuid"));
    }

    @Test
    public void debugLogFollowsTheFlag() {
        client.setDebugLoggingFlag(false);
        client.init(INAPP, SUBS);
        // With the flag off, init writes nothing under the client's own log tag.
        assertEquals(Arrays.asList(), received("GalneniaBillingClient"));
        client.setDebugLoggingFlag(true);
        client.getPurchase("coins");
        assertEquals(Arrays.asList("getPurchase sku = coins"), received("GalneniaBillingClient"));
    }

    @Test
    public void unrealGameGetsResultsThroughNativeCallbacks() {
        // An empty game object name selects the Unreal path, and the Unity activity is cleared so
        // the test does not depend on it.
        System.loadLibrary("UE4");
        client = new GalneniaBillingClient("");
        UnityPlayer.currentActivity = null;
        client.init(INAPP, SUBS, activity);
        client.purchase("coins", "inapp", "uuid");
        // Results arrive under the "UE4" tag, each method name prefixed with native. The purchase
        // is unpaid, so it fails with the cancelled flow's code.
        assertEquals(Arrays.asList("nativeonInit: ", "nativeonPurchaseFailure: 1"), received("UE4"));
    }
}
