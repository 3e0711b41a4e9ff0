package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ad service stand-in (not rebuilt): the banner. Layouts hold it hidden; no ad ever loads, so the
 * listener hears a failed load and it stays hidden.
 */
public class AdView extends View {
    private final InterstitialAd loader;

    /**
     * Reads no ads: attributes such as adSize, unlike the library's banner.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader = new InterstitialAd(context);
    }

    public void setAdListener(AdListener listener) {
        loader.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        loader.loadAd(request);
    }
}
