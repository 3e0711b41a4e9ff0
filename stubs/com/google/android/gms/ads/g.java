package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Ad service stand-in (not rebuilt): the interstitial ad under its obfuscated name. Requests are
 * taken, no ad ever loads (the listener hears a failed load on the main thread), show does
 * nothing.
 */
public class g {
    /** The error code a request that finds no ad reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private a_2 listener;

    public g(Context context) {
    }

    /** setAdUnitId. */
    public void a(String adUnitId) {
    }

    /** setAdListener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** loadAd. */
    public void a(c request) {
        final a_2 heard = listener;
        if (heard != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    heard.a(ERROR_CODE_NO_FILL);
                }
            });
        }
    }

    /** show: no ad is ever loaded, so nothing shows. */
    public void a() {
    }
}
