/*
 * Runs the billing client the way a game engine would, under Robolectric, and prints each message
 * the host receives. System properties choose the engine and the product lists. An empty
 * gameObject takes the Unreal path, which loads the native library and hands the activity to init.
 * A named one sets the Unity player's current activity instead. Each sku in buy is then purchased
 * and looked up, and the client is disposed.
 */
package com.galnenia.billing.util;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does a game engine's part and prints what the host receives. Run it with
 * mvn -q test -Dtest=BillingExample -DgameObject=Store -Dinapp=coins,gems -Dsubs=vip -Dbuy=coins
 * (no -DgameObject: an Unreal game).
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {
    private static String[] list(String name) {
        String value = System.getProperty(name, "");
        // An unset or empty property yields an empty array, because splitting "" would give one
        // empty id; "coins,gems" gives {"coins", "gems"}.
        return value.isEmpty() ? new String[0] : value.split(",");
    }

    @Test
    public void run() {
        // Sends log output to standard output, including the host messages the Unity player logs
        // under the game object's tag.
        ShadowLog.stream = System.out;
        String gameObject = System.getProperty("gameObject", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        GalneniaBillingClient client = new GalneniaBillingClient(gameObject);
        if (gameObject.isEmpty()) {
            System.loadLibrary("UE4");
            client.init(list("inapp"), list("subs"), activity);
        } else {
            UnityPlayer.currentActivity = activity;
            client.init(list("inapp"), list("subs"));
        }

        for (String sku : list("buy")) {
            // Every listed sku is bought as type inapp, subscriptions included.
            boolean launched = client.purchase(sku, "inapp", "example-uuid");
            SkuDetails details = client.getSkuDetails(sku);
            Purchase purchase = client.getPurchase(sku);
            System.out.println("purchase(" + sku + ") = " + launched
                    + ", getSkuDetails = " + (details == null ? null : details.getSku())
                    + ", getPurchase = " + (purchase == null ? null : purchase.getOrderId()));
        }
        client.dispose();
    }
}
