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
     * @param _strEvent event name
     * @param _mapValue parameter,include parameter name and parameter value
     */
    public static void FirebaseEvent(Context context, String _strEvent, Bundle _mapValue){
        FirebaseAnalytics.getInstance(context).a(_strEvent, _mapValue);
    }
}
