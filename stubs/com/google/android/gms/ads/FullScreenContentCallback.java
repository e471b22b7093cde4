/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here). a() is called when
 * the ad is dismissed and c() when it is shown, under the names the app uses.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void a() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void c() {
    }
}
