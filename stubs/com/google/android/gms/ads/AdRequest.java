/* Stand-in for Google Mobile Ads' AdRequest and its Builder (not served here): carries nothing. */
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
