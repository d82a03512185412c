// Stand-in for the Unity engine's player class, which is not rebuilt here: it prints each message
// a script object would receive and keeps the activity that hosts the game.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    public static Activity currentActivity;

    /** Every message sent, as "object.method message", oldest first. */
    public static final List<String> sent = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String obj, String method, String message) {
        String line = obj + "." + method + " " + message;
        sent.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
