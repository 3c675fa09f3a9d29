// Stand-in for PierfrancescoSoffritti android-youtube-player 8.x, which no registry here serves: it plays nothing and keeps what the app hands it.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A dark area standing for the video. initialize hands the listener the player and then tells
 * the player's listeners it is ready, on the main thread; the player keeps the loaded video and
 * whether it plays. It pauses when its lifecycle owner stops.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202020);
    }

    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        // Calls back at once, with no web player and no network, and ignores handleNetworkEvents;
        // the library first loads the IFrame player in a WebView.
        main.post(() -> {
            initListener.onInitSuccess(player);
            main.post(() -> {
                for (YouTubePlayerListener l : new ArrayList<>(player.listeners)) l.onReady();
            });
        });
    }

    public void release() {
        player.listeners.clear();
        player.playing = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        player.pause();
    }

    public Player getPlayer() {
        return player;
    }

    /** The player this view hands out. */
    public static class Player implements YouTubePlayer {
        final List<YouTubePlayerListener> listeners = new ArrayList<>();
        private String videoId;
        private boolean playing;

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            this.videoId = videoId;
            playing = true;
        }

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return listeners.add(listener);
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isPlaying() {
            return playing;
        }
    }
}
