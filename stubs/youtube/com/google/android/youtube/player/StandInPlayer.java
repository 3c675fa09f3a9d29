// Stand-in for the YouTube Android Player API (a jar-only SDK no registry serves): it plays nothing and keeps what the app hands it.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

/**
 * The player the views hand out. It has no picture: a cued video loads at once, and play() starts
 * it and ends it right away (a video of no length), each step reported on the main thread.
 */
public class StandInPlayer implements YouTubePlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener listener;
    private String videoId;
    private boolean fullscreen;
    private boolean released;

    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        main.post(() -> {
            if (listener != null) {
                listener.onLoading();
                listener.onLoaded(videoId);
            }
        });
    }

    @Override
    public void play() {
        main.post(() -> {
            if (listener != null && videoId != null) {
                listener.onVideoStarted();
                listener.onVideoEnded();
            }
        });
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        // Later calls still run without throwing, unlike the real player, which throws
        // IllegalStateException once released.
        released = true;
        listener = null;
    }

    public boolean isReleased() {
        return released;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }
}
