// Stand-in for PierfrancescoSoffritti android-youtube-player 8.x, which no registry here serves: it plays nothing and keeps what the app hands it.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

/** A listener that ignores every event not overridden. */
public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {
    }
}
