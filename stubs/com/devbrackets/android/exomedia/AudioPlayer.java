package com.devbrackets.android.exomedia;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * Media player stand-in (a device's player is not rebuilt). It decodes nothing but keeps the real
 * state: once a data source is set, "prepared" is posted to the main thread; while playing, the
 * position advances with SystemClock.uptimeMillis times the playback speed; seekTo, pause,
 * isPlaying and release do what they say. The duration is unknown without decoding, so
 * getDuration answers 0.
 */
public class AudioPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private Uri source;
    private boolean playing;
    private float speed = 1f;
    private long position;
    private long startedAt;

    public AudioPlayer(Context context) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setDataSource(Uri uri) {
        handler.removeCallbacksAndMessages(null);
        source = uri;
        playing = false;
        position = 0;
        // Prepared is reported even for a source that cannot be read, where the library reports an
        // error.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        // Grows without limit, since no end of media is known; the library's player stops at the
        // end.
        return position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
    }

    /**
     * Always 0 here; the library reports the media's length once prepared.
     */
    public long getDuration() {
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long milliseconds) {
        position = milliseconds;
        startedAt = SystemClock.uptimeMillis();
    }

    public void start() {
        if (source != null && !playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void setPlaybackSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        pause();
        source = null;
    }
}
