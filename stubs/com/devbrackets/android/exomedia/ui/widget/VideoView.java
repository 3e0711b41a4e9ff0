package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.devbrackets.android.exomedia.AudioPlayer;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * Media player stand-in (a device's video renderer is not rebuilt): a plain View that draws no
 * picture and plays through the AudioPlayer stand-in, whose state it keeps. As on a device, the
 * media is prepared only once the view is on screen, so "prepared" comes after the window and its
 * options menu exist.
 */
public class VideoView extends View {
    private final AudioPlayer player;

    /**
     * Attributes of the library's view, such as useDefaultControls, are not read.
     */
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new AudioPlayer(context);
    }

    public void setVideoPath(final String path) {
        post(new Runnable() {
            @Override
            public void run() {
                player.setDataSource(Uri.parse(path));
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(long milliseconds) {
        player.seekTo(milliseconds);
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void setPlaybackSpeed(float speed) {
        player.setPlaybackSpeed(speed);
    }

    public void release() {
        player.release();
    }
}
