package com.google.android.gms.ads;

/** Ad service stand-in (not rebuilt): an ad request. */
public class AdRequest {
    /** The error code a request that finds no ad reports. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /** Taken, nothing to do with it here. */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
