package com.google.android.gms.ads;

/**
 * Ad service stand-in (not rebuilt): the ad listener. No ad ever loads here, so only
 * onAdFailedToLoad is heard.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
