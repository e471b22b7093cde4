/* Stand-in for Google Mobile Ads' InitializationStatus (not served here): holds nothing. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
