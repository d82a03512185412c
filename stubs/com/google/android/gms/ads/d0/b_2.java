// Stand-in for Google Mobile Ads' InitializationStatus: the stand-in's one adapter, ready.
package com.google.android.gms.ads.d0;

import java.util.Collections;
import java.util.Map;

public class b_2 {

    /**
     * Values are strings here, not the SDK's AdapterStatus objects.
     */
    private final Map<String, String> adapters = Collections.singletonMap("stand-in", "READY");

    /** Adapter name to state. */
    public Map<String, String> a() {
        return adapters;
    }

    @Override
    public String toString() {
        return "InitializationStatus" + adapters;
    }
}
