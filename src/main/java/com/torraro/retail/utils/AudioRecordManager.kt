/*
 * Records microphone audio per question as AAC in MPEG-4 files, keeping a map from question id to
 * output path. startRecording stops any running recorder, deletes an earlier file for that
 * question and starts a new MediaRecorder. From API 24, pause and resume act on the same recorder.
 * Below that, pause stops the recorder and resume starts a new one on a numbered part file, and
 * mergerFileRecorded later joins the parts into the main file through FileUtils. The map can be
 * saved to the database as JSON.
 */
package com.torraro.retail.utils

import android.content.Context
import android.media.MediaRecorder
import android.os.Build

import com.torraro.retail.helpers.AppHelper
import com.google.gson.Gson

import java.io.File
import java.io.IOException

import libffmpeg.FFmpeg

class AudioRecordManager(private val appContext: Context) {
    /**
     * Cleared by stopRecorder and by the lower-OS pause; a recorder paused on API 24 and up stays
     * set.
     */
    private var recorder: MediaRecorder? = null
    val audiRecordFile = HashMap<String, String>()
    /**
     * Part paths written after each lower-OS resume, in order; replaced by an empty list after a
     * merge.
     */
    private var audiRecordTempFile = ArrayList<String>()
    private var isBackground: Boolean = false
    private var isRecording: Boolean = false
    var currentQuestionId: String? = null
        private set
    /**
     * Below API 24, pausing relies on FFmpeg to merge parts later, so the library is asked whether
     * it can run here.
     */
    private val isSupportFFmpeg = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        FFmpeg.getInstance(appContext).isSupported
    else true

    @JvmOverloads
    fun startRecording(questionId: String, fileName: String, isBg: Boolean? = false): Boolean {
        // Elvis binds tighter than ||, so a null isBg counts as false; without FFmpeg support the
        // session counts as background, and pause and resume then do nothing.
        isBackground = !isSupportFFmpeg || isBg ?: false
        currentQuestionId = questionId
        stopRecorder()
        var isSuccess = false
        Log.e(TAG, "startRecording [$questionId] [$isBackground] [$fileName]")
        try {
            if (audiRecordFile.containsKey(questionId)) {
                val file = File(audiRecordFile[questionId])
                AppUtils.deleteFileExist(file)
                Log.e(TAG, "delete previous file [${file.absolutePath}]")
            }
            start(fileName)

            audiRecordFile[questionId] = fileName
            isRecording = true
            isSuccess = true
        } catch (e: Exception) {
            Log.e(TAG, e.message)
        }
        return isSuccess
    }

    private fun start(filePath: String) {
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(filePath)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setAudioEncodingBitRate(48000)
            setAudioSamplingRate(16000)
            try {
                prepare()
            } catch (e: IOException) {
                Log.e(TAG, "prepare() failed")
            }
            start()
        }
    }

    fun pauseRecorder() {
        Log.e(TAG, "pauseRecorder " +
                "[${isRecording}] " +
                "[${isBackground}] " +
                "[${isSingleFile}]")
        // isRecording is cleared first, so a second pause is a no-op.
        if (isRecording && !isBackground && recorder != null) {
            isRecording = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.e(TAG, "pauseRecorder")
                recorder?.pause()
            } else {
                // Marks that part files exist, which lets resume run with a null recorder and
                // gives mergerFileRecorded work to do.
                isSingleFile = false
                lowerOsPause()
            }
        }
    }


    fun resumeRecorder() {
        Log.e(TAG,
            "resumeRecorder  " +
                    "[" + isRecording + "] " +
                    "[" + isBackground + "] " +
                    "[" + isSingleFile + "]"

        )
        // After a lower-OS pause the recorder is null, so isSingleFile being false is what lets
        // the resume through.
        if (!isRecording && !isBackground && (recorder != null || isSingleFile == false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Log.e(TAG, "resumeRecorder")
                recorder?.resume()
            } else {
                lowerOsResume()
            }
            isRecording = true
        }
    }


    fun resetRecorder() {
        val file = audiRecordFile[currentQuestionId]
        file?.let {
            Log.e(TAG, "remove exits file [$it]")
            // deleteOnExit only schedules deletion for when the JVM exits, while the map entry is
            // dropped at once.
            File(it).deleteOnExit()
        }
        audiRecordFile.remove(currentQuestionId)
    }

    /**
     * MediaRecorder.stop throws when stop is not valid, for example just after start with no data;
     * the catch still releases the recorder and resets state.
     */
    fun stopRecorder() {
        try {
            recorder?.apply {
                stop()
                release()
            }
            recorder = null
            isRecording = false
            Log.e(TAG, "releaseRecorder [$currentQuestionId]")
        } catch (e: Exception) {
            Log.e(TAG, "stopRecorder error [${e.message}]")
            recorder?.release()
            recorder = null
            isRecording = false
        }
    }

    /**
     * Joins the current question's main file with its parts; isSingleFile and the part list reset
     * whatever the merge returns, and the recorder is not stopped here.
     */
    fun mergerFileRecorded() {
        if (!isSingleFile) {
            val fFmpeg = FFmpeg.getInstance(appContext)
            FileUtils.mergeFileAudioWithFfmpeg(fFmpeg, audiRecordFile[currentQuestionId], audiRecordTempFile)
            isSingleFile = true
            audiRecordTempFile = ArrayList()
            Log.e(TAG, "mergeFileAudio finished")
        }
    }

    var isSingleFile = true
        private set

    private fun lowerOsPause() {
        try {
            recorder?.apply {
                stop()
                release()
            }
            Log.e(TAG, "pauseRecorder on lower OS")
            recorder = null
        } catch (e: Exception) {
            Log.e(TAG, "lowerOsPause err -> ${e.message}")
            recorder?.release()
            recorder = null
        }

    }

    private fun lowerOsResume() {
        audiRecordFile[currentQuestionId]
            ?.let {
                // The part path appends the part count to the main path: for "/a/q1.m4a" the first
                // resume writes "/a/q1.m4a0", the next "/a/q1.m4a1".
                val newFileName = it + audiRecordTempFile.size
                if (newFileName != null) audiRecordTempFile.add(newFileName)
                try {
                    Log.e(TAG, "resumeRecorder on lower OS")
                    start(newFileName)
                } catch (e: Exception) {
                    Log.e(TAG, "lowerOsResume err->${e.message}")
                }
            } ?: run {
            Log.e(TAG, "lowerOsResume err-> file null [$currentQuestionId] [$audiRecordFile]")
        }
    }

    fun isAudioFileAvailable(): Boolean {
        return audiRecordFile.isNotEmpty()
    }

    fun getAudioRecorded(questionId: String): String? {
        return audiRecordFile[questionId]
    }

    fun saveAudioPathToDB(recordIdOffline: Long, surveyId: String) {
        AppHelper.dbHelper.updateRecordAudioPath(
            recordIdOffline,
            convertAudioFileToString(),
            surveyId
        )
    }

    fun convertAudioFileToString(): String {
        val gson = Gson()
        return gson.toJson(audiRecordFile)
    }

    fun isRecording(): Boolean {
        return isRecording
    }


    companion object {
        private val TAG = AudioRecordManager.javaClass.simpleName
        const val audioDir = "AudioRecord"
        const val audioFileSuffix = ".m4a"
    }
}
