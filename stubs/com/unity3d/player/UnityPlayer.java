// Stand-in for the Unity engine's player class, which is not rebuilt here: it prints each message
// a script object would receive and keeps the activity that hosts the game.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String message) {
        System.out.println("UnitySendMessage " + obj + "." + method + " " + message);
    }
}
