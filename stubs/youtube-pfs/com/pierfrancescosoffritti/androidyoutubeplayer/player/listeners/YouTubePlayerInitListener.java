// Stand-in for PierfrancescoSoffritti android-youtube-player 8.x, which no registry here serves: it plays nothing and keeps what the app hands it.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;

/** Told when the player exists. */
public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer youTubePlayer);
}
