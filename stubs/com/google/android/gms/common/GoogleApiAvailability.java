// Stand-in for Play services' GoogleApiAvailability: here the stand-ins in stubs/ are Play
// services, so they are always available and no error needs the user.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS in this stub, whereas Play services checks the device's installed
        // services.
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
