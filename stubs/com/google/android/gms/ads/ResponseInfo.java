// Stand-in for Google Mobile Ads' ResponseInfo (the code never names its type): a() the adapter
// that served the ad, c() the response extras.
package com.google.android.gms.ads;

import android.os.Bundle;

public class ResponseInfo {

    private final j adapter;
    /**
     * Always empty here, while the SDK fills the extras from the ad response.
     */
    private final Bundle extras = new Bundle();

    public ResponseInfo(j adapter) {
        this.adapter = adapter;
    }

    public j a() {
        return adapter;
    }

    public Bundle c() {
        return extras;
    }

    @Override
    public String toString() {
        return "ResponseInfo{adSourceId=" + adapter.a() + ", adSourceName=" + adapter.d() + ", extras=" + extras + "}";
    }
}
