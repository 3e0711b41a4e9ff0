package com.google.android.gms.ads;

/** Ad service stand-in (not rebuilt): the ad listener under its plain name. */
public abstract class AdListener extends a_2 {
    @Override
    public void a(int errorCode) {
        onAdFailedToLoad(errorCode);
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
