/*
 * Stand-in for Google Mobile Ads' AdSize (not served here): the adaptive banner size for a width
 * in dp; no banner is drawn, so it keeps nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
