package com.google.android.gms.ads;

/**
 * Ad service stand-in (not rebuilt): the ad listener under its obfuscated name. a() closed,
 * a(int) failed to load, b() loaded. No ad ever loads here, so only a(int) is heard.
 */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }
}
