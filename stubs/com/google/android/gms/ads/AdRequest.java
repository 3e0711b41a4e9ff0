package com.google.android.gms.ads;

/** Ad service stand-in (not rebuilt): an ad request under its plain name. */
public class AdRequest extends c {

    public static class Builder {
        /** addTestDevice: taken, nothing to do with it here. */
        public Builder b(String testDevice) {
            return this;
        }

        /** build. */
        public AdRequest a() {
            return new AdRequest();
        }

        public AdRequest build() {
            return a();
        }
    }
}
