/*
 * Drives one survey question whose answer is an audio recording, using a single toggle button that
 * records before a file exists and plays it back afterwards. The recording itself runs elsewhere:
 * the fragment posts START_RECORD and STOP_RECORD AudioEvents and listens for
 * UPDATE_UI_WHEN_STOP_RECORD. The fragment tracks its position with a RecordState and uses a
 * MediaPlayer for playback. One Handler drives two self-rescheduling runnables, the elapsed-time
 * counter and the seek bar, which must be removed on pause, stop or destroy. Submitting builds a
 * PostAnswerModel and hands it to getContradictionMessage; continueNextQuestion stores the answer
 * locally, then posts it or moves on offline.
 */
package com.torraro.retail.fragment.question.audioRecordingQuestion

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatSeekBar
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton

import com.torraro.retail.R
import com.torraro.retail.database.bean.QuestionDataModel
import com.torraro.retail.event.AudioEvent
import com.torraro.retail.extension.gone
import com.torraro.retail.extension.visible
import com.torraro.retail.fragment.question.base.BaseQuestionFragment
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.models.PostAnswerModel
import com.torraro.retail.models.PostAnswerQuestionModel
import com.torraro.retail.models.QuestionAnswerModel
import com.torraro.retail.models.QuestionModel
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.DialogUtils
import com.torraro.retail.utils.Log
import com.torraro.retail.utils.PermissionUtil
import com.torraro.retail.utils.RECORD_TYPE
import com.torraro.retail.utils.StringHelper
import com.google.gson.Gson

import java.io.IOException
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AudioRecordFragment : BaseQuestionFragment() {

    /**
     * Path of the recording, taken from the "data" argument or from initFileAndSendEventRecord. It
     * is the player's data source and the submitted audioPath and content, and outside single mode
     * a non-null value lets goNext submit.
     */
    private var currentFileRecord: String? = null
    /**
     * Decides what a toggle press means: record or stop before RECORDED, play or pause once
     * RECORDED.
     */
    private var state: RecordState = RecordState.NOT_YET
    /**
     * Created lazily by initPlayer and nulled by releaseMediaPlayer. A surviving player with
     * currentPosition > 0 makes the next check resume instead of restart.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * True between onStop and onResume; updateCounter reads it to freeze the displayed time unless
     * recording runs in background.
     */
    private var onStop: Boolean = false
    /**
     * Elapsed recording time in milliseconds, raised by 1000 per updateCounter tick and reset to 0
     * for each new file.
     */
    private var counter: Int = 0
    /**
     * Built with no arguments, so it posts to the looper of the thread that constructs the
     * fragment; both runnables and the dialog-free UI updates share it.
     */
    private val handler = Handler()

    /**
     * Forwarded in the START_RECORD event and keeps the counter ticking while the fragment is
     * stopped.
     */
    private val isRecordBackground: Boolean by lazy {
        // true when the recording keeps running in background
        arguments?.getBoolean(BUNDLE_IS_BACKGROUND, false) ?: false
    }

    /**
     * Lazy, so its value is fixed at first read; it must not be read before onViewCreated assigns
     * mQuestionModel or it caches false. When neither mode flag is set, presses take the
     * non-single paths.
     */
    private val isSingleMode: Boolean by lazy {
        // check type of this question is single or specified
        mQuestionModel?.let { it.audiotype?.let { type -> type.equals(RECORD_TYPE.SINGLE.value) } } ?: false
    }
    private val isSpecifiedMode: Boolean by lazy {
        // check type of this question is single or specified
        mQuestionModel?.let { it.audiotype?.let { type -> type.equals(RECORD_TYPE.SPECIFIED.value) } } ?: false
    }

    companion object {
        const val TAG = "MANDB"
        const val BUNDLE_IS_RECORDING = "BUNDLE_ISRECORDING"
        const val BUNDLE_IS_BACKGROUND = "BUNDLE_ISBACKGROUND"

        /**
         * return new {@link AudioRecordFragment} instance.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(questionModel: QuestionModel,
                        fileName: String?, isRecording: Boolean = false, isBackground: Boolean = false): AudioRecordFragment {
            // The "question" and "data" keys here must match those read back in onViewCreated.
            return AudioRecordFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("question", questionModel)
                    putString("data", fileName)
                    putBoolean(BUNDLE_IS_RECORDING, isRecording)
                    putBoolean(BUNDLE_IS_BACKGROUND, isBackground)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_audio_record_new, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before initView, since initView and the lazy mode flags read mQuestionModel.
        mQuestionModel = arguments?.getSerializable("question") as QuestionModel
        currentFileRecord = arguments?.getString("data", null)
        // check isRecording=false & file=null, the screen was recreated(in process destroy), so state is not yet
        //                   isRecording=true,  this screen was start and running in background, state is recording
        //                   isRecording=false & file!=null, screen is just start normal, show recorded state
        state = getState(arguments?.getBoolean(BUNDLE_IS_RECORDING, false) ?: false, currentFileRecord != null)
        initView()

    }

    /**
     * The recording flag wins over the presence of a file.
     */
    private fun getState(isRecording: Boolean, isRecorded: Boolean): RecordState {
        return if (isRecording) {
            RecordState.RECORDING
        } else {
            if (isRecorded) {
                RecordState.RECORDED
            } else {
                RecordState.NOT_YET
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, so AudioEvents posted while the fragment is stopped are
        // not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        onStop = true

        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        onStop = false
    }

    /**
     * Runs on the main thread. Setting RECORDED before enablePlayButton(false) matters: unchecking
     * the toggle fires its listener, which then takes the playback branch. With no player it calls
     * onFinishPlaying and shows retake, instead of posting another STOP_RECORD.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStopRecordingByTimer(audioEvent: AudioEvent) {
        if (audioEvent.state == AudioEvent.AudioEventState.UPDATE_UI_WHEN_STOP_RECORD) {
            Log.e(TAG, "onStopRecordingByTimer")
            state = RecordState.RECORDED
            handler.removeCallbacks(updateCounter)
            view!!.findViewById<TextView>(R.id.tv_audio_record_timer).visible()
            enablePlayButton(false)
        }
    }

    /**
     * Always reports no change.
     */
    override fun isAnswerChanged(): Boolean {
        return false
    }

    /**
     * Left empty; submission goes through the parameterless private checkAndSubmitResponse below.
     */
    override fun checkAndSubmitResponse(isNext: Boolean) {
    }


    override fun initDataQuestion() {

    }


    /**
     * Mode-specific setup runs before initViewCommon attaches the toggle listener, so the
     * isChecked values set there start or stop nothing.
     */
    private fun initView() {
        if (mQuestionModel != null) {
            initFooter(mQuestionModel!!)
            // Specified mode ignores the restored state and only dims the toggle.
            if (isSpecifiedMode) {
                // specified mode, play only, dont any click;
                initViewSpecified()

            } else {
                //for single mode, not restart
                // or new view
                if (state == RecordState.NOT_YET) {
                    initViewNotYet()
                } else if (state == RecordState.RECORDED) {
                    initViewRecorded()
                } else if (state == RecordState.RECORDING) {
                    initViewRecording()
                }
            }
            initViewCommon()

        } else {
            Log.e(TAG, "=====>>>> Bundle null data")
            Toast.makeText(activity, "null data", Toast.LENGTH_SHORT).show()
        }
        Log.e(TAG, "=====>>>> [$isRecordBackground] [${state.name}]")

    }

    /**
     * Example: index 3 of totalquestion 10 passes "3" and "10" to the format resource and sets the
     * progress bar to 3 out of a maximum of 10.
     */
    private fun initFooter(questionModel: QuestionModel) {

        this.view?.findViewById<TextView>(R.id.tvNumOfQuestions)?.let {
            val curQuestion: Int = questionModel.index
            val totalQuestion: Int = questionModel.totalquestion
            val formatString = getString(R.string.key_forward_slash_key)
            val result = String.format(formatString, curQuestion.toString(), totalQuestion.toString())
            it.text = result
        }
        this.view?.findViewById<ProgressBar>(R.id.pb_index_indicator)?.max = questionModel.totalquestion
        this.view?.findViewById<ProgressBar>(R.id.pb_index_indicator)?.progress = questionModel.index

        this@AudioRecordFragment.setQuestionIndicatorData(questionModel, this.view?.findViewById<RecyclerView>(R.id.rv_indicator))
        this.view?.findViewById<TextView>(R.id.btn_go_next)?.setOnClickListener {
            goNext()
        }
        this.view?.findViewById<TextView>(R.id.btn_go_previous)?.setOnClickListener {
            goBack()
        }

    }

    /**
     * Disabled and unchecked, so the user cannot record or play; goNext still submits in this
     * mode.
     */
    private fun initViewSpecified() {
        disablePlayButton(false)
    }

    private fun initViewNotYet() {
        //Do nothing

    }

    /**
     * Shown checked but disabled; only the UPDATE_UI_WHEN_STOP_RECORD event re-enables it.
     */
    private fun initViewRecording() {
        Log.e(TAG, "initViewRecording")
        disablePlayButton(true)
    }


    /**
     * Preparing the player here fills the timer with the recording's duration. A missing file only
     * logs, and the retake button still appears.
     */
    private fun initViewRecorded() {

        Log.e(TAG, "initViewRecorded")

        try {
            initPlayer()
        } catch (ex: Exception) {
            Log.e(TAG, "Exception:" + ex.message)
        }
        view!!.findViewById<AppCompatButton>(R.id.btn_audio_record_retake).visible()


    }

    /**
     * Writes "<=" as HTML character references so Html.fromHtml shows it literally instead of
     * reading "<" as a tag start. It also attaches the retake and toggle listeners.
     */
    private fun initViewCommon() {
        /*show data*/
        view!!.findViewById<TextView>(R.id.txt_audio_record_title).text =
            Html.fromHtml(mQuestionModel.name?.replace("<=","&#60;&#61;"))

        view!!.findViewById<AppCompatButton>(R.id.btn_audio_record_retake).setOnClickListener {
            resetRecording()
        }
        view!!.findViewById<ToggleButton>(R.id.tg_audio_record_play).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                view!!.findViewById<TextView>(R.id.tv_audio_record_timer).visible()
            }
            processRecorderChecked(isChecked)
        }
    }

    /**
     * Example: after a pause, the player's position is above 0, so checking resumes there. After
     * onFinishPlaying the player is null, the position falls back to 0, and playAudio starts from
     * the beginning.
     */
    private fun processRecorderChecked(isChecked: Boolean) {
        if (state == RecordState.RECORDED) {
            //After record, a press by user will make sound
            if (isChecked) {
                if ((mediaPlayer?.currentPosition ?: 0) > 0) {
                    resumePlay(mediaPlayer?.currentPosition ?: 0)
                } else {
                    playAudio()
                }
            } else {
                if (mediaPlayer?.isPlaying == true) {
                    pausePlay()
                } else {
                    onFinishPlaying()
                }

            }
        } else {
            //When user pressing this button, it turn on/off record
            if (isChecked) {

                // Single mode checks permissions and runs the on-screen counter. Other modes post
                // START_RECORD and submit the answer at once, with no counter.
                if (isSingleMode) {
                    startRecord()
                } else {
                    initFileAndSendEventRecord()
                    checkAndSubmitResponse()
                }
            } else if (!isSingleMode || state == RecordState.RECORDING) {
                // In single mode a toggle unchecked after a refused start has nothing to stop.
                stopRecord()
            }
        }
    }

    /**
     * Setting isChecked after initViewCommon fires the toggle listener whenever the value changes.
     */
    private fun disablePlayButton(isRecording: Boolean = false) {
        view!!.findViewById<ToggleButton>(R.id.tg_audio_record_play).isEnabled = false
        view!!.findViewById<ToggleButton>(R.id.tg_audio_record_play).isChecked = isRecording
        view!!.findViewById<ToggleButton>(R.id.tg_audio_record_play).alpha = 0.2f

    }

    private fun enablePlayButton(isRecording: Boolean = false) {
        view!!.findViewById<ToggleButton>(R.id.tg_audio_record_play).isEnabled = true
        view!!.findViewById<ToggleButton>(R.id.tg_audio_record_play).isChecked = isRecording
        view!!.findViewById<ToggleButton>(R.id.tg_audio_record_play).alpha = 1f
    }

    /**
     * A refused permission unchecks the toggle while state is still NOT_YET; in single mode the
     * listener then skips stopRecord. State becomes RECORDING only after the event is posted and
     * the counter started.
     */
    private fun startRecord() {
        // check and start record
        if (!PermissionUtil.checkAccessAudioPermissionGranted(activity)) {
            view!!.findViewById<ToggleButton>(R.id.tg_audio_record_play).isChecked = false
            return
        }
        if (!PermissionUtil.checkAccessWriteSDCardPermissionGranted(activity)) {
            view!!.findViewById<ToggleButton>(R.id.tg_audio_record_play).isChecked = false
            return
        }
        initFileAndSendEventRecord()
        handler.post(updateCounter)

        // Drops any player from an earlier take so the new file is prepared fresh later.
        releaseMediaPlayer()

        Log.e(TAG, "startRecord")
        state = RecordState.RECORDING
    }

    /**
     * Each call resets the counter and gets a new file path from the activity for this question
     * id, so a retake never reuses the previous path.
     */
    private fun initFileAndSendEventRecord() {
        counter = 0
        currentFileRecord = activity!!.generateFileRecording(mQuestionModel.questionId)
        EventBus.getDefault().post(
            AudioEvent(
                AudioEvent.AudioEventState.START_RECORD, mQuestionModel.questionId, currentFileRecord,
                isSingleMode, isRecordBackground
            )
        )
    }

    /**
     * Leaves the toggle untouched; callers arrive here from an uncheck, from destroy or from the
     * back dialog.
     */
    private fun stopRecord() {

        //Stop record
        Log.e(TAG, "stopRecord")
        EventBus.getDefault().post(AudioEvent(AudioEvent.AudioEventState.STOP_RECORD))

        state = RecordState.RECORDED

        handler.removeCallbacks(updateCounter)

    }

    /**
     * Ignored while audio is playing. Otherwise it hides the progress row and retake button and
     * checks the toggle. With state NOT_YET, that check starts a fresh recording through
     * processRecorderChecked.
     */
    private fun resetRecording() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            Log.e(TAG, "resetRecording avoid is playing")
        } else {
            state = RecordState.NOT_YET

            // In specified mode, retake submits and moves on instead of re-recording.
            if (isSpecifiedMode) {
                goNext()
            } else {
                Log.e(TAG, "resetRecording")
                view!!.findViewById<RelativeLayout>(R.id.ll_audio_record_progress_timer).gone()
                view!!.findViewById<AppCompatButton>(R.id.btn_audio_record_retake).gone()
                view!!.findViewById<ToggleButton>(R.id.tg_audio_record_play).isChecked = true
            }
        }

    }


    /**
     * A nextquestion of "-1" marks the end of the survey.
     */
    override fun isEndSurvey(): Boolean {
        return mQuestionModel != null && mQuestionModel.nextquestion != null && mQuestionModel.nextquestion == "-1"
    }


    /**
     * Only single-mode recordings are stopped here; in other modes the recorder keeps running past
     * this view. Both runnables are removed because they dereference view!!.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        releaseMediaPlayer()

        //stop a running recording when this fragment is destroyed
        if (isSingleMode) {
            if (state == RecordState.RECORDING) {
                stopRecord()
            }
        }

        handler.removeCallbacks(updateSeekBar)
        handler.removeCallbacks(updateCounter)
    }


    /**
     * Stops only an active player, then releases and nulls it so initPlayer builds a new one.
     */
    private fun releaseMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.stop()
        }
        mediaPlayer?.release()
        mediaPlayer = null

    }

    /**
     * Builds the date as two-digit day, two-digit month and year separated by slashes;
     * Calendar.MONTH is zero-based, hence +1. Example: day 5 of month index 0 gives "05/01/"
     * followed by the year.
     */
    private fun checkAndSubmitResponse() {
        // No answer option is selected for audio, so the answer list stays empty.
        val questionAnswerList: MutableList<QuestionAnswerModel> = ArrayList<QuestionAnswerModel>()
        var result_date: String =
            "" + (if (calendar[Calendar.DAY_OF_MONTH] < 10) "0" + calendar[Calendar.DAY_OF_MONTH] else calendar[Calendar.DAY_OF_MONTH]) + "/" +
                    (if ((calendar[Calendar.MONTH] + 1) < 10) "0" + (calendar[Calendar.MONTH] + 1) else (calendar[Calendar.MONTH] + 1)) + "/" + calendar[Calendar.YEAR]

        val postAnswerQuestionModel = PostAnswerQuestionModel(
            result_date, mQuestionModel.inputtype, "" + mQuestionModel.imageonly,
            mQuestionModel.categoryid, mQuestionModel.typeFilter, mQuestionModel.questionId,
            "" + mQuestionModel.endQuestion, questionAnswerList,
            mQuestionModel.type
        )
        // The path may still be null when a skippable question is submitted without a recording.
        postAnswerQuestionModel.audioPath = currentFileRecord
        postAnswerQuestionModel.audiotype = mQuestionModel.audiotype
        postAnswerQuestionModel.content = currentFileRecord
        postAnswerQuestionModel.isSkiped = "1"


        // Without a current task model nothing is submitted and no navigation happens. Null filter
        // and answered list fall back to "" and an empty array, and the stored store location
        // falls back to "0".
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null) {
            val postAnswerModel = PostAnswerModel(
                mQuestionModel.lastquestion, AppHelper.sp.getString("userid", ""),
                "" + mQuestionModel.totalquestion, DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter ?: "",
                postAnswerQuestionModel, DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered ?: arrayOf(),
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id
            )

            getContradictionMessage(mQuestionModel, postAnswerModel)
        }
    }

    /**
     * The answer is always written to the local database as JSON before the online post or the
     * offline move to the next question; isContradicted is not read.
     */
    override fun continueNextQuestion(postAnswerModel: PostAnswerModel, isContradicted: Boolean) {
        val questionDataModel = QuestionDataModel()
        questionDataModel.pubdate = postAnswerModel.questions.pubdate
        questionDataModel.surveyid = postAnswerModel.surveyid
        questionDataModel.panelistid = postAnswerModel.panelistid
        questionDataModel.questionid = postAnswerModel.questions.questionid
        questionDataModel.useranswer = Gson().toJson(postAnswerModel.questions)
        AppHelper.dbHelper.createQuestionRecord(questionDataModel)

        if (!isDoingTaskOffline) {
            postAnswerQuestion(postAnswerModel)
        } else {
            goNextQuestion(postAnswerModel, mQuestionModel.index, null, isEndSurvey(), mQuestionModel.nextquestion)
        }
    }

    /**
     * Goes back directly unless a recording is in progress, judged by isRecordingNotPlaying.
     * During a single-mode recording nothing happens. In other modes a dialog asks first; an arg1
     * of 0 stops the recording, and every reply then goes back.
     */
    private fun goBack() {
        Log.e(TAG, "goback")
        if (!isRecordingNotPlaying() || isSpecifiedMode) {
            activity!!.goBackQuestion()
        } else {
            if (!isSingleMode) {
                // add alert handling
                val mHandler = Handler(Handler.Callback { msg ->
                    if (msg.arg1 == 0) {
                        stopRecord()
                    }
                    activity!!.goBackQuestion()
                    false
                })

                DialogUtils.showAlertDialog(
                        activity, getString(R.string.key_msg_previous_question),
                        getString(R.string.key_yes), getString(R.string.key_no), mHandler,
                        false
                )
            }
        }
    }

    /**
     * Single mode requires a finished recording or skip "1". Other modes accept specified mode,
     * any recorded path, or skip "1", so a recording still running elsewhere also counts.
     */
    private fun goNext() {

        if (isSingleMode) {
            if ((state == RecordState.RECORDED) ||
                (mQuestionModel.skip != null && mQuestionModel.skip == "1")
            ) {
                checkAndSubmitResponse()
            } else {
                DialogUtils.showAlertDialogOneButton(
                        activity, getString(R.string.key_msg_audio_recording),
                        null, true
                )
            }


        } else {
            if (isSpecifiedMode || currentFileRecord != null ||
                (mQuestionModel.skip != null && mQuestionModel.skip == "1")
            ) {
                checkAndSubmitResponse()
            } else {
                DialogUtils.showAlertDialogOneButton(
                        activity, getString(R.string.key_msg_audio_recording),
                        null, true
                )
            }

        }

    }

    /**
     * Reached on completion or on unchecking while not playing. It fills the seek bar and releases
     * the player so the next check restarts from zero.
     */
    private fun onFinishPlaying() {
        Log.e(TAG, "onFinishPlaying")
        view!!.findViewById<AppCompatButton>(R.id.btn_audio_record_retake).visible()
        //stop update play progress
        handler.removeCallbacks(updateSeekBar)

        //      set full progress
        view!!.findViewById<AppCompatSeekBar>(R.id.sb_audio_record_progress).progress =
                view!!.findViewById<AppCompatSeekBar>(R.id.sb_audio_record_progress).max

        releaseMediaPlayer()
    }

    /**
     * Keeps the player alive so its currentPosition drives the resume path.
     */
    private fun pausePlay() {
        Log.e(TAG, "pauseAudio")
        view!!.findViewById<AppCompatButton>(R.id.btn_audio_record_retake).visible()
        mediaPlayer?.pause()
        handler.removeCallbacks(updateSeekBar)

    }

    /**
     * Seeks before starting so playback and the seek bar continue from the same millisecond.
     */
    private fun resumePlay(pos: Int) {
        Log.e(TAG, "resumePlay")
        view!!.findViewById<AppCompatSeekBar>(R.id.sb_audio_record_progress).progress = pos
        mediaPlayer?.seekTo(pos)
        mediaPlayer?.start()
        handler.post(updateSeekBar)
    }


    /**
     * Duration and currentPosition are both in milliseconds, so the seek bar max and progress
     * share units. Any failure in preparing, including a missing file, shows a toast instead of
     * playing.
     */
    private fun playAudio() {
        Log.e(TAG, "playAudio:[$currentFileRecord]")
        view!!.findViewById<RelativeLayout>(R.id.ll_audio_record_progress_timer).visible()
        try {
            initPlayer()

            mediaPlayer?.start()
            val totalTime = mediaPlayer?.duration ?: 0
            view!!.findViewById<AppCompatSeekBar>(R.id.sb_audio_record_progress).max = totalTime
            view!!.findViewById<TextView>(R.id.tv_audio_record_duration).text =
                    StringHelper.formatTimeForTimer(totalTime)

            handler.post(updateSeekBar)
        } catch (ex: Exception) {
            Log.e(TAG, "Exception:" + ex.message)
            Toast.makeText(activity, "prepare failed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Throws IOException when the file is missing, so callers must catch it. An existing player is
     * reused as is. prepare() blocks until the source is ready.
     */
    private fun initPlayer() {
        if (!AppUtils.checkingFileExist(currentFileRecord)) {
            Log.e(TAG, "File not exist")
            throw IOException("File not exist")
        }
        if (mediaPlayer == null && currentFileRecord != null) {
            mediaPlayer = MediaPlayer().apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setDataSource(activity!!.applicationContext, Uri.parse(currentFileRecord))
                prepare()
            }
            // Completion unchecks the toggle; with state RECORDED and nothing playing, the
            // listener calls onFinishPlaying.
            mediaPlayer?.setOnCompletionListener {
                view!!.findViewById<ToggleButton>(R.id.tg_audio_record_play).isChecked = false

            }

            view!!.findViewById<TextView>(R.id.tv_audio_record_timer).visible()
            view!!.findViewById<TextView>(R.id.tv_audio_record_timer).text =
                StringHelper.formatTimeForTimer(mediaPlayer?.duration ?: 0)

        }
    }

    /**
     * Repeats every 300 ms until removed by pausePlay, onFinishPlaying or onDestroyView.
     */
    private val updateSeekBar = object : Runnable {
        override fun run() {
            val pos = mediaPlayer?.currentPosition ?: 0
            view!!.findViewById<TextView>(R.id.tv_audio_record_progress_timer).text =
                    StringHelper.formatTimeForTimer(pos)
            view!!.findViewById<AppCompatSeekBar>(R.id.sb_audio_record_progress).progress = pos
            handler.postDelayed(this, 300)
        }
    }
    /**
     * Repeats every 1000 ms until stopRecord, the stop event or onDestroyView removes it. Example:
     * five ticks show 5000 ms. While stopped without background mode it keeps rescheduling but
     * leaves the counter unchanged.
     */
    private val updateCounter = object : Runnable {
        override fun run() {
            if (onStop && !isRecordBackground) {

            } else {
                counter += 1000
                view!!.findViewById<TextView>(R.id.tv_audio_record_timer).text = StringHelper.formatTimeForTimer(counter)
            }

            handler.postDelayed(this, 1000)
        }
    }

    /**
     * True when the toggle is checked and no player is playing, which covers an active recording.
     */
    private fun isRecordingNotPlaying(): Boolean {
        if (view!!.findViewById<ToggleButton>(R.id.tg_audio_record_play).isChecked &&
            (mediaPlayer == null || !mediaPlayer!!.isPlaying)
        ) {
            return true
        }
        return false
    }

    /**
     * NOT_YET means no file yet, RECORDING means a recording is running, and RECORDED means a file
     * exists for playback.
     */
    enum class RecordState {
        NOT_YET, RECORDING, RECORDED
    }

}
