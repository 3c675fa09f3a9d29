// Stand-in for PierfrancescoSoffritti android-youtube-player 8.x, which no registry here serves: it plays nothing and keeps what the app hands it.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

/** A player for one video at a time. */
public interface YouTubePlayer {
    /**
     * The library's interface has more methods than these.
     */
    void loadVideo(String videoId, float startSeconds);

    void play();

    void pause();

    boolean addListener(YouTubePlayerListener listener);
}
