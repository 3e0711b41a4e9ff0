package com.devbrackets.android.exomedia.listener;

/** Media player stand-in (not rebuilt): told once the media set on a player is ready. */
public interface OnPreparedListener {
    void onPrepared();
}
