// Stand-in for the Unity engine's UnityPlayer (not the engine): it only logs what the SDK sends to the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Logs each message as object.method(message) under the tag "Unity". */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + "(" + message + ")");
    }
}
