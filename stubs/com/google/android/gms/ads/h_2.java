// Stand-in for Google Mobile Ads' AdValue: a() currency code, b() precision type, c() value in
// micros.
package com.google.android.gms.ads;

public class h_2 {

    private final String currencyCode;
    private final int precisionType;
    private final long valueMicros;

    public h_2(String currencyCode, int precisionType, long valueMicros) {
        this.currencyCode = currencyCode;
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
    }

    public String a() {
        return currencyCode;
    }

    public int b() {
        return precisionType;
    }

    public long c() {
        return valueMicros;
    }
}
