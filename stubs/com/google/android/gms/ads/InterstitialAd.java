package com.google.android.gms.ads;

import android.content.Context;

/** Ad service stand-in (not rebuilt): the interstitial ad under its plain names. */
public class InterstitialAd extends g {

    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        a(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        a(listener);
    }

    public void loadAd(AdRequest request) {
        a(request);
    }

    public void show() {
        a();
    }
}
