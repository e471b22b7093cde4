package app.ui;

import com.ValteRix.xmlviewereditor.ui.ScreenXmlViewer;

public class AdLoadListener extends c.d.b.a.a.a0.b_2 {

    public final ScreenXmlViewer viewer;

    @Override
    public void b(Object o) {
        // The cast throws if o has another type; a() clears the field to null.
        c.d.b.a.a.a0.a_2 interstitialAds = (c.d.b.a.a.a0.a_2) o;
        viewer.interstitialAd = interstitialAds;
    }

    @Override
    public void a(c.d.b.a.a.m loadAdError) {
        viewer.interstitialAd = null;
    }

    public AdLoadListener(ScreenXmlViewer viewer) {
        this.viewer = viewer;
    }
}
