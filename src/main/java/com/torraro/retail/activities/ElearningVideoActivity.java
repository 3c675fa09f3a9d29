/*
 * Plays a survey's YouTube video before the quiz: it shows the title and a thumbnail, initialises
 * a YouTube player, and switches the player in and out of fullscreen as the device is tilted. The
 * next button stays disabled until the player reports the video ended. Pressing it returns to
 * ElearningActivity with the flag that makes that screen open the survey questions. mPlayer is
 * null until initialisation succeeds and after onDestroy, so player calls check it first.
 * isEndVideo stops tilt handling once playback ends, and isVideoFullScreen records the fullscreen
 * state setOrientation last applied.
 */
package com.torraro.retail.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.models.ElearningSurveyModel;
import com.torraro.retail.models.YoutubeConfigModel;
import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class ElearningVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    /**
     * Model passed in as "elearning_survey_model". Its video_url holds the video id, used both for
     * the thumbnail address and for cueVideo.
     */
    ElearningSurveyModel elearningSurveyModel;
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    private YoutubeConfigModel youtubeConfig;
    private OrientationEventListener myOrientationEventListener;
    private boolean isEndVideo;
    String videoid;
    public boolean isVideoFullScreen;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.iv_youtube_image)
    ImageView iv_youtube_image;

    @BindView(R.id.iv_button_play)
    ImageView iv_button_play;
    @BindView(R.id.youtube_view)
    YouTubePlayerView mYouTubeView;
    YouTubePlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_elearning_video);
        ButterKnife.bind(this);
        this.initData();
    }

    private void initData() {
        btn_next.setSelected(true);
        btn_next.setClickable(false);
        isEndVideo = false;
        // The screen must be started with extras holding this model, as
        // ElearningActivity.startELearningVideoActivity does.
        elearningSurveyModel = (ElearningSurveyModel) getIntent().getExtras().getSerializable("elearning_survey_model");
        tv_title.setText(elearningSurveyModel.displaytitle);
        this.videoid = elearningSurveyModel.video_url;
        // The thumbnail is shown from the video id alone, before the player is ready.
        String thumbnailUrl = "http://img.youtube.com/vi/"+this.videoid+"/0.jpg";
        Glide.with(this)
                .load(thumbnailUrl)
                .fitCenter()
                .into(iv_youtube_image);
        isVideoFullScreen = false;
        // Initialisation is asynchronous. Its result arrives in onInitializationSuccess or
        // onInitializationFailure, and until then mPlayer stays null.
        mYouTubeView.initialize(YOUTUBE_API_KEY, this);
        myOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {

                // The system auto-rotate setting is read on every callback, so turning it off
                // stops fullscreen switching at once.
                if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1
                        && !isEndVideo) {//kiểm tra có bật tự xoay không, và video đã kết thúc hay chưa
                    // Readings strictly between 60 and 120 or between 240 and 300 degrees enter
                    // fullscreen. For example, 90 enters it, while 0, 150 or the listener's
                    // unknown value of -1 (device lying flat) exit it.
                    if ((orientation > 240 && orientation < 300) || (orientation > 60 && orientation < 120)) {//horizontal
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {//vertical
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    }
                }
            }
        };
        // Stays enabled for the screen's lifetime and is disabled in onDestroy.
        myOrientationEventListener.enable();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (player == null) {
            return;
        }

        mPlayer = player;
        mPlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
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
                //khi video bat dau thi bat xu ly xoay man hinh
                isEndVideo = false;
            }

            @Override
            public void onVideoEnded() {
                //khi video ket thuc thi tat xu ly xoay man hinh va thoat fullscreen
                isEndVideo = true;
                btn_next.setSelected(false);
                btn_next.setClickable(true);
                // Passing the landscape constant makes setOrientation leave fullscreen. Since
                // isEndVideo is now true, tilting no longer re-enters it, and the now-enabled next
                // button is visible.
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {

            }
        });
        // cueVideo loads the video without playing it; playback starts from the play icon through
        // showVideo. A restored player keeps its own state, so nothing is cued again.
        if (!wasRestored) {
            mPlayer.cueVideo(videoid);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // On failure only a toast is shown. onVideoEnded can never fire, so the next button stays
        // disabled.
        Toast.makeText(this,getResources().getString(R.string.init_youtube_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Stops sensor callbacks, which would otherwise keep calling setOrientation after the
        // screen is gone.
        myOrientationEventListener.disable();
        mPlayer = null;//release the player
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // mPlayer is kept so the player still works after returning; onDestroy releases it.
        super.onStop();
    }

    @OnClick(R.id.iv_close)
    public void ivCloseClick() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.iv_button_play)
    public void ivButtonPlayClick() {
        showVideo();
    }

    private void showVideo() {
        mYouTubeView.setVisibility(View.VISIBLE);
        // Does nothing if the player has not finished initializing yet, because mPlayer is still null.
        if (mPlayer != null) {
            mPlayer.play();
        }
    }

    private void hideVideo() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_next)
    public void btnNextClick() {
        // The "is_from_elearning_video_activity" flag makes ElearningActivity.initData open the
        // survey questions instead of reloading the survey detail.
        Intent eLearningActivitytIntent = new Intent(this, ElearningActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_elearning_video_activity", true);
        eLearningActivitytIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        eLearningActivitytIntent.putExtras(bundle);
        startActivity(eLearningActivitytIntent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets fullscreen to match the new orientation. Only the player is changed here;
        // isVideoFullScreen keeps whatever setOrientation last stored.
        if (mPlayer != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mPlayer.setFullscreen(true);

            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                mPlayer.setFullscreen(false);
            }
        }

    }

    public void setOrientation(int orientionType) {//SCREEN_ORIENTATION_PORTRAIT: vao fullscreen, con lai: thoat fullscreen
        // The sensor reports many readings per second, so the flag check limits setFullscreen to
        // actual changes of state. Before initialisation, when mPlayer is null, nothing happens
        // and the flag is left unchanged.
        if (orientionType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //chỉ set khi khác trạng thái hiện tại
            if (mPlayer != null && !isVideoFullScreen) {
                isVideoFullScreen = true;
                mPlayer.setFullscreen(true);
            }
        } else {
            //chỉ set khi khác trạng thái hiện tại
            if (mPlayer != null && isVideoFullScreen) {
                isVideoFullScreen = false;
                mPlayer.setFullscreen(false);
            }
        }
    }

    @Override
    public void onBackPressed() {//block the back button
    }
}
