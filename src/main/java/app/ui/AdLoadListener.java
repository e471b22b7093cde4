package app.ui;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdLoadListener extends InterstitialAdLoadCallback {

    public final ScreenXmlViewer viewer;

    @Override
    public void onAdLoaded(InterstitialAd o) {
        // The cast throws if o has another type; a() clears the field to null.
        InterstitialAd interstitialAds = (InterstitialAd) o;
        viewer.interstitialAd = interstitialAds;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        viewer.interstitialAd = null;
    }

    public AdLoadListener(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }
}
