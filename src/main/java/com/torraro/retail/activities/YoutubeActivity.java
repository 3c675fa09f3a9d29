/*
 * Makes a YouTube player view the whole screen and starts its initialization with the API key from
 * ElearningVideoActivity. Once the player reports success, it plays the video from the intent. On
 * failure it only shows a toast and leaves the empty screen open.
 */
package com.torraro.retail.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.torraro.retail.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays the YouTube video whose id comes in the "videoid" extra, full screen.
 */
public class YoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    String videoid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoid = getIntent().getStringExtra("videoid");
        YouTubePlayerView youTubePlayerView = new YouTubePlayerView(this);
        setContentView(youTubePlayerView);
        youTubePlayerView.initialize(ElearningVideoActivity.YOUTUBE_API_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        player.setFullscreen(true);
        // A restored player already holds its video and position, so it is given the video only on
        // a fresh start.
        if (!wasRestored) {
            player.cueVideo(videoid);
            // cueVideo only loads the video; play is what starts it.
            player.play();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Toast.makeText(this, getResources().getString(R.string.init_youtube_failed), Toast.LENGTH_LONG).show();
    }
}
