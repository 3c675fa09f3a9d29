/*
 * The constructor stores the question views, shows the hint text, registers the instance in
 * DataSingletonHelper and starts player initialization. The player reference exists only after
 * onInitializationSuccess, so setFullScreen does nothing until then. Player events unlock the
 * question controls at the end of the video, on a playback error, or when the player cannot start,
 * so a failing player never leaves the question locked. clearAll releases the player and drops the
 * view references.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torraro.retail.activities.ElearningVideoActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * A question's YouTube video in the player fragment above the question. The question's controls
 * stay disabled (the caller disables them) until the video has played to its end; then they are
 * enabled and the hint text is hidden. The view registers itself in DataSingletonHelper, which
 * the survey screen uses to switch full screen and to release the player.
 */
public class VideoAttachmentView {
    private String videoId;
    private ViewGroup questionsBox;
    private TextView tvYoutubeAction;
    private YouTubePlayer mPlayer;

    public VideoAttachmentView(Activity activity, String videoId, ViewGroup questionsBox, TextView tvYoutubeAction,
                               YouTubePlayerSupportFragment playerFragment) {
        this.videoId = videoId;
        this.questionsBox = questionsBox;
        this.tvYoutubeAction = tvYoutubeAction;
        if (tvYoutubeAction != null) tvYoutubeAction.setVisibility(View.VISIBLE);
        DataSingletonHelper.getInstance().setVideoAttachmentView(this);
        playerFragment.initialize(ElearningVideoActivity.YOUTUBE_API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                mPlayer = player;
                mPlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onLoaded(String s) {
                    }

                    @Override
                    public void onAdStarted() {
                    }

                    @Override
                    public void onVideoStarted() {
                    }

                    @Override
                    public void onVideoEnded() {
                        // Leaves full screen first, then unlocks the questions and hides the hint.
                        setFullScreen(false);
                        AppHelper.disableEnableControls(true, VideoAttachmentView.this.questionsBox);
                        if (VideoAttachmentView.this.tvYoutubeAction != null) {
                            VideoAttachmentView.this.tvYoutubeAction.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                        // Unlocks the questions but leaves the hint showing, unlike a finished
                        // video.
                        AppHelper.disableEnableControls(true, VideoAttachmentView.this.questionsBox);
                    }
                });
                // Cues only on a fresh player, since a restored one already has its video;
                // cueVideo loads the video without starting playback.
                if (!wasRestored) {
                    mPlayer.cueVideo(VideoAttachmentView.this.videoId);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                // Without a player the video can never end, so the questions are unlocked right
                // away.
                AppHelper.disableEnableControls(true, VideoAttachmentView.this.questionsBox);
            }
        });
    }

    public YouTubePlayer getmPlayer() {
        return mPlayer;
    }

    public void setmPlayer(YouTubePlayer mPlayer) {
        this.mPlayer = mPlayer;
    }

    public void setFullScreen(boolean isFullScreen) {
        if (mPlayer != null) {
            mPlayer.setFullscreen(isFullScreen);
        }
    }

    /**
     * Releases the player and drops the references. Later setFullScreen calls do nothing, and a
     * new instance is needed to show the video again.
     */
    public void clearAll() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = null;
        questionsBox = null;
        tvYoutubeAction = null;
    }
}
