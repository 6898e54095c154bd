/* Stand-in for the Unity player (the engine is not here): it reports each message through android.util.Log. */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(gameObject, method + ": " + message);
    }
}
