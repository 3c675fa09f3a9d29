// Stand-in for PierfrancescoSoffritti android-youtube-player 8.x, which no registry here serves: it plays nothing and keeps what the app hands it.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

/** Told about the player's events. */
public interface YouTubePlayerListener {
    /**
     * The library declares more callbacks.
     */
    void onReady();
}
