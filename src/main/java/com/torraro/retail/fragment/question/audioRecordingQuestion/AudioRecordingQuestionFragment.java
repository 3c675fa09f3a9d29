/*
 * Shows one audio-recording survey question and drives the recording and playback of its answer.
 * The host SurveyQuestionActivity owns the actual recording, the output file name (mFileName) and
 * the shared isRecording/isRecorded flags. The fragment asks the activity to start or stop
 * recording by broadcasting the "audioRecording" action, and it listens on that same action to
 * re-enable the play button and read a duration string. When the question's audiotype is "2", the
 * record button itself cycles through record, stop and playback; otherwise the first press starts
 * recording and submits at once. Answers are saved as JSON in the local database, and the saved
 * path is read back on the next display to restore the recorded state.
 */
package com.torraro.retail.fragment.question.audioRecordingQuestion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.view.PhotoAttachmentView;
import com.torraro.retail.view.TextViewHTML;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Must be attached to a SurveyQuestionActivity, since both onAttach overloads cast the host to
 * that type, and most methods read or write that activity's recording flags and mFileName.
 */
public class AudioRecordingQuestionFragment extends BaseQuestionFragment {

    private static final String TAG = AudioRecordingQuestionFragment.class.getSimpleName();
    /**
     * The same action string serves both directions: outgoing broadcasts to the activity, and the
     * filter of this fragment's own receiver.
     */
    private static final String ACTION_AUDIO_RECORDING = "audioRecording";
    /**
     * Extra key read by the receiver and written by sendBroadcastRecodingToSurvey. True is sent
     * when recording stops, and the receiver treats true as "audio available".
     */
    public static final String PARAM_IS_RECORDING = "isRecording";

    @BindView(R.id.txt_question) TextView txt_question;
    @BindView(R.id.iv_button_record) ImageView iv_button_play;
    @BindView(R.id.linearAttachments)
    LinearLayout linearAttachments;
    @BindView(R.id.iv_instruction)
    ImageView iv_instruction;
    @BindView(R.id.tv_timer) TextView tv_timer;
    @BindView(R.id.tv_progress_timer) TextView tv_progress_timer;
    @BindView(R.id.sb_progress) SeekBar sb_progress;
    @BindView(R.id.tv_retake) TextView tv_retake;
    @BindView(R.id.tv_duration) TextView tv_duration;
    @BindView(R.id.tv_numOfQuestions)
    TextView tvNumOfQuestions;
    @BindView(R.id.recycler_question_indicator)
    RecyclerView rv_indicator;
    @BindView(R.id.pb_index_indicator)
    ProgressBar pb_index_indicator;
    @BindView(R.id.tvDescription) TextViewHTML tvDescription;
    @BindView(R.id.videoView) VideoView videoView;
    @BindView(R.id.ll_content) LinearLayout ll_content;
    @BindView(R.id.llDescritionImages) LinearLayout llDescritionImages;
    @BindView(R.id.tvTip)
    CustomTextView tv_tip;

    PhotoAttachmentView attachmentView;

    View rootView;
    /**
     * True when the question's audiotype is "2"; in that mode the record button alone cycles
     * between recording, stopping and playing.
     */
    private boolean isOneQuestionAudio;
    /**
     * Wall-clock time (ms) when the current recording started; timerRunnable measures the elapsed
     * time from it.
     */
    long startTime = 0L;
    /**
     * Wall-clock time (ms) when playback last started or resumed; playRunnable adds the time since
     * then to playedBeforePauseTime.
     */
    long playTime = 0L;
    /**
     * isPlayButtonClicked records whether the record/play button was pressed since the view was
     * created; onNextClick and onBackClick use it to decide whether a stop broadcast is needed.
     */
    boolean isPlaying, isPlayButtonClicked;
    long duration = 0;
    /**
     * Milliseconds already played before the last pause, so the playback counter carries on from
     * there after a resume instead of restarting at zero.
     */
    long playedBeforePauseTime = 0;
    /**
     * Milliseconds played so far. Zero means "not started", which playButtonClicked and playOrStop
     * use to choose a fresh start over pause/resume.
     */
    long playedTime = 0;
    int length = 0; //keeps the playing position

    SurveyQuestionActivity surveyQuestionActivity;
    boolean isEndSurvey;

    //handler to change the time
    Handler timerHandler = new Handler();

    //Runnable to update the recording time every half second
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Elapsed recording time. For example, 125000 ms gives 125 s, which is 2 minutes and 5
            // seconds, shown as 02 and 05.
            duration = System.currentTimeMillis() - startTime;
            int seconds = (int) (duration / 1000);
            int minutes = seconds / 60;
            seconds     = seconds % 60;

            tv_timer.setText(formatTime(minutes, seconds));
            // Reschedules itself every 500 ms until stopRecording or onDestroyView removes it, so
            // the displayed seconds lag by at most half a second.
            timerHandler.postDelayed(this, 500);

            // Keeps the total-duration label in step with the live timer, so that it already holds
            // the recording's length once recording stops.
            tv_duration.setText(formatTime(minutes, seconds));
        }
    };

    /**
     * Refreshes the playback seek bar and elapsed label every 500 ms while audio plays. The seek
     * bar's max is set in seconds, so progress is also in seconds.
     */
    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            // Time since the last start or resume plus time played before pausing. For example,
            // 4000 ms before a pause plus 3000 ms since the resume gives 7000 ms, or 7 s.
            playedTime = (System.currentTimeMillis() - playTime) + playedBeforePauseTime;

            int seconds = (int) (playedTime / 1000);
            sb_progress.setProgress(seconds);

            int minutes = seconds / 60;
            seconds     = seconds % 60;

            tv_progress_timer.setText(formatTime(minutes, seconds));
            timerHandler.postDelayed(this, 500);
        }
    };


    /**
     * Path restored from the saved answer in initView. Playback and submission use
     * surveyQuestionActivity.mFileName instead; this field only decides whether a previous
     * recording exists and which file to delete offline.
     */
    private String path; //local audio path

    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer     = null;

    BroadcastReceiver audioReceiver;
    IntentFilter audioRecordingFilter;

    /**
     * Guards against registering or unregistering the receiver twice. Unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    public boolean isRegisterReceiver = false;
    public Calendar calendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //receives the audio recording status broadcast from the survey question activity
        audioRecordingFilter = new IntentFilter(ACTION_AUDIO_RECORDING);

        // Because it is registered for the same action this fragment broadcasts, the receiver also
        // gets the fragment's own stop broadcasts, besides any from the activity.
        audioReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent != null) {
                    boolean isRecording = intent.getBooleanExtra(PARAM_IS_RECORDING, false);
                    // A true extra makes the recorded audio playable: it enables and un-dims the
                    // play button and shows the retake and timer views.
                    if (isRecording) {
                        iv_button_play.setEnabled(true);
                        iv_button_play.setAlpha(1f);
                        tv_retake.setVisibility(View.VISIBLE);
                        tv_timer.setVisibility(View.VISIBLE);
                        if(intent.getStringExtra("duration") != null) {
                            String duration = intent.getStringExtra("duration");
                            tv_timer.setText(duration);
                            tv_duration.setText(duration);
                            // Expects "minutes:seconds". For example, "01:30" gives 1*60+30 = 90,
                            // so the seek bar's max becomes 90 seconds. A non-numeric part throws
                            // in Integer.valueOf and is only logged, which leaves the previous max
                            // in place.
                            String minute = duration.split(":")[0];
                            String second = duration.split(":")[1];
                            try {
                                int seconds = Integer.valueOf(minute) * 60 + Integer.valueOf(second);
                                sb_progress.setMax(seconds);
                            } catch (Exception e){
                                Log.e(TAG, "Exception: " + e.getMessage());
                            }
                        }

                    }
                }
            }
        };

        // Registered in onCreate and unregistered in onDestroy, so broadcasts still reach this
        // fragment while its view is destroyed, for example on the back stack.
        registerReceiver();
    }

    public AudioRecordingQuestionFragment() {}

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the receiver no longer touches this fragment's
        // views after destruction.
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_audio_recording, container, false);
        ButterKnife.bind(this, rootView);

        // Requires a "question" argument; getArguments() returning null here would throw.
        mQuestionModel = (QuestionModel) getArguments().getSerializable("question");
        isOneQuestionAudio = mQuestionModel != null && mQuestionModel.audiotype != null && mQuestionModel.audiotype.equals("2");

        // Views start hidden; initView may show them again if a saved recording is found, so this
        // order matters.
        hideViews();
        tv_timer.setVisibility(View.GONE);

        // Runs before initValue, which resets only playback counters and not views, so restored
        // durations and labels survive.
        initView();

        // The answer date in checkAndSubmitResponse comes from this instance, so it reflects when
        // the view was created, not when the answer is submitted.
        calendar = Calendar.getInstance();
        isPlayButtonClicked = false;
        initValue();
        initLongDescription();
        addVideo();
        return rootView;
    }

    private void initView(){
        if(mQuestionModel == null) {
            return;
        }

        // Loads the answer saved earlier by continueNextQuestion, whose useranswer is the Gson
        // JSON of a PostAnswerQuestionModel. Its content holds the audio file path.
        QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());

        if(questionDataModel != null) {
            Gson gson = new Gson();
            PostAnswerQuestionModel question = gson.fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
            if(question != null) {
                path = question.content;

                // A saved answer whose file is gone is treated the same as no answer, so retake
                // stays hidden.
                if (TextUtils.isEmpty(path) || (!new File(path).exists())) {
                    //no offline data
                    tv_retake.setVisibility(View.GONE);

                } else {
                    //has offline data
                    if(isOneQuestionAudio){
                        tv_retake.setVisibility(View.VISIBLE);
                        showTimerViews();
                        try {
                            // getDuration can throw, for example when the metadata lacks a
                            // duration; the catch leaves the labels empty but keeps the retake
                            // button.
                            int seconds = getDuration(path);
                            int minute = seconds / 60;
                            int second = seconds % 60;
                            tv_timer.setText(formatTime(minute, second));
                            tv_duration.setText(formatTime(minute, second));
                            sb_progress.setMax(getDuration(path));
                        } catch (Exception e) {
                            Log.e(TAG, "Exception: " + e.getMessage());
                        }
                    } else {
                        // Reads the activity's flag: while a recording is still in progress,
                        // playback stays disabled until the receiver gets the stop broadcast.
                        if (surveyQuestionActivity.isRecording) {
                            //recording...
                            iv_button_play.setEnabled(false);
                            iv_button_play.setAlpha(0.5f);
                        } else {
                            //recorded
                            surveyQuestionActivity.isRecorded = true;
                            try {
                                iv_button_play.setEnabled(true);
                                iv_button_play.setAlpha(1f);
                                showTimerViews();
                                int seconds = getDuration(path);
                                int minute = seconds / 60;
                                int second = seconds % 60;
                                tv_timer.setText(formatTime(minute, second));
                                tv_duration.setText(formatTime(minute, second));
                                sb_progress.setMax(getDuration(path));
                            } catch (Exception e) {
                                Log.e(TAG, "Sang Exception: " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        int currentQuestionIndex = mQuestionModel.index;
        int totalQuestion = mQuestionModel.totalquestion;
        // Fills the "current/total" label through a format string, and drives the progress bar
        // with the same two numbers; for example index 3 of 10 gives a bar three tenths full.
        tvNumOfQuestions.setText(String.format(getString(R.string.key_forward_slash_key), String.valueOf(currentQuestionIndex), String.valueOf(totalQuestion)));
        pb_index_indicator.setMax(totalQuestion);
        pb_index_indicator.setProgress(currentQuestionIndex);

        String name = mQuestionModel.getName();
        if (name != null) {
            // Replaces "<=" with HTML entities for '<' and '=' before Html.fromHtml, so that a
            // name like "a<=b" is displayed literally instead of being parsed as the start of a
            // tag.
            txt_question.setText(Html.fromHtml(name.replaceAll("<=", "&#60;&#61;")));
        }

        setQuestionIndicatorData(mQuestionModel, rv_indicator);
    }

    @OnClick({R.id.iv_instruction})
    public void ivInstructionClicked() {
        if (mQuestionModel != null) {
            DialogUtils.showAlertDialogOneButton(surveyQuestionActivity, mQuestionModel.description, null, true);
        }
    }


    /**
     * Resets the recording and playback counters. It is called again on retake, so a new recording
     * does not inherit the old playback position.
     */
    private void initValue(){
        isPlaying = false;
        duration = 0;
        playedBeforePauseTime = 0;
        startTime = 0L;
        playTime = 0L;
        playedTime = 0;
        length = 0;
    }

    @OnClick(R.id.iv_button_record)
    public void playButtonClicked() {
        // Set before anything else so that onNextClick and onBackClick know the user interacted,
        // even if the press ends up only starting a recording.
        isPlayButtonClicked = true;
        if(isOneQuestionAudio){
            playOrStop();
        } else {
            if (surveyQuestionActivity.isRecorded) { //has audio, play
                isPlaying = !isPlaying;
                // playedTime is zero before the first play and after stopPlaying, so this starts a
                // new playback; otherwise the toggled isPlaying chooses between pause and resume.
                if (playedTime == 0) {
                    playTime = System.currentTimeMillis();
                    // The counter is posted before onPlay, so it already runs when startPlaying
                    // prepares the player; stopPlaying removes it again.
                    timerHandler.postDelayed(playRunnable, 0);
                    onPlay(isPlaying);
                } else {
                    if (!isPlaying) {
                        pausePlaying();
                    } else {
                        resumePlaying();
                    }
                }
            } else { //no audio yet, start recording
                // In this mode the first press starts recording in the activity and then submits
                // straight away, without a stop press on this screen.
                surveyQuestionActivity.isRecording = true;
                sendBroadcastRecodingToSurvey(false);
                //remove the previous audio when offline
                if (!AppHelper.isOnline()) {
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }

                // Delays the submission by 300 ms, giving the activity time to handle the start
                // broadcast before the answer is built from its mFileName.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkAndSubmitResponse();
                    }
                }, 300);
            }
        }
    }

    /**
     * Three states from the activity's flags: not recorded and not recording starts a recording;
     * recording stops it; recorded toggles playback the same way as the other branch of
     * playButtonClicked.
     */
    private void playOrStop(){
        Log.d("SurveyQuestionActivity", "fragment playOrStop " + surveyQuestionActivity.isRecorded);
        if(!surveyQuestionActivity.isRecorded){
            if(!surveyQuestionActivity.isRecording){
                tv_timer.setVisibility(View.VISIBLE);
                startRecording();
            } else {
                stopRecording();
                // Flips the activity's flag from true to false here, since stopRecording itself
                // only broadcasts and updates views.
                surveyQuestionActivity.isRecording = !surveyQuestionActivity.isRecording;
            }
        } else {
            isPlaying = !isPlaying;
            if(playedTime == 0){
                playTime = System.currentTimeMillis();
                timerHandler.postDelayed(playRunnable, 0);
                onPlay(isPlaying);
            } else {
                if(!isPlaying) {
                    pausePlaying();
                } else {
                    resumePlaying();
                }
            }
        }
    }

    @OnClick(R.id.tv_retake)
    public void retakeButtonClicked() {
        // For questions that are not audiotype "2", play stays disabled until the receiver sees
        // the stop broadcast for the new recording.
        if(mQuestionModel.audiotype == null || (!mQuestionModel.audiotype.equals("2"))) {
            iv_button_play.setEnabled(false);
            iv_button_play.setAlpha(0.5f);
        }

        // Releases any player first so the old file is not held open or still playing while a new
        // recording replaces it.
        stopPlaying();
        surveyQuestionActivity.isRecorded = false;
        surveyQuestionActivity.isRecording = false;
        hideViews();
        initValue();
        // With both flags now false, this starts a new recording: in "2" mode through playOrStop
        // and startRecording, otherwise through the record-and-submit branch.
        playButtonClicked();
    }

    /**
     * Makes the playback views visible first, because hideViews leaves them invisible after a
     * recording or retake.
     */
    private void onPlay(boolean start) {
        tv_duration.setVisibility(View.VISIBLE);
        sb_progress.setVisibility(View.VISIBLE);
        tv_progress_timer.setVisibility(View.VISIBLE);
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    private void startPlaying() {
        isPlaying = true;
        sb_progress.setProgress(0);
        // Clears the pause offset so playRunnable counts from zero for this fresh playback.
        playedBeforePauseTime = 0;
        iv_button_play.setImageDrawable(getResources().getDrawable(R.drawable.bt_stop_recording));
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Plays the activity's current file, not the restored path field. prepare() runs
            // synchronously on the calling thread.
            mPlayer.setDataSource(surveyQuestionActivity.mFileName);
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopPlaying();
                    // Shows the full duration on completion, since the last 500 ms tick may have
                    // stopped short of the real end.
                    tv_progress_timer.setText(tv_duration.getText().toString());
                }
            });
        } catch (Exception e) {
            // Any failure in setting up or starting the player only shows a toast; no error
            // reaches the caller.
            Toast.makeText(getActivity(), "prepare failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopPlaying() {
        isPlaying = false;
        // Resetting to zero makes the next press start a new playback instead of resuming.
        playedTime = 0;
        iv_button_play.setImageDrawable(getResources().getDrawable(R.drawable.bt_recording));
        if(mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        timerHandler.removeCallbacks(playRunnable);
    }

    private void pausePlaying() {
        if(mPlayer != null) {
            // Keeps the elapsed milliseconds so that playRunnable continues from them after
            // resumePlaying resets playTime.
            playedBeforePauseTime = playedTime;
            mPlayer.pause();
            // Millisecond position in the media, used by resumePlaying's seekTo. The displayed
            // counter is kept separately in playedBeforePauseTime.
            length = mPlayer.getCurrentPosition(); //saves the position
            iv_button_play.setImageDrawable(getResources().getDrawable(R.drawable.bt_recording));
            timerHandler.removeCallbacks(playRunnable);
        }
    }

    private void resumePlaying() {
        if(mPlayer != null) {
            iv_button_play.setImageDrawable(getResources().getDrawable(R.drawable.bt_stop_recording));
            playTime = System.currentTimeMillis();
            // Seeks to the saved position before start, so playback resumes where it paused.
            mPlayer.seekTo(length);
            mPlayer.start();
            timerHandler.postDelayed(playRunnable, 0);
        }
    }

    private void startRecording() {
        Log.d("SurveyQuestionActivity", "fragment startRecording");

        // Hides the playback and retake views while recording; stopRecording shows the timer and
        // retake again.
        hideViews();
        startTime = System.currentTimeMillis();
        timerHandler.postDelayed(timerRunnable, 0);

        //start recording
        iv_button_play.setImageDrawable(getResources().getDrawable(R.drawable.bt_stop_recording));

        // False tells the activity to start recording; stopRecording sends true to stop it.
        sendBroadcastRecodingToSurvey(false);
    }

    private void stopRecording() {
        sendBroadcastRecodingToSurvey(true);

        // The 300 ms delay gives the activity time to finish the file before getDuration reads its
        // metadata. A file that is not ready yet can make parseInt throw, which is caught and
        // logged.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTimerViews();
                // Copies the final timer text so the total label matches the last recorded tick.
                tv_duration.setText(tv_timer.getText());
                isPlaying = false;
                timerHandler.removeCallbacks(timerRunnable);
                iv_button_play.setImageDrawable(getResources().getDrawable(R.drawable.bt_recording));
                try {
                    // The seek bar max is in whole seconds, the same unit that playRunnable uses
                    // for progress.
                    sb_progress.setMax(getDuration(surveyQuestionActivity.mFileName));
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void hideViews(){
        // INVISIBLE, not GONE, so these views keep their layout space and the screen does not
        // shift when they reappear.
        tv_duration.setVisibility(View.INVISIBLE);
        sb_progress.setVisibility(View.INVISIBLE);
        tv_progress_timer.setVisibility(View.INVISIBLE);
        tv_retake.setVisibility(View.INVISIBLE);
    }

    public void showTimerViews(){
        tv_timer.setVisibility(View.VISIBLE);
        tv_retake.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads set the same reference so it is set whichever one the platform
        // calls; a host of another type throws ClassCastException.
        surveyQuestionActivity = (SurveyQuestionActivity)context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        surveyQuestionActivity = (SurveyQuestionActivity)activity;
    }

    @Override
    public boolean isAnswerChanged() {
        // Always false, whatever was recorded.
        return false;
    }

    @Override
    protected void initDataQuestion() {

    }

    public void onNextClick() {
        AppHelper.hideKeyboard(surveyQuestionActivity);
        if(isOneQuestionAudio){
            //one question is audio
            if(!isPlayButtonClicked && (TextUtils.isEmpty(path) || (!new File(path).exists()))){
                if(mQuestionModel.skip != null && mQuestionModel.skip.equals("1")) {
                    sendBroadcastRecodingToSurvey(true);
                    checkAndSubmitResponse();
                } else {
                    DialogUtils.showAlertDialogOneButton(surveyQuestionActivity, getString(R.string.key_msg_audio_recording), null, true);
                }
            }
            else {
                // Sends the stop broadcast first, so any recording in progress ends before the
                // answer is built from mFileName.
                sendBroadcastRecodingToSurvey(true);
                checkAndSubmitResponse();
            }
        } else {
            //not one question is audio
            if (surveyQuestionActivity.isRecording || surveyQuestionActivity.isRecorded || (mQuestionModel.skip != null && mQuestionModel.skip.equals("1"))) {
                //allows skip when the audio is not recorded
                checkAndSubmitResponse();
            } else {
                DialogUtils.showAlertDialogOneButton(surveyQuestionActivity, getString(R.string.key_msg_audio_recording), null, true);
            }
        }
    }

    private void sendBroadcastRecodingToSurvey(boolean isRecording) {
        Intent answerIntent = new Intent(ACTION_AUDIO_RECORDING);
        // Passes the audiotype-"2" mode to the activity under the key "2", next to the recording
        // flag.
        answerIntent.putExtra("2", isOneQuestionAudio);
        answerIntent.putExtra(PARAM_IS_RECORDING, isRecording);
        // Uses getActivity(), so the fragment must still be attached when this runs, including
        // from the delayed runnables.
        getActivity().sendBroadcast(answerIntent);
    }

    private void checkAndSubmitResponse() {

        ArrayList mlist = new ArrayList<>();
        // Builds a day/month/year date string with two-digit day and month. Calendar months start
        // at 0, so the "< 9" check pads indexes 0 to 8: index 8 gives "09", and index 9 gives
        // "10".
        PostAnswerQuestionModel questions = new PostAnswerQuestionModel(
                ""
                        + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0"
                        + calendar.get(Calendar.DAY_OF_MONTH)
                        : calendar.get(Calendar.DAY_OF_MONTH))
                        + "/"
                        + (calendar.get(Calendar.MONTH) < 9 ? "0"
                        + (calendar.get(Calendar.MONTH) + 1)
                        : (calendar.get(Calendar.MONTH) + 1))
                        + "/" + calendar.get(Calendar.YEAR),
                mQuestionModel.inputtype, "" + mQuestionModel.imageonly,
                mQuestionModel.categoryid, mQuestionModel.typeFilter,
                mQuestionModel.getQuestionId(),
                "" + mQuestionModel.endQuestion, mlist,
                mQuestionModel.getType());

        // Both audioPath and content take the activity's current file name; initView later reads
        // content back as the restored path.
        questions.audioPath = surveyQuestionActivity.mFileName;
        questions.audiotype = mQuestionModel.audiotype;
        if(isOneQuestionAudio){
            questions.content = surveyQuestionActivity.mFileName;
        } else{
            questions.content = surveyQuestionActivity.mFileName;
        }

        // Cached in a field because continueNextQuestion needs it on the offline path.
        isEndSurvey = isEndSurvey();
        questions.isSkiped = "1";
        final PostAnswerModel postAnswerModel = new PostAnswerModel(
                mQuestionModel.lastquestion,
                AppHelper.sp.getString("userid", ""),
                "" + mQuestionModel.totalquestion,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                questions,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered == null ? new String[0] :
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id);

        // Passes the built answer to the inherited getContradictionMessage rather than saving it
        // directly here; continueNextQuestion below is where it gets saved.
        getContradictionMessage(mQuestionModel, postAnswerModel);
    }

    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isRelevant) {

        // Saves the answer locally before any network call; the JSON stored here is what initView
        // parses to restore the recording on a later visit.
        QuestionDataModel questionDataModel = new QuestionDataModel();
        questionDataModel.pubdate = postAnswerModel.questions.pubdate;
        questionDataModel.surveyid = postAnswerModel.surveyid;
        questionDataModel.panelistid = postAnswerModel.panelistid;
        questionDataModel.questionid = postAnswerModel.questions.questionid;
        Gson gson = new Gson();
        questionDataModel.useranswer = gson.toJson(postAnswerModel.questions);
        AppHelper.dbHelper.createQuestionRecord(questionDataModel);

        if(!isDoingTaskOffline()) {
            postAnswerQuestion(postAnswerModel);
        } else {
            // Offline, moves to the next question using the isEndSurvey value cached by
            // checkAndSubmitResponse and the question's nextquestion.
            goNextQuestion(postAnswerModel, mQuestionModel.index, null, isEndSurvey, mQuestionModel.nextquestion);
        }
    }

    @Override
    protected boolean isEndSurvey() {
        // A nextquestion of "-1" marks this as the survey's last question; a null model or
        // nextquestion counts as not last.
        return mQuestionModel != null && mQuestionModel.nextquestion != null && mQuestionModel.nextquestion.equals("-1");
    }

    @Override
    protected void checkAndSubmitResponse(boolean isSkip) {

    }

    public void onBackClick() {
        if(isOneQuestionAudio){
            // Sends the stop broadcast only if something may be recording, then waits 200 ms
            // before going back so the activity can handle it first.
            if(isPlayButtonClicked || surveyQuestionActivity.isRecording) {
                sendBroadcastRecodingToSurvey(true);
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    surveyQuestionActivity.goBackQuestion();
                }
            }, 200);

        } else {
            // If nothing is recording, goes back at once; otherwise the user confirms first,
            // because leaving could interrupt the recording.
            if (!surveyQuestionActivity.isRecording) {
                surveyQuestionActivity.goBackQuestion();
            } else {
                final Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // An arg1 of 1 goes back without stopping the recording; any other reply
                        // sends the stop broadcast and goes back 200 ms later.
                        if (msg.arg1 == 1) {
                            //Do not send audio broadcast
                            surveyQuestionActivity.goBackQuestion();
                        } else {
                            //send audio broadcast
                            sendBroadcastRecodingToSurvey(true);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    surveyQuestionActivity.goBackQuestion();
                                }
                            }, 200);
                        }
                        return false;
                    }
                });

                // The callback handler above receives the dialog's answer as a Message; the final
                // false argument is passed through to DialogUtils unchanged.
                DialogUtils.showAlertDialog(surveyQuestionActivity,
                        getString(R.string.key_msg_previous_question),
                        getString(R.string.key_yes), getString(R.string.key_no), handler, false);
            }
        }
    }


    public void registerReceiver() {
        if(!isRegisterReceiver) {
            isRegisterReceiver = true;
            surveyQuestionActivity.registerReceiver(audioReceiver, audioRecordingFilter);
        }
    }

    public void unregisterReceiver() {
        if(isRegisterReceiver) {
            isRegisterReceiver = false;
            surveyQuestionActivity.unregisterReceiver(audioReceiver);
        }
    }

    /**
     * Reads the file's duration metadata (milliseconds) and truncates it to whole seconds; for
     * example 90500 ms gives 90. An empty path gives 0, and missing metadata makes parseInt throw,
     * so callers wrap this in try/catch.
     */
    public int getDuration(String path){
        if(TextUtils.isEmpty(path)) return 0;

        Uri uri = Uri.parse(path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(AppHelper.getAppContext(), uri);
        String duration = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return Integer.parseInt(duration) / 1000;
    }

    private void initLongDescription() {
        if (mQuestionModel != null) {
            // A description_flg of "1" shows the description text and images inline; any other
            // value hides them and offers the instruction icon instead, which opens the text in a
            // dialog.
            if(mQuestionModel.description_flg != null && mQuestionModel.description_flg.equals("1")) {
                if (mQuestionModel.description != null && mQuestionModel.description.trim().length() > 0) {
                    tvDescription.setText(mQuestionModel.description);
                    tvDescription.setVisibility(View.VISIBLE);
                } else {
                    tvDescription.setVisibility(View.GONE);
                }
                if (mQuestionModel.description_images != null && mQuestionModel.description_images.size() > 0) {
                    llDescritionImages.setVisibility(View.VISIBLE);

                    Bundle extras = new Bundle();
                    // Image-only attachment view: the text tip is hidden and only the question's
                    // description images are passed in.
                    extras.putBoolean("hideTextTip", true);
                    extras.putStringArrayList("images", mQuestionModel.description_images);
                    attachmentView = new PhotoAttachmentView(surveyQuestionActivity, null, extras);
                    // The attachment view is added each time onCreateView runs this method, into a
                    // layout freshly inflated by that call.
                    llDescritionImages.addView(attachmentView.getView());
                } else {
                    llDescritionImages.setVisibility(View.GONE);
                }
            } else {
                tvDescription.setVisibility(View.GONE);
                llDescritionImages.setVisibility(View.GONE);
                if (mQuestionModel.description != null && mQuestionModel.description.trim().length() > 0) {
                    iv_instruction.setVisibility(View.VISIBLE);
                } else {
                    iv_instruction.setVisibility(View.GONE);
                }
            }
        }
    }

    private String formatTime(int minute, int second){
        // Returns an empty string once the fragment is detached, since getString needs an attached
        // fragment; a timer tick arriving late then blanks the label instead of throwing.
        if(getActivity() == null || !isAdded()) return "";
        // Pads to two digits: 3 minutes and 7 seconds give "03" and "07". Values of 100 or more
        // keep all their digits.
        String minuteStr = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
        String secondStr = second < 10 ? "0" + String.valueOf(second) : String.valueOf(second);
        return String.format(getString(R.string.key_audio_minutes_and_seconds), minuteStr, secondStr);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Both runnables keep references to this fragment's views, so they are removed here to
        // stop ticks after the view is gone.
        timerHandler.removeCallbacks(timerRunnable);
        isPlaying = false;
        playedTime = 0;
        // Repeats stopPlaying's cleanup and releases the player, so no playback continues once the
        // screen's view is destroyed.
        iv_button_play.setImageDrawable(getResources().getDrawable(R.drawable.bt_recording));
        if(mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        timerHandler.removeCallbacks(playRunnable);
    }
}
