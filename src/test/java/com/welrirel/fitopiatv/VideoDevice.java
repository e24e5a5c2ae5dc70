/*
 * Backs each VideoView with a shadow MediaPlayer whose length is fixed at DURATION, so tests can
 * play, pause and query a video without decoding anything. setVideoURI builds and prepares the
 * player at once, but it delivers onPrepared in a later main-looper task. end() and fail() let a
 * test raise the completion and error callbacks itself. The player field is shared by every
 * method: queries return neutral values while it is null, and it is replaced on each new URI.
 */
package com.welrirel.fitopiatv;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * The device's video player: a VideoView given a URI prepares a MediaPlayer for it (DURATION long),
 * hands it to the app's OnPreparedListener once the app has set its listeners, and plays, pauses and
 * reports through it, as a device's VideoView does. Nothing is decoded.
 */
@Implements(VideoView.class)
public class VideoDevice extends ShadowVideoView {
    /**
     * Reported by getDuration, in milliseconds as MediaPlayer reports durations.
     */
    public static final int DURATION = 10000;
    /**
     * The player for the most recent URI; null until setVideoURI first runs.
     */
    private MediaPlayer player;

    @Implementation
    @Override
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        // Registered before setDataSource so the shadow player knows this source and its length
        // when prepare runs; the 0 means preparing takes no simulated time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri.toString()), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(uri.toString());
            mp.prepare();
        } catch (IOException e) {
            // A failed prepare stops the test at once instead of leaving a half-built player.
            throw new IllegalStateException(e);
        }
        // A player that runs to its end goes through end(), so the app's completion listener hears
        // of it just as when a test calls end().
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                end();
            }
        });
        player = mp;
        // Posting to the main looper lets the app set its listeners after setVideoURI returns, as
        // it would on a device.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // If another URI was set before this task ran, mp is stale and its callback is
                // dropped.
                if (player == mp && getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(mp);
                }
            }
        });
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        if (player != null) {
            player.start();
        }
    }

    @Implementation
    @Override
    protected void stopPlayback() {
        super.stopPlayback();
        if (player != null) {
            player.stop();
        }
    }

    @Implementation
    @Override
    protected boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Implementation
    @Override
    protected int getDuration() {
        // -1 until a URI has been set.
        return player == null ? -1 : player.getDuration();
    }

    @Implementation
    @Override
    protected int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Implementation
    protected int getBufferPercentage() {
        // With no real stream, a loaded video counts as fully buffered.
        return player == null ? 0 : 100;
    }

    /** The video plays to its end. */
    public void end() {
        // Needs a URI to have been set first. The pause comes first, so isPlaying is already false
        // when the listener runs.
        if (player.isPlaying()) {
            player.pause();
        }
        if (getOnCompletionListener() != null) {
            getOnCompletionListener().onCompletion(player);
        }
    }

    /** The video cannot be played. */
    public void fail() {
        // Needs a URI and an OnErrorListener to have been set first; the extra code is always 0.
        getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }
}
