package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ad service stand-in (not rebuilt): the banner. Layouts hold it hidden; no ad ever loads, so the
 * listener hears a failed load and it stays hidden.
 */
public class AdView extends View {
    private final g loader;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader = new g(context);
    }

    public void setAdListener(a_2 listener) {
        loader.a(listener);
    }

    public void loadAd(AdRequest request) {
        a(request);
    }

    /** loadAd. */
    public void a(c request) {
        loader.a(request);
    }
}
