/*
 * Forwards a custom analytics event name and its parameter Bundle to the FirebaseAnalytics
 * instance for the given context, without checking or changing either.
 */
package com.ixraro.cyisdk.firebase;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Cstomize Firebase event
 * Use Firebase Log data(with parameters)
 */

public class ISDKFirebase {
    /**
     * Cstomize Firebase event
     * @param eventName event name
     * @param params parameter,include parameter name and parameter value
     */
    public static void FirebaseEvent(Context context, String eventName, Bundle params){
        FirebaseAnalytics.getInstance(context).a(eventName, params);
    }
}
