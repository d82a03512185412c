// Stand-in for Google Mobile Ads' AdapterResponseInfo: a() the ad source id, d() its name.
package com.google.android.gms.ads;

public class j {

    private final String adSourceId;
    private final String adSourceName;

    public j(String adSourceId, String adSourceName) {
        this.adSourceId = adSourceId;
        this.adSourceName = adSourceName;
    }

    public String a() {
        return adSourceId;
    }

    public String d() {
        return adSourceName;
    }
}
