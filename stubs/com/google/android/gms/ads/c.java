package com.google.android.gms.ads;

/** Ad service stand-in (not rebuilt): an ad request under its obfuscated name, with builder a_2. */
public class c {

    public static class a_2 {
        /** addTestDevice: taken, nothing to do with it here. */
        public a_2 b(String testDevice) {
            return this;
        }

        /** build. */
        public c a() {
            return new c();
        }
    }
}
