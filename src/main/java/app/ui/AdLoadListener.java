/*
 * Keeps viewer.interstitialAd matching the latest interstitial load: the loaded ad on success,
 * null on failure, so a null field means no ad is ready to show.
 */
package app.ui;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdLoadListener extends InterstitialAdLoadCallback {

    public final ScreenXmlViewer viewer;

    @Override
    public void onAdLoaded(InterstitialAd o) {
        viewer.interstitialAd = o;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        viewer.interstitialAd = null;
    }

    public AdLoadListener(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }
}
