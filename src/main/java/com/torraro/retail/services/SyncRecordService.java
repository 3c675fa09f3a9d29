/*
 * Uploads data saved while offline to the retail server from an Android started service, one item
 * at a time, and reports progress and a final result. Each start reads the offline check-in
 * records, the saved survey task lists and the pending audio retries from the local database
 * again, and sums them into totalRecords for progress. A message to the background handler starts
 * the first phase. For each check-in record, the local selfie, then the store images, then every
 * answer's images are uploaded, and only then is the record itself posted; each parsed server
 * reply queues the next record. When no record is left, the survey task lists go through the same
 * image-then-post chain with their own index. Audio files of each posted item start uploading
 * without waiting for each other, and counters for first-time uploads and for retries decide when
 * finishSyncData may broadcast syncdone with error counts and stop the service.
 */
package com.torraro.retail.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.AudioModel;
import com.torraro.retail.database.bean.ImageErrorModel;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.database.bean.SurveyIdRecordModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.models.AudioOfflineSyncToServer;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.Timeline.CheckInDataModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AnalyticsTrackers;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomRequest;
import com.torraro.retail.utils.Log;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncRecordService extends Service {
    private static final String TAG = SyncRecordService.class.getSimpleName();
    /**
     * numOfTaskAfterCheckInImageUploaded counts image results for the current answer in the
     * check-in record phase, and numOfImageUploaded does the same in the task-list phase.
     * intCurrentQuestion indexes allQuestion and lstImage and is shared by both phases, so each
     * phase sets it back to 0 when it posts.
     */
    private int numOfImageUploaded, numOfTaskAfterCheckInImageUploaded, intCurrentQuestion;
    /**
     * Offline check-in records read in startSync. recordCount indexes this list, and the record
     * phase ends when recordCount equals its size.
     */
    private List<OfflineModel> lstOffline;
    /**
     * Working copy of the record at recordCount. Image callbacks write the uploaded avatar and
     * store URLs into it before it is saved back into lstOffline and the database.
     */
    private OfflineModel offlineModelTemp;
    /**
     * recordCount is the index of the record being synced. count tallies the finished store-image
     * slots of that record, URL entries included, against lstImgTemp.size().
     */
    private int recordCount, count;
    /**
     * Store location ID from the latest server reply that carried one. A later record whose
     * storelocationid is null takes this value in uploadRecord, and startSync resets it to "0".
     */
    private String nextRecordId;
    /**
     * Total steps for the progress bar, summed in startSync: records, their local images and audio
     * files, survey rows with their audio files, and audio retry files.
     */
    private int totalRecords = 0;
    /**
     * Store image entries of the current record, either local paths or URLs. Uploaded URLs replace
     * slots in place, so positions stay aligned with the stored listImg.
     */
    private List<String> lstImgTemp = new ArrayList<>();
    /**
     * Image list string of each answer, or "" when an answer has no valid images. It is kept
     * parallel to allQuestion by index.
     */
    private List<String> lstImage = new ArrayList<>();
    /**
     * Answer JSON strings of the record or survey row being synced. Image uploads rewrite entries
     * in place, and the list's toString becomes the task parameter.
     */
    private List<String> allQuestion = new ArrayList<>();
    /**
     * Survey task-list rows still to sync, read from the database again when the record phase
     * ends. taskListOfflineRecords indexes this list.
     */
    private List<SurveyIdRecordModel> surveyIdRecordModels;
    /**
     * True when no record request is in flight. handleMessage uses it to decide whether the record
     * phase has finished, and uploadRecord clears it until the server reply is handled.
     */
    private Boolean isUploadRecordComplete = true;
    /**
     * Index into surveyIdRecordModels for the task-list phase. A value at or past the size means
     * that phase is over.
     */
    public int taskListOfflineRecords;
    private ServiceHandler mServiceHandler;
    /**
     * Whole steps finished. Each updateProgress call with end set adds one.
     */
    private int progress = 0;
    /**
     * numAudios is how many finishSyncAudios calls the sync expects: the audio files counted at
     * start, plus one for each URL batch sent by onAudioDoneForSurvey. countAudios counts the
     * calls made, and finishSyncData finishes only once countAudios reaches numAudios.
     */
    private int numAudios = 0;
    private int countAudios = 0;
    /**
     * Paths of the answer whose images are uploading now. Its size is the number of results to
     * wait for before moving on.
     */
    private List<String> arrLocalPath = new ArrayList<>();
    /**
     * Error tally by key, such as COUNT_IMAGES_ERROR or COUNT_AUDIOS_ERROR. Positive counts become
     * extras of the syncdone broadcast.
     */
    private Map<String, Integer> countError = new HashMap<>();
    /**
     * Failed local images grouped by question. They are held until a server reply gives a
     * businesspanelist_id, then written to the image retry table and cleared.
     */
    private List<ImageErrorModel> countImageError = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Question ID to local audio path for the record or survey row most recently posted. Each
     * reply replaces it.
     */
    private Map<String, String> audioFilePathForEachSurvey = new HashMap<>();
    /**
     * For each businesspanelist_id, how many first-time audio uploads have not yet reported.
     * onAudioDoneForSurvey counts it down.
     */
    private Map<String, Integer> audioLeftForEachSurvey = new HashMap<>();
    /**
     * For each businesspanelist_id, question ID to uploaded audio URL. The map is sent in one
     * request once that survey's uploads have all reported.
     */
    private Map<String, Map<String, String>> successAudioForEachSurvey = new HashMap<>();
    /**
     * For each businesspanelist_id, the first-time audio uploads that failed. They are saved as
     * one retry row once that survey's uploads have all reported.
     */
    private Map<String, AudioOfflineSyncToServer> errAudioForEachSurvey = new HashMap<>();
    /**
     * retryAudioNum is the number of retry files found at start, and retryAudios is how many of
     * them have reported. finishSyncData calls retryUploadAudio while retryAudios is below
     * retryAudioNum.
     */
    int retryAudios = 0, retryAudioNum = 0;
    /**
     * Set once retries have started, so later finishSyncData calls do not upload the retry files
     * again. startSync clears it.
     */
    boolean isSyncRetryAudio = false;
    /**
     * Audio retry rows loaded at start. Each holds a question-to-path map for one survey and
     * businesspanelist_id.
     */
    private List<AudioModel> listRetry = new ArrayList<>();
    /**
     * For each businesspanelist_id, a JSON object of question ID to path for retry files that
     * failed again. finishRetryUploadFailure writes these back to the retry table.
     */
    private Map<String, JSONObject> listRetryStillFailure = new HashMap<>();

    // Handler that receives messages from the thread
    private final class ServiceHandler extends Handler {
        ServiceHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs once per queued message and starts the chain for one record, or starts the
         * task-list phase when no record is left. The rest of that record's work runs inside
         * upload and network callbacks, which end in continueNextRecord, or in uploadRecord's own
         * message, to bring control back here.
         */
        @Override
        public void handleMessage(Message msg) {
            // Any exception in this step is printed, and the message ends with no next step
            // queued.
            try {
                // this is the handler object here, so this lock is not the one taken by the
                // service's synchronized methods.
                synchronized (this) {
                    // When the flag is true, this loop either ends the record phase, if
                    // recordCount has reached the list size, or clears the flag and falls through
                    // to the next record; it never runs a second pass. When the flag is already
                    // false on entry, the size check is skipped.
                    while (isUploadRecordComplete) {
                        if (lstOffline.size() == recordCount) {
                            isUploadRecordComplete = true;
                            synSavedTaskListOffline();
                            return;
                        } else {
                            isUploadRecordComplete = false;
                        }
                    }
                    // Starts the record at recordCount: the store-image tally is reset and the
                    // working copy that the callbacks update is taken.
                    isUploadRecordComplete = false;
                    count = 0;
                    offlineModelTemp = lstOffline.get(recordCount);
                    // A local selfie is uploaded first, and its URL replaces avatar in memory and
                    // in the database before the store images start. On an upload error the local
                    // path stays and the error is recorded, but the store images still go ahead.
                    if (AppUtils.hasLocalImage(lstOffline.get(recordCount).avatar)) {
                        Log.i(TAG, "Upload selFie image: " + lstOffline.get(recordCount).avatar);
                        AppUtils.uploadFileToPhpServer(lstOffline.get(recordCount).avatar, new CustomRequest.ReceiverAudioUrlFromServer() {
                            @Override
                            public void onReceiveAudioUrl(String url, Map<String, Integer> mapData) {
                                Log.d(TAG, "imageSelfieHandler: " + msg);
                                // Counts the selfie as one finished progress step, matching the
                                // one step getCheckInImages added for it.
                                updateProgress(0, 0, true);
                                offlineModelTemp.avatar = url;
                                AppHelper.dbHelper.updateRecordSelfie(offlineModelTemp.id, offlineModelTemp.avatar);
                                // The record's listImg string is split into entries, and
                                // uploadImages then decides whether any of them is local.
                                lstImgTemp = AppUtils.getTakenStoreImages(offlineModelTemp.listImg);
                                uploadImages();
                            }

                            @Override
                            public void onReceiveError(Exception e) {
                                countErrorImages(lstOffline.get(recordCount).avatar);
                                countErrors("COUNT_IMAGES_ERROR");
                                lstImgTemp = AppUtils.getTakenStoreImages(offlineModelTemp.listImg);
                                uploadImages();
                            }
                        });
                    } else {
                        // With no local selfie, the store images start at once.
                        synchronized (this) {
                            lstImgTemp = AppUtils.getTakenStoreImages(offlineModelTemp.listImg);
                            uploadImages();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates a background-priority HandlerThread and binds mServiceHandler to its looper, so
     * handleMessage runs off the main thread.
     */
    @Override
    public void onCreate() {
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        Looper mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * Every start command restarts the whole sync with fresh counters. START_STICKY asks the
     * system to recreate the service after it is killed, which calls this method again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        startSync(startId);
        return START_STICKY;
    }

    /**
     * Returns null, so the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Resets per-run state, loads the three work lists from the database and sums totalRecords
     * before queueing the first handler message. Example: two records with one local selfie and
     * three store image entries between them and one audio file, plus one survey row with two
     * audio files and no retries, give 2 + 4 + 1 + 1 + 2 = 10 steps.
     */
    private void startSync(final int startId) {
        lstImgTemp = new ArrayList<>();
        arrLocalPath = new ArrayList<>();
        lstImage = new ArrayList<>();
        allQuestion = new ArrayList<>();
        intCurrentQuestion = 0;
        surveyIdRecordModels = new ArrayList<>();
        taskListOfflineRecords = 0;
        isUploadRecordComplete = true;
        isSyncRetryAudio = false;
        totalRecords = 0;
        recordCount = 0;
        progress = 0;
        count = 0;
        nextRecordId = "0";
        lstOffline = AppHelper.dbHelper.getAllRecordOffline();
        if (lstOffline != null && lstOffline.size() > 0) {
            totalRecords += lstOffline.size();
            int imgCount = getCheckInImages(lstOffline);
            totalRecords += imgCount;
            int audioNumber = getAudiosNumberForCheckInOffline();
            // numAudios starts with the same file count, so finishSyncData waits for one
            // finishSyncAudios call per file.
            numAudios += audioNumber;
            totalRecords += audioNumber;
        }
        // This list sets part of the progress total and feeds the end check in finishSyncAudios
        // during the record phase. synSavedTaskListOffline replaces it with a fresh read when that
        // phase ends.
        surveyIdRecordModels = AppHelper.dbHelper.getAllSurveyIdRecordWithoutSavedTaskName();
        if (surveyIdRecordModels != null && surveyIdRecordModels.size() > 0) {
            totalRecords += surveyIdRecordModels.size();
            int imgCount = getAudiosNumber();
            totalRecords += imgCount;
            numAudios += imgCount;
        }
        // Audio retry rows from earlier runs. Their file count is both a share of the progress
        // total and the target for retryAudios.
        listRetry = AppHelper.dbHelper.getAudioRetry();
        retryAudioNum = AppUtils.getAudioRetryNumber(listRetry);
        totalRecords += retryAudioNum;
        // For each start request, send a message to start a job and deliver the
        // start ID so we know which request we're stopping when we finish the job
        Message msg = new Message();
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);
    }

    /**
     * Counts one step for each record with a local selfie, plus one for every store image entry of
     * each record. Example: a record with a local selfie and a listImg holding two entries adds 3.
     */
    private int getCheckInImages(List<OfflineModel> lstOffline) {
        int numImages = 0;
        if (lstOffline != null && lstOffline.size() > 0) {
            //Check exist image
            for (OfflineModel ofl : lstOffline) {
                if (AppUtils.hasLocalImage(ofl.avatar)) {
                    numImages++;
                }
                numImages += AppUtils.getTakenStoreImages(ofl.listImg).size();
            }
        }
        return numImages;
    }

    /**
     * Sums the audio files of all survey rows that have an audio path string. Each string is
     * parsed into a question-to-path map and the map's size is counted.
     */
    private int getAudiosNumber() {
        Log.e("MANDB", "getAudiosNumber");
        int numAudios = 0;
        if (surveyIdRecordModels != null && surveyIdRecordModels.size() > 0) {
            for (SurveyIdRecordModel model : surveyIdRecordModels) {
                if (!TextUtils.isEmpty(model.audioFilePath)) {
                    numAudios += counterAudioFileFromJsonObject(model.audioFilePath);
                    Log.e("MANDB", "getAudiosNumber result " + numAudios);
                }
            }
        }
        Log.d("MANDB", "getAudiosNumber result: " + numAudios);
        return numAudios;
    }

    /**
     * Same count as getAudiosNumber, taken over the offline check-in records instead of the survey
     * rows.
     */
    private int getAudiosNumberForCheckInOffline() {
        Log.e("MANDB", "getAudiosNumberForCheckInOffline");
        int numAudios = 0;
        if (lstOffline != null && lstOffline.size() > 0) {
            for (OfflineModel model : lstOffline) {
                if (!TextUtils.isEmpty(model.getAudioFilePath())) {
                    numAudios += counterAudioFileFromJsonObject(model.getAudioFilePath());
                }
            }
        }
        Log.d("MANDB", "getAudiosNumberForCheckInOffline result: " + numAudios);
        return numAudios;
    }

    /**
     * Parses the stored audio string with AppUtils.convertAudioFilePathFromString and returns how
     * many entries it holds. The local map shadows the field of the same name and leaves the field
     * untouched.
     */
    private int counterAudioFileFromJsonObject(String audioFilePath) {
        Map<String, String> audioFilePathForEachSurvey = AppUtils.convertAudioFilePathFromString(audioFilePath);
        return audioFilePathForEachSurvey.size();
    }


    //Region UPLOAD IMAGE OF RECORD
    public void uploadImages() {
        synchronized (this) {
            // count must start from zero for the list being uploaded, so it is reset here as well
            // as in handleMessage.
            count = 0;
            // Uploading is skipped when the list is empty, starts with an empty entry, or every
            // entry is already a URL. In that case the record goes straight to its task
            // images.
            if (lstImgTemp.size() != 0 && !lstImgTemp.get(0).equals("") && hasImageToUpload(lstImgTemp)) {
                for (int i = 0; i < lstImgTemp.size(); i++) {
                    if (lstImgTemp.get(i) == null || !lstImgTemp.get(i).contains("http")) {
                        synchronized (this) {
                            uploadImage(i);
                        }
                    } else {
                        count = count + 1;
                    }
                }
            } else {
                // The flag is set back to true before the answer images start, and uploadRecord
                // clears it again when it builds the record request.
                isUploadRecordComplete = true;
                workOnTaskImage();
            }
        }
    }

    /**
     * Returns true as soon as one entry is null or lacks "http", the same test the upload loop
     * uses to pick entries.
     */
    private boolean hasImageToUpload(List<String> images) {
        for (String image : images) {
            if (image == null || !image.contains("http")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uploads one store image slot. The success, upload-error and non-local paths each make one
     * uploadTaskImages call, which keeps count in step with the number of slots.
     */
    public synchronized void uploadImage(final int inPosition) {
        if (AppUtils.hasLocalImage(lstImgTemp.get(inPosition))) {
            Log.i(TAG, "Upload store image: " + lstImgTemp.get(inPosition));
            AppUtils.uploadFileToPhpServer(lstImgTemp.get(inPosition).trim(), new CustomRequest.ReceiverAudioUrlFromServer() {
                @Override
                public void onReceiveAudioUrl(String url, Map<String, Integer> mapData) {
                    Log.d(TAG, "storeImageUploadingInHandler: " + url);
                    updateProgress(0, 0, true);
                    // The returned URL goes into slot inPosition, the position of the
                    // uploaded image.
                    if (inPosition < lstImgTemp.size()) {
                        lstImgTemp.set(inPosition, url);
                    }
                    // The whole list is saved after each upload, so URLs already received are in
                    // the database even if a later upload of the same record fails.
                    AppHelper.dbHelper.updateRecordImageUrl(offlineModelTemp.id, lstImgTemp.toString());
                    uploadTaskImages();
                }

                @Override
                public void onReceiveError(Exception e) {
                    // The slot keeps its local path, and the failure is counted and handed to
                    // countErrorImages.
                    countErrorImages(lstImgTemp.get(inPosition).trim());
                    countErrors("COUNT_IMAGES_ERROR");
                    uploadTaskImages();
                }
            });
        } else {
            // A non-local entry that is also not a URL counts as an image error; a URL needs no
            // upload.
            if (!AppUtils.isURL(lstImgTemp.get(inPosition))) {
                countErrors("COUNT_IMAGES_ERROR");
            }
            uploadTaskImages();
        }
    }

    /**
     * Loads the answers stored for the current record and builds allQuestion and lstImage side by
     * side. With no answers, the record is posted without a task parameter. Otherwise the answer
     * images are uploaded first, one question at a time.
     */
    public void workOnTaskImage() {
        synchronized (this) {
            synchronized (this) {
                allQuestion = new ArrayList<>();
                lstImage = new ArrayList<>();
                // The record's local id, passed as a string, is the lookup key for its answers.
                List<AnswerOfflineModel> task = AppHelper.dbHelper.getTaskByRecordId(lstOffline.get(recordCount).id + "");
                Log.d(TAG, "workOnTaskImage task.size(): " + task.size());
                if (task.size() == 0) {
                    uploadRecord(null);
                } else {
                    for (int i = 0; i < task.size(); i++) {
                        Log.d(TAG, "task.get(a).image: " + task.get(i).image);
                        allQuestion.add(task.get(i).answer_data);
                        // Answers whose image string AppUtils.isValidLstImage rejects get "".
                        // UploadImagesOfQuestionTask then skips them, while indexes stay aligned
                        // with allQuestion.
                        if (AppUtils.isValidLstImage(task.get(i).image)) {
                            lstImage.add(task.get(i).image);
                        } else {
                            lstImage.add("");
                        }
                    }
                    UploadImagesOfQuestionTask();
                }
            }
        }
    }

    /**
     * Walks lstImage from intCurrentQuestion. Answers holding "" are skipped by recursion. For the
     * first answer with images, each path is uploaded, and checkAndNextImagesInTaskCheckIn resumes
     * the walk once all of them have reported. Past the last answer, the record is posted with
     * allQuestion. Example: "" at 0 and 2 and two paths at 1 skips 0, uploads both paths of 1,
     * then moves to 2, which is skipped and ends the walk.
     */
    public void UploadImagesOfQuestionTask() {
        synchronized (this) {
            synchronized (this) {
                //Check image query
                if (lstImage.get(intCurrentQuestion).equals("")) {
                    intCurrentQuestion++;
                    if (intCurrentQuestion < lstImage.size()) {
                        UploadImagesOfQuestionTask();
                    } else {
                        intCurrentQuestion = 0;
                        uploadRecord(allQuestion);
                    }
                } else {
                    arrLocalPath = AppUtils.getTakenStoreImages(lstImage.get(intCurrentQuestion));
                    Log.i(TAG, "<><><><><><><><><> arrLocalPath: " + arrLocalPath);
                    // Results can arrive while the loop is still running, because non-local paths
                    // report at once, so the counter is reset before the loop starts.
                    numOfTaskAfterCheckInImageUploaded = 0;
                    for (int i = 0; i < arrLocalPath.size(); i++) {
                        uploadImagesInTaskCheckIn(arrLocalPath.get(i), i);
                    }
                }
            }
        }
    }

    /**
     * Uploads one answer image and reports the result to taskAfterCheckinImages with its slot. The
     * result is the server URL on success, or "" on an upload error or for a non-local entry, so
     * the answer's counter advances once per path.
     */
    private void uploadImagesInTaskCheckIn(final String strImagePath, final int slot) {
        Log.i(TAG, "uploadImagesInTaskCheckIn getTakenStoreImages: " + strImagePath + " calledFrom: " + AppUtils.calledFrom());
        if (AppUtils.hasLocalImage(strImagePath)) {
            String imagePath = strImagePath;

            // A path beginning with a space has every space removed before upload, not only the
            // leading one.
            if (imagePath.startsWith(" ")) {
                imagePath = imagePath.replace(" ", "");
                Log.e(TAG, "abc uploadImagesInTaskCheckIn : " + imagePath);
            }
            String finalImagePath = imagePath;
            AppUtils.uploadFileToPhpServer(imagePath, new CustomRequest.ReceiverAudioUrlFromServer() {
                @Override
                public void onReceiveAudioUrl(String url, Map<String, Integer> mapData) {
                    taskAfterCheckinImages(url, slot);
                }

                @Override
                public void onReceiveError(Exception e) {
                    // finalImagePath is the cleaned path, so the error entry matches the file that
                    // was tried.
                    countErrorImages(finalImagePath);
                    countErrors("COUNT_IMAGES_ERROR");
                    taskAfterCheckinImages("", slot);
                }
            });
        } else {
            if (!AppUtils.isURL(strImagePath)) {
                Log.e(TAG, "abdbdbdb countErrors");
                countErrors("COUNT_IMAGES_ERROR");
                // When the entry is neither local nor a URL and the file is missing, an analytics
                // event records the path together with the stored email.
                if (!AppUtils.checkingFileExist(strImagePath)) {
                    AnalyticsTrackers.sendGAEvent("File not found ", "localPath: " + strImagePath, "Email: " + AppHelper.sp.getString("email", ""));
                    Log.e(TAG, "File not found: " + strImagePath);
                }
            }
            taskAfterCheckinImages("", slot);
        }
    }

    /**
     * Counts one image result and reports partial progress. When the last path of this answer
     * reports, the record is posted if this was the last answer; otherwise the walk moves to the
     * next answer. Example: three paths bring the counter to 1, 2 and then 3, and at 3 the answer
     * is done.
     */
    private void checkAndNextImagesInTaskCheckIn() {
        numOfTaskAfterCheckInImageUploaded += 1;
        updateProgress(arrLocalPath.size(), numOfTaskAfterCheckInImageUploaded, false);
        if (numOfTaskAfterCheckInImageUploaded == arrLocalPath.size()) {
            // allQuestion.size() - 1 is the last answer index, so an answer at or past it ends the
            // walk and posts the record.
            if (intCurrentQuestion >= allQuestion.size() - 1) {
                uploadRecord(allQuestion);
                intCurrentQuestion = 0;
            } else {
                intCurrentQuestion += 1;
                UploadImagesOfQuestionTask();
            }
        }
    }

    /**
     * Rewrites the current answer's urlimage list. Slot slot, the image's position in
     * arrLocalPath, gets the server URL. An empty url leaves the local path in that slot.
     */
    private void taskAfterCheckinImages(String url, int slot) {
        Log.e(TAG, "taskAfterCheckinImagesHandler: " + url);
        Log.w(TAG, "taskAfterCheckinImagesHandler numOfTaskAfterCheckInImageUploaded: " + numOfTaskAfterCheckInImageUploaded + ", arrLocalPath.size(): " + arrLocalPath.size());
        Log.w(TAG, "taskAfterCheckinImagesHandler intCurrentQuestion: " + intCurrentQuestion + ", allQuestion.size(): " + allQuestion.size());
        // The counter is read before checkAndNextImagesInTaskCheckIn increments it, so it counts
        // the results that came before this one; the last result sees size - 1.
        if (intCurrentQuestion < allQuestion.size() && numOfTaskAfterCheckInImageUploaded < arrLocalPath.size()) {
            Gson gson = new Gson();
            // The answer JSON is parsed afresh on every result, so each result sees the slots
            // written by the results before it.
            PostAnswerModel postAnswerModel = gson.fromJson(allQuestion.get(intCurrentQuestion), PostAnswerModel.class);
            // slot is the position in arrLocalPath. It is applied only when urlimage has that many
            // entries; a shorter urlimage is not changed for that slot.
            if (postAnswerModel.questions.urlimage != null && slot < postAnswerModel.questions.urlimage.size()) {
                if (!TextUtils.isEmpty(url)) {
                    // Removing and then adding at the same index swaps the local path for the URL
                    // without shifting the other entries.
                    postAnswerModel.questions.urlimage.remove(slot);
                    postAnswerModel.questions.urlimage.add(slot, url);
                }
                //Check numOfImgUpLoaded equal imgSize Task
                if (numOfTaskAfterCheckInImageUploaded == postAnswerModel.questions.urlimage.size() - 1) {
                    List<String> permanentImages = new ArrayList<>();
                    for (int x = 0; x < postAnswerModel.questions.urlimage.size(); x++) {
                        String urlLocal = postAnswerModel.questions.urlimage.get(x);
                        Log.d(TAG, "taskAfterCheckinImagesHandler urlLocal: " + urlLocal);
                        if (!AppUtils.isURL(urlLocal)) {
                            permanentImages.add(urlLocal);
                        }
                    }
                    //Remove all url local
                    postAnswerModel.questions.urlimage.removeAll(permanentImages);
                }
                //replace post new images server
                allQuestion.set(intCurrentQuestion, gson.toJson(postAnswerModel));
            }
        }
        // Called for every path, even when urlimage is null or too short, so the counter still
        // reaches the path count.
        checkAndNextImagesInTaskCheckIn();
    }

    /**
     * Adds one finished slot to count. Once every slot of lstImgTemp has reported, the rewritten
     * list string is stored on the working copy, in lstOffline and in the database, and the record
     * goes on to its answer images.
     */
    private void uploadTaskImages() {
        count += 1;
        if (count >= lstImgTemp.size()) {
            // listImg takes the List toString form, such as "[u1, /p2]", and uploadRecord later
            // strips the brackets.
            offlineModelTemp.listImg = lstImgTemp.toString();
            if (recordCount < lstOffline.size()) {
                lstOffline.set(recordCount, offlineModelTemp);
            }
            AppHelper.dbHelper.updateRecord(offlineModelTemp);
            workOnTaskImage();
        }
    }
    //EndRegion UPLOAD IMAGE OF RECORD

    //Region UPLOAD RECORD
    public void uploadRecord(List<String> allQuestion) {
        // Builds the request for the record at recordCount and picks the endpoint from
        // storelocationid. "-100" with a check-in goes to NotFoundLocation, and "-100" without one
        // is only deleted locally. "0" (a new store) and any other value post to RecordOffline. A
        // non-null allQuestion becomes the task parameter.
        Log.d(TAG, "uploadRecord allQuestion: " + allQuestion);
        // Marks a record request as in flight; continueNextRecord sets the flag back once the
        // reply has been handled.
        isUploadRecordComplete = false;

        Map<String, String> params = new HashMap<>();
        String endPoint = "";
        if (!lstOffline.isEmpty()) {
            if (recordCount < lstOffline.size()) {
                if (!TextUtils.isEmpty(lstOffline.get(recordCount).duration)) {
                    params.put("duration", lstOffline.get(recordCount).duration);
                }
                params.put("latitude", lstOffline.get(recordCount).latitude);
                params.put("longitude", lstOffline.get(recordCount).longitude);
                params.put("package_id", lstOffline.get(recordCount).uuid);
                if (!TextUtils.isEmpty(lstOffline.get(recordCount).store_name)) {
                    params.put("store_name", lstOffline.get(recordCount).store_name);
                }
                if (!TextUtils.isEmpty(lstOffline.get(recordCount).store_address)) {
                    params.put("address", lstOffline.get(recordCount).store_address);
                }
                params.put("comment", lstOffline.get(recordCount).memo);
                params.put("checkin_time", lstOffline.get(recordCount).checkin_time);
                params.put("avatar", lstOffline.get(recordCount).avatar == null ? "" : lstOffline.get(recordCount).avatar);
                // A record with no store location takes nextRecordId: the ID returned for an
                // earlier record in this run, or "0" when none was returned, which sends it down
                // the new-store branch.
                if (lstOffline.get(recordCount).storelocationid == null)
                    lstOffline.get(recordCount).storelocationid = nextRecordId;
                // A new location that was checked in: memo goes out as content and the store image
                // URLs as images.
                if (lstOffline.get(recordCount).storelocationid != null && lstOffline.get(recordCount).storelocationid.equals("-100") && !lstOffline.get(recordCount).checkin_time.equals("0")) {  //New Location
                    endPoint = "/NotFoundLocation";
                    params.put("content", lstOffline.get(recordCount).memo);
                    // "[u1, u2]" becomes "u1, u2", while an empty list "[]" becomes "" and sends
                    // no images.
                    String lstImages = (lstOffline.get(recordCount).listImg.replace("[", "")).replace("]", "");
                    if (!lstImages.equals(""))
                        params.put("images", lstImages);
                } else if (lstOffline.get(recordCount).storelocationid != null && lstOffline.get(recordCount).storelocationid.equals("-100") && lstOffline.get(recordCount).checkin_time.equals("0")) {
                    //if record is add new location and taken photo but not check in then delete this record.
                    AppHelper.dbHelper.deleteRecord(lstOffline.get(recordCount).id);
                    AppHelper.dbHelper.deleteTask(lstOffline.get(recordCount).id);
                    // No request is sent in this branch, so no reply will advance the sync; the
                    // branch advances itself with the same steps as continueNextRecord.
                    recordCount++;
                    updateProgress(0, 0, true);
                    isUploadRecordComplete = true;
                    Message message = new Message();
                    mServiceHandler.sendMessage(message);
                    return;
                } else if (lstOffline.get(recordCount).storelocationid != null && lstOffline.get(recordCount).storelocationid.equals("0")) {
                    endPoint = "/RecordOffline";
                    params.put("is_new", "1");
                    params.put("storelocationid", "0");

                    Log.d(TAG, "uploadRecord lstOffline.get(recordCount).store_name): " + lstOffline.get(recordCount).store_name);
                    if (!TextUtils.isEmpty(lstOffline.get(recordCount).store_name)) {
                        // When the name is the literal "Create new", or is empty, the record's
                        // comment field is sent as store_name, replacing any value put earlier.
                        if (lstOffline.get(recordCount).store_name.equals("Create new")) {
                            if (!TextUtils.isEmpty(lstOffline.get(recordCount).comment)) {
                                params.put("store_name", lstOffline.get(recordCount).comment);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(lstOffline.get(recordCount).comment)) {
                            params.put("store_name", lstOffline.get(recordCount).comment);
                        }
                    }
                    if (!TextUtils.isEmpty(lstOffline.get(recordCount).store_address)) {
                        params.put("address", lstOffline.get(recordCount).store_address);
                    }
                    if (lstOffline.get(recordCount).checkout_time != null) {
                        params.put("checkout_time", lstOffline.get(recordCount).checkout_time);
                    }
                    // server_record_id, which the previous record's reply can fill in, goes out as
                    // record_id together with checkout_type.
                    if (lstOffline.get(recordCount).server_record_id != null) {
                        params.put("record_id", lstOffline.get(recordCount).server_record_id);
                        params.put("checkout_type", lstOffline.get(recordCount).checkout_type);
                    }
                    String lstImages = (lstOffline.get(recordCount).listImg.replace("[", "")).replace("]", "");
                    if (!lstImages.equals(""))
                        params.put("listImg", lstImages);
                    // For a record with a real check-in time, the stored request_code_checking is
                    // sent and then cleared, so one code goes with one request.
                    if (!TextUtils.isEmpty(lstOffline.get(recordCount).checkin_time) && !lstOffline.get(recordCount).checkin_time.equals("0")) {
                        String request_code_checking = AppHelper.sp.getString("request_code_checking", "");
                        params.put("request_code_checking", AppHelper.sp.getString("request_code_checking", ""));
                        AppHelper.sp.edit().putString("request_code_checking", "").apply();
                    }
                } else {
                    // An existing store: its ID goes out as storelocationid, and checkout_time is
                    // sent whatever its value.
                    if (lstOffline.get(recordCount).storelocationid != null && !lstOffline.get(recordCount).storelocationid.equals("-100")) {
                        params.put("storelocationid", lstOffline.get(recordCount).storelocationid);
                    }
                    params.put("checkout_time", lstOffline.get(recordCount).checkout_time);
                    if (!TextUtils.isEmpty(lstOffline.get(recordCount).record_id)) {
                        params.put("record_id", lstOffline.get(recordCount).record_id);
                    }
                    // A record that already has a record_id only uploads its tasks, which
                    // do_task_only marks.
                    if (lstOffline.get(recordCount).storelocationid != null && !TextUtils.isEmpty(lstOffline.get(recordCount).record_id)) {
                        params.put("do_task_only", "1");
                        Log.e(TAG, "uploadRecord <><><><><><><><><><><> do_task_only ");
                    }
                    // When present, server_record_id overrides the record_id put above.
                    if (lstOffline.get(recordCount).server_record_id != null) {
                        params.put("record_id", lstOffline.get(recordCount).server_record_id);
                        params.put("checkout_type", lstOffline.get(recordCount).checkout_type);
                    }
                    if (lstOffline.get(recordCount).client_time != null && !lstOffline.get(recordCount).client_time.equals("")) {
                        params.put("client_time", lstOffline.get(recordCount).client_time);
                    }
                    if (lstOffline.get(recordCount) != null && lstOffline.get(recordCount).listImg != null) {
                        String lstImages = (lstOffline.get(recordCount).listImg.replace("[", "")).replace("]", "");
                        if (!lstImages.equals("")) {
                            params.put("listImg", lstImages);
                        }
                    }
                    if (!TextUtils.isEmpty(lstOffline.get(recordCount).checkin_time) && !lstOffline.get(recordCount).checkin_time.equals("0")) {
                        String request_code_checking = AppHelper.sp.getString("request_code_checking", "");
                        params.put("request_code_checking", AppHelper.sp.getString("request_code_checking", ""));
                        AppHelper.sp.edit().putString("request_code_checking", "").apply();
                    }
                    endPoint = "/RecordOffline";
                }
            }
        }
        //Push task
        if (allQuestion != null) {
            params.put("task", allQuestion.toString());
        }
        updateLastRecordRequest(params, endPoint);
    }

    /**
     * Posts the record and handles the reply. On result 1 the returned IDs are saved and some are
     * passed on to the next record; a new check-in may be stored, buffered image errors are filed,
     * the record's audio uploads start, and the record and its answers are deleted locally. Any
     * parsed reply, whatever its result, moves on to the next record. A transport failure posts
     * the error event and stops the service.
     */
    public void updateLastRecordRequest(final Map<String, String> params, String endPoint) {
        final String api = "/Retail" + endPoint;
        Log.e(TAG, "updateLastRecordRequest: " + params);
        BaseObserver observer = new BaseObserver<String>(false) {
            @Override
            public void onNext(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);

                    if (object.optInt("result") == 1) {
                        //New Record Id
                        object.optString("storelocationid");
                        // A returned storelocationid becomes nextRecordId for later records that
                        // lack one.
                        if (!object.optString("storelocationid").equals("")) {
                            nextRecordId = object.optString("storelocationid");
                            // For the last record, when the app had checked in offline, the reply
                            // becomes the current check-in state in shared preferences, and
                            // isCheckinOffline is cleared.
                            if (recordCount == lstOffline.size() - 1 && AppHelper.sp.getBoolean("isCheckinOffline", false)) {
                                AppHelper.sp.edit()
                                        .putString("curStoreLocationId", nextRecordId)
                                        .putString("record_id", object.optString("record_id"))
                                        .putString("curStorelatitude", lstOffline.get(recordCount).latitude)
                                        .putString("curStorelongitude", lstOffline.get(recordCount).longitude)
                                        .putBoolean("is_checkin", true)
                                        .putString("checkout_time", "0")
                                        .putBoolean("isCheckinOffline", false)
                                        .apply();
                            }
                            AppHelper.dbHelper.updateSurveyIdRecord(lstOffline.get(recordCount).id, object.optString("storelocationid"), object.optString("record_id"));
                            if (recordCount + 1 < lstOffline.size()) {
                                // With enable_gps at its default of "1", the next record carries
                                // this reply's record_id as server_record_id, which uploadRecord
                                // sends as record_id.
                                if ("1".equals(AppHelper.sp.getString("enable_gps", "1"))) {
                                    lstOffline.get(recordCount + 1).server_record_id = object.optString("record_id");
                                }
                            }
                        } else {
                            // Without a storelocationid but with a request_id,
                            // updateSurveyIdRecord gets the record's own storelocationid and a
                            // null record ID.
                            object.optString("request_id");
                            if (!object.optString("request_id").equals("")) {
                                AppHelper.dbHelper.updateSurveyIdRecord(lstOffline.get(recordCount).id, lstOffline.get(recordCount).storelocationid, null);
                            }
                        }
                        // Image failures buffered so far get this reply's businesspanelist_id and
                        // move to the retry table.
                        if (object.has("businesspanelist_id") && !TextUtils.isEmpty(object.optString("businesspanelist_id"))) {
                            updateBusinessIdForErrorImages(object.optString("businesspanelist_id"));
                        }
                        if (recordCount < lstOffline.size()) {
                            Log.e(TAG, "sync service panelListId 718 recordCount: " + recordCount + " , size: " + lstOffline.size());

                            // When the last record was sent with checkout_time "0" and the reply
                            // has both IDs, createNewCheckInOffline stores them with the record's
                            // position, name and address.
                            if (object.has("record_id") && object.has("storelocationid") && "0".equals(params.get("checkout_time")) && recordCount == lstOffline.size() - 1) {
                                createNewCheckInOffline(object.optString("record_id"), object.optString("storelocationid"), lstOffline.get(recordCount).latitude, lstOffline.get(recordCount).longitude, lstOffline.get(recordCount).store_name, lstOffline.get(recordCount).store_address);
                            }

                            Log.d(TAG, "735 business_panel_list_id: " + object.optString("businesspanelist_id"));
                            Log.d(TAG, "735 panelistid : " + lstOffline.get(recordCount).panelistid);

                            // Each of the record's audio files starts uploading under the returned
                            // businesspanelist_id, and audioLeftForEachSurvey holds how many must
                            // report before the URL batch goes out. With no businesspanelist_id
                            // the key is "", and handleUploadAudioFile counts each upload as an
                            // audio error without sending it.
                            audioFilePathForEachSurvey = AppUtils.convertAudioFilePathFromString(lstOffline.get(recordCount).getAudioFilePath());
                            audioLeftForEachSurvey.put(object.optString("businesspanelist_id"), audioFilePathForEachSurvey.size());
                            for (Map.Entry<String, String> entry : audioFilePathForEachSurvey.entrySet()) {
                                Log.d(TAG, "handleUploadAudioFile 834");
                                handleUploadAudioFile(object.optString("businesspanelist_id"), entry.getKey(), entry.getValue(), lstOffline.get(recordCount).task_surveyid, false);
                            }
                        }
                        // The record and its answers are deleted only on result 1; other results
                        // keep them in the database.
                        AppHelper.dbHelper.deleteRecord(lstOffline.get(recordCount).id);
                        AppHelper.dbHelper.deleteTask(lstOffline.get(recordCount).id);
                    }
                    // Reached for any parsed reply, so a result other than 1 still advances to the
                    // next record.
                    continueNextRecord();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String response) {
                // A failed request ends the whole sync: the error event is posted and then
                // stopSelf is called.
                onErrorAndStopService(e);
            }

            @Override
            public void onSuccess(JSONObject object, String response) {}
        };
        HttpRetrofitClientBase.getInstance().executePost(api, params, observer);
    }


    /**
     * Stores the server check-in as JSON in shared preferences under a key built from the stored
     * userid. Latitude and longitude are set only when non-empty, so blank values leave the
     * model's defaults.
     */
    private void createNewCheckInOffline(String record_Id, String storeLocationId, String curStorelatitude, String curStorelongitude, String location_name, String address) {
        Log.e(TAG, "createNewCheckInOffline record_id: " + record_Id + ", storeLocationId: " + storeLocationId);
        CheckInDataModel checkInDataModel = new CheckInDataModel();
        checkInDataModel.record_Id = record_Id;
        checkInDataModel.storelocationid = storeLocationId;
        checkInDataModel.location_name = location_name;
        checkInDataModel.address = address;
        if (!TextUtils.isEmpty(curStorelatitude)) {
            checkInDataModel.curStorelatitude = curStorelatitude;
        }
        if (!TextUtils.isEmpty(curStorelongitude)) {
            checkInDataModel.curStorelongitude = curStorelongitude;
        }

        final String userid = AppHelper.sp.getString("userid", "");
        AppHelper.sp.edit().putString("CheckInDataModel_" + userid, checkInDataModel.toJSON()).apply();

    }

    /**
     * Gives every buffered image failure the businesspanelist_id, saves it to the image retry
     * table and empties the buffer, so each failure is saved once.
     */
    private void updateBusinessIdForErrorImages(String business_panel_list_id) {
        if (!countImageError.isEmpty()) {
            for (ImageErrorModel model : countImageError) {
                model.setBusinessPaneListId(business_panel_list_id);
                AppHelper.dbHelper.insertImageRetry(model, business_panel_list_id);
                Log.d(TAG, "updateBusinessIdForErrorImages business_panel_list_id: " + business_panel_list_id);
                Log.d(TAG, "updateBusinessIdForErrorImages question id: " + model.getQuestionId());
            }
            countImageError.clear();
            Log.e(TAG, "updateBusinessIdForErrorImages size: " + countImageError.size());
        }

    }

    /**
     * Advances to the next record: one progress step, the flag set so handleMessage checks for the
     * end, and a new message to the handler thread. The next record therefore starts there, not
     * inside this callback.
     */
    private void continueNextRecord() {
        //To do next record
        recordCount += 1;
        updateProgress(0, 0, true);
        isUploadRecordComplete = true;
        Message message = new Message();
        mServiceHandler.sendMessage(message);
    }
    //endRegion UPLOAD RECORD

    //Region UPLOAD TASK LIST OFFLINE
    private void synSavedTaskListOffline() {
        // Starts the task-list phase with a fresh read of the survey rows; with none, it goes
        // straight to finishSyncData. An index already past the end does nothing here.
        surveyIdRecordModels = AppHelper.dbHelper.getAllSurveyIdRecordWithoutSavedTaskName();
        if (surveyIdRecordModels != null && surveyIdRecordModels.size() > 0) {
            if (taskListOfflineRecords < surveyIdRecordModels.size()) {
                uploadTaskListOffline(surveyIdRecordModels.get(taskListOfflineRecords));
            }
        } else {
            finishSyncData( true);
        }
    }

    /**
     * Ends the sync once all expected audio results are in. It runs the retry uploads once; after
     * they have all reported, it settles the retry table, clears isCheckinOffline, broadcasts
     * syncdone with every positive error count and stops the service. While audio results are
     * still due it returns, and a later finishSyncAudios calls it again. A false argument only
     * posts the error event.
     */
    public void finishSyncData(boolean isSuccessful) {
        Log.d(TAG, "finishSyncData isSuccessful: " + isSuccessful + " - called: " + AppUtils.calledFrom());
        if (isSuccessful) {
            Log.d(TAG, "finishSyncData countAudios: " + countAudios + " - numAudios: " + numAudios);
            if (countAudios >= numAudios) {
                Log.d(TAG, "finishSyncData retryAudios: " + retryAudios + " - numAudios: " + retryAudioNum);
                if(retryAudios < retryAudioNum){
                    retryUploadAudio();
                } else {
                    // Retry rows are reconciled only when there were any to retry.
                    if(listRetry != null && !listRetry.isEmpty()) {
                        finishRetryUploadFailure();
                    }
                    Log.d(TAG, "finishSyncData: " + countError);
                    AppHelper.sp.edit().putBoolean("isCheckinOffline", false).apply();
                    Intent intent = new Intent("syncdone");
                    // Each error key with a count above zero goes on the broadcast as an int
                    // extra, such as COUNT_IMAGES_ERROR with 2.
                    for (Map.Entry<String, Integer> entry : countError.entrySet()) {
                        String key = entry.getKey();
                        int value = entry.getValue();
                        Log.d(TAG, "finishSyncData key: " + key + " - value: " + value);
                        if (value > 0) {
                            intent.putExtra(key, value);
                        }
                    }
                    sendBroadcast(intent);
                    stopSelf();
                }
            }
        } else {
            sendErrorNotiToMain();
        }
    }

    private void sendErrorNotiToMain() {
        MessageEvent event = new MessageEvent();
        event.messageEventEnum = MessageEvent.MessageEventEnum.UPLOADING_PROBLEM_MESSAGE;
        EventBus.getDefault().post(event);
    }

    /**
     * Syncs one survey row. It finishes the sync when the index is past the end, deletes a row
     * with no answers and moves on, or otherwise uploads the answers' images before posting the
     * row.
     */
    private void uploadTaskListOffline(final SurveyIdRecordModel surveyIdRecordModel) {
        synchronized (this) {
            if (taskListOfflineRecords >= surveyIdRecordModels.size()) {
                finishSyncData(true);
            } else {
                synchronized (this) {
                    allQuestion = new ArrayList<>();
                    lstImage = new ArrayList<>();
                    // Answers for a survey row come from the task-list table, keyed by the row id,
                    // not from the record answers used by workOnTaskImage.
                    List<AnswerOfflineModel> task = AppHelper.dbHelper.getTaskListOfflineByRecordId(surveyIdRecordModel.id);
                    if (task != null && task.size() > 0) {
                        Log.e(TAG, "uploadTaskListOffline : " + task.size());
                        for (int i = 0; i < task.size(); i++) {
                            Log.d(TAG, "uploadTaskListOffline answer_data : " + task.get(i).answer_data);
                            Log.i(TAG, "uploadTaskListOffline task.get(a).image : " + task.get(i).image);
                            allQuestion.add(task.get(i).answer_data);
                            if (AppUtils.isValidLstImage(task.get(i).image)) {
                                lstImage.add(task.get(i).image);
                            } else {
                                lstImage.add("");
                            }
                        }
                        UploadImagesOfQuestionTask_TaskList();
                    } else {
                        // A row without answers has nothing to send, so it is removed and counted
                        // as a success.
                        AppHelper.dbHelper.deleteSurveyIdRecord(surveyIdRecordModel.id);
                        continueNextRecord_TaskList(true);
                    }
                }
            }
        }
    }

    /**
     * Same walk as UploadImagesOfQuestionTask, using numOfImageUploaded and ending in
     * uploadRecord_TaskList.
     */
    public void UploadImagesOfQuestionTask_TaskList() {
        synchronized (this) {
            Log.w(TAG, "UploadImagesOfQuestionTask_TaskList intCurrentQuestion " + intCurrentQuestion);
            synchronized (this) {
                //Check image query
                if (lstImage.get(intCurrentQuestion).equals("")) {
                    intCurrentQuestion++;
                    if (intCurrentQuestion < lstImage.size()) {
                        UploadImagesOfQuestionTask_TaskList();
                    } else {
                        intCurrentQuestion = 0;
                        uploadRecord_TaskList();
                    }
                } else {
                    arrLocalPath = AppUtils.getTakenStoreImages(lstImage.get(intCurrentQuestion));
                    numOfImageUploaded = 0;
                    for (int i = 0; i < arrLocalPath.size(); i++) {
                        uploadImagesTask_TaskList(arrLocalPath.get(i), i);
                    }
                }
            }
        }

    }

    /**
     * Same as uploadImagesInTaskCheckIn, but it reports to taskInTaskListImages, trims the path
     * before upload and sends no missing-file event.
     */
    private void uploadImagesTask_TaskList(final String strImagePath, final int slot) {
        Log.i(TAG, "UploadImagesOfQuestionTask_TaskList numOfImageUploaded: " + numOfImageUploaded + " imagePath: " + strImagePath);
        if (AppUtils.hasLocalImage(strImagePath)) {
            String imagePath = strImagePath;
            if (imagePath.startsWith(" ")) {
                imagePath = imagePath.replace(" ", "");
                Log.e(TAG, "abc uploadImagesInTaskCheckIn : " + imagePath);
            }
            String finalImagePath = imagePath;
            AppUtils.uploadFileToPhpServer(imagePath.trim(), new CustomRequest.ReceiverAudioUrlFromServer() {
                @Override
                public void onReceiveAudioUrl(String url, Map<String, Integer> mapData) {
                    taskInTaskListImages(url, slot);
                }

                @Override
                public void onReceiveError(Exception e) {
                    Log.e(TAG, "  onReceiveError: " + e + "  " + AppUtils.calledFrom());
                    countErrorImages(finalImagePath);
                    countErrors("COUNT_IMAGES_ERROR");
                    taskInTaskListImages("", slot);
                }
            });
        } else {
            if (!AppUtils.isURL(strImagePath)) {
                countErrors("COUNT_IMAGES_ERROR");
            }
            taskInTaskListImages("", slot);
        }
    }

    /**
     * Same as checkAndNextImagesInTaskCheckIn, with numOfImageUploaded as the counter and
     * uploadRecord_TaskList as the end.
     */
    private void continueUploadImagesTask_TaskList() {
        Log.w(TAG, "continueUploadImagesTask_TaskList " + AppUtils.calledFrom());
        numOfImageUploaded += 1;
        updateProgress(arrLocalPath.size(), numOfImageUploaded, false);
        if (numOfImageUploaded == arrLocalPath.size()) {
            if (intCurrentQuestion >= allQuestion.size() - 1) {
                uploadRecord_TaskList();
                intCurrentQuestion = 0;
            } else {
                intCurrentQuestion += 1;
                UploadImagesOfQuestionTask_TaskList();
            }
        }
    }

    /**
     * Same slot rewrite as taskAfterCheckinImages, with numOfImageUploaded as its result counter.
     */
    private void taskInTaskListImages(String url, int slot) {
        Log.d(TAG, url + "  taskInTaskListImages numOfImageUploaded: " + numOfImageUploaded + "  " + AppUtils.calledFrom());
        if (intCurrentQuestion < allQuestion.size() && numOfImageUploaded < arrLocalPath.size()) {
            Gson gson = new Gson();
            PostAnswerModel postAnswerModel = gson.fromJson(allQuestion.get(intCurrentQuestion), PostAnswerModel.class);
            if (postAnswerModel.questions.urlimage != null && slot < postAnswerModel.questions.urlimage.size()) {
                if (!TextUtils.isEmpty(url)) {
                    postAnswerModel.questions.urlimage.remove(slot);
                    postAnswerModel.questions.urlimage.add(slot, url);
                }
                //Check numOfImgUpLoaded equal imgSize Task

                if (numOfImageUploaded == postAnswerModel.questions.urlimage.size() - 1) {
                    List<String> permanentImages = new ArrayList<>();
                    for (int x = 0; x < postAnswerModel.questions.urlimage.size(); x++) {
                        String urlLocal = postAnswerModel.questions.urlimage.get(x);
                        Log.d(TAG, "taskAfterCheckinImagesHandler urlLocal: " + urlLocal);
                        if (!AppUtils.isURL(urlLocal)) {
                            permanentImages.add(urlLocal);
                        }
                    }
                    //Remove all url local
                    postAnswerModel.questions.urlimage.removeAll(permanentImages);
                }

                //replace post new images server
                allQuestion.set(intCurrentQuestion, gson.toJson(postAnswerModel));
            }
        }
        continueUploadImagesTask_TaskList();
    }

    /**
     * Posts the current survey row with its answers to RecordOffline as a task-only upload. Rows
     * with a valid rd_id, record_id or request_id use this path; other rows go to
     * uploadRecord_tasklist_without_checkin. On result 1 the reply's IDs, image errors and audio
     * are handled and the row is deleted. Any parsed reply moves on to the next row, and an
     * exception while building the request moves on with the error counted.
     */
    public void uploadRecord_TaskList() {
        Log.w(TAG, "uploadRecord_TaskList arrLocalPath.size() " + arrLocalPath.size() + " called be: " + AppUtils.calledFrom());
        // -1, or an index past the end, means there is no current row, so nothing is sent.
        if (taskListOfflineRecords == -1 || taskListOfflineRecords >= surveyIdRecordModels.size()) {
            return;
        }
        if (AppUtils.isValideId(surveyIdRecordModels.get(taskListOfflineRecords).rd_id) || AppUtils.isValideId(surveyIdRecordModels.get(taskListOfflineRecords).record_id) || AppUtils.isValideId(surveyIdRecordModels.get(taskListOfflineRecords).request_id)) {
            try {
                isUploadRecordComplete = false;
                Map<String, String> params = new HashMap<>();
                // A valid client_time is sent both as itself and as created_date; otherwise the
                // row's created_date is used.
                if (AppUtils.isValideId(surveyIdRecordModels.get(taskListOfflineRecords).client_time)) {
                    params.put("client_time", surveyIdRecordModels.get(taskListOfflineRecords).client_time);
                    params.put("created_date", surveyIdRecordModels.get(taskListOfflineRecords).client_time);
                } else {
                    params.put("created_date", surveyIdRecordModels.get(taskListOfflineRecords).created_date);
                }
                if (taskListOfflineRecords < surveyIdRecordModels.size()) {
                    // Rows with record_id "-100" send no store or record reference. For the
                    // others, record_id is taken from the server record id first, then request_id
                    // is sent instead if valid, and otherwise the row's own record_id is used.
                    if (!surveyIdRecordModels.get(taskListOfflineRecords).record_id.equals("-100")) {
                        if (AppUtils.isValideId(surveyIdRecordModels.get(taskListOfflineRecords).record_id)) {
                            params.put("storelocationid", surveyIdRecordModels.get(taskListOfflineRecords).record_id);
                        }


                        Log.w(TAG, "uploadRecord_TaskList STORE_LOCATION_ID " + surveyIdRecordModels.get(taskListOfflineRecords).record_id);
                        Log.w(TAG, "uploadRecord_TaskList RECORD_ID " + surveyIdRecordModels.get(taskListOfflineRecords).server_record_id);
                        if (AppUtils.isValideId(surveyIdRecordModels.get(taskListOfflineRecords).server_record_id)) {
                            params.put("record_id", surveyIdRecordModels.get(taskListOfflineRecords).server_record_id);
                        } else if (AppUtils.isValideId(surveyIdRecordModels.get(taskListOfflineRecords).request_id)) {
                            params.put("request_id", surveyIdRecordModels.get(taskListOfflineRecords).request_id);
                        } else {
                            params.put("record_id", surveyIdRecordModels.get(taskListOfflineRecords).record_id);
                        }
                    }
                }
                Log.w(TAG, "save_for_later: " + surveyIdRecordModels.get(taskListOfflineRecords).saved_task_name);
                params.put("checkout_type", surveyIdRecordModels.get(taskListOfflineRecords).getCheckout_type());
                if (!TextUtils.isEmpty(surveyIdRecordModels.get(taskListOfflineRecords).saved_task_name)) {
                    params.put("save_for_later", surveyIdRecordModels.get(taskListOfflineRecords).saved_task_name);
                }
                params.put("do_task_only", "1");
                params.put("latitude", surveyIdRecordModels.get(taskListOfflineRecords).latitude);
                params.put("longitude", surveyIdRecordModels.get(taskListOfflineRecords).longitude);
                params.put("duration", String.valueOf(surveyIdRecordModels.get(taskListOfflineRecords).duration));
                params.put("package_id", surveyIdRecordModels.get(taskListOfflineRecords).uuid);
                // setUrlOnlineToOffline merges the answers' already-online images into urlimage
                // before allQuestion is serialised into task.
                if (allQuestion != null) {
                    setUrlOnlineToOffline();
                    params.put("task", allQuestion.toString());
                }

                Log.d(TAG, "SyncRecordService uploadRecord_TaskList() params: " + params);
                BaseObserver observer = new BaseObserver<String>(false) {
                    @Override
                    public void onNext(String response) {
                        Log.i(TAG, "uploadRecord_TaskList onNext API_RECORD_OFFLINE : " + response);
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.optInt("result") == 1) {
                                if (taskListOfflineRecords < surveyIdRecordModels.size()) {

                                    if (jsonObject.has("businesspanelist_id") && !TextUtils.isEmpty(jsonObject.optString("businesspanelist_id"))) {
                                        String business_panel_list_id = jsonObject.optString("businesspanelist_id");
                                        Log.d(TAG, "1091 business_panel_list_id: " + business_panel_list_id);

                                        updateBusinessIdForErrorImages(business_panel_list_id);
                                    }
                                    Log.e(TAG, "sync service panelListId 1134: ");

                                    // When the reply has both IDs, they are stored as the current
                                    // check-in with this row's position and a blank name and
                                    // address.
                                    if (jsonObject.has("record_id") && jsonObject.has("storelocationid")){
                                        createNewCheckInOffline(jsonObject.optString("record_id"), jsonObject.optString("storelocationid"), surveyIdRecordModels.get(taskListOfflineRecords).latitude,
                                                surveyIdRecordModels.get(taskListOfflineRecords).longitude, "", "");
                                    }

                                    // This row's audio uploads under the reply's
                                    // businesspanelist_id, in the same way as for records.
                                    if (surveyIdRecordModels.get(taskListOfflineRecords).audioFilePath != null) {
                                        Log.d(TAG, "1065 " + jsonObject.optString("businesspanelist_id"));
                                        audioFilePathForEachSurvey = AppUtils.convertAudioFilePathFromString(surveyIdRecordModels.get(taskListOfflineRecords).audioFilePath);
                                        audioLeftForEachSurvey.put(jsonObject.optString("businesspanelist_id"), audioFilePathForEachSurvey.size());
                                        for (Map.Entry<String, String> entry : audioFilePathForEachSurvey.entrySet()) {
                                            Log.d(TAG, "handleUploadAudioFile 1249");
                                            handleUploadAudioFile(jsonObject.optString("businesspanelist_id"), entry.getKey(), entry.getValue(), surveyIdRecordModels.get(taskListOfflineRecords).surveyid, false);
                                        }
                                    }
                                    // The row and its answers are deleted only on result 1.
                                    AppHelper.dbHelper.deleteSurveyIdRecord(surveyIdRecordModels.get(taskListOfflineRecords).id);
                                    AppHelper.dbHelper.deleteTaskOffline(surveyIdRecordModels.get(taskListOfflineRecords).id);

                                }
                            }
                            // Any parsed reply advances with success true, whatever its result.
                            continueNextRecord_TaskList(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String response) {
                        onErrorAndStopService(e);
                    }

                    @Override
                    public void onSuccess(JSONObject object, String response) {}
                };

                HttpRetrofitClientBase.getInstance().executePost("/Retail/RecordOffline", params, observer);
            } catch (Exception exception) {
                // A row whose request cannot be built is skipped with success false and counted
                // under COUNT_OFFLINE_RECORD_ERROR.
                continueNextRecord_TaskList(false);
                countErrors("COUNT_OFFLINE_RECORD_ERROR");
            }
        } else {
            // Rows with no valid ID take the location-tracking path, using the row's own position.
            uploadRecord_tasklist_without_checkin(surveyIdRecordModels.get(taskListOfflineRecords).latitude,
                    surveyIdRecordModels.get(taskListOfflineRecords).longitude);
        }
    }


    /**
     * Copies each answer's urlOnlineImages into urlimage, inserted at arrLocalPath.size() - 1 but
     * at most urlimage.size(), or at 0 when urlimage is empty. Example: three local paths and urlimage [u1, u2] insert at
     * index 2. The answer is then serialised with a builder made for the "urlOnlineImages" field.
     */
    private void setUrlOnlineToOffline() {
        Log.w(TAG, "setUrlOnlineToOffline calledFrom : " + AppUtils.calledFrom());
        for (int i = 0; i < allQuestion.size(); i++) {
            // Empty entries, and answers without questions or online images, are left untouched.
            if (!TextUtils.isEmpty(allQuestion.get(i))) {
                PostAnswerModel postAnswerModel = gson.fromJson(allQuestion.get(i), PostAnswerModel.class);
                if (postAnswerModel != null && postAnswerModel.questions != null) {
                    if (postAnswerModel.questions.urlOnlineImages != null && !postAnswerModel.questions.urlOnlineImages.isEmpty()) {
                        if (postAnswerModel.questions.urlimage == null) {
                            postAnswerModel.questions.urlimage = new ArrayList<>();
                        }
                        Log.w(TAG, "setUrlOnlineToOffline postAnswerModel.questions.urlOnlineImages " + postAnswerModel.questions.urlOnlineImages);

                        // arrLocalPath is left over from the last answer whose images were walked,
                        // so the same bound is used for every answer. Example: with no local paths
                        // the index is 0, and the online images go in front.
                        int index = Math.min(arrLocalPath != null && arrLocalPath.size() > 0 ? arrLocalPath.size() - 1 : 0, postAnswerModel.questions.urlimage.size());

                        if (postAnswerModel.questions.urlimage.size() == 0) {
                            index = 0;
                        }
                        postAnswerModel.questions.urlimage.addAll(index, postAnswerModel.questions.urlOnlineImages);
                        // The result replaces the answer string, so the task parameter carries the
                        // merged list.
                        String newAllQuestion = AppUtils.getGSonBuilder("urlOnlineImages").toJson(postAnswerModel);
                        allQuestion.set(i, newAllQuestion);
                    }
                }
            }

        }
    }

    /**
     * Moves to the next survey row with one progress step, or ends the sync with the given success
     * flag when no row is left. Unlike continueNextRecord, it calls the next step directly, not
     * through the handler.
     */
    private void continueNextRecord_TaskList(boolean isSuccessful) {
        Log.d(TAG, "continueNextRecord_TaskList isSuccessful: " + isSuccessful);
        //To do next Record
        taskListOfflineRecords += 1;
        updateProgress(0, 0, true);
        if (taskListOfflineRecords < surveyIdRecordModels.size()) {
            uploadTaskListOffline(surveyIdRecordModels.get(taskListOfflineRecords));
        } else {
            finishSyncData(isSuccessful);
        }
    }

    /**
     * Posts a survey row that has no valid ID as a task-only upload with location tracking,
     * tracking_no and real_task_id. On result 1 the reply is handled as in uploadRecord_TaskList.
     * Errors reach onError, which posts the error event and stops the service.
     */
    private void uploadRecord_tasklist_without_checkin(final String latitude, final String longitude) {
        if (taskListOfflineRecords == -1 || taskListOfflineRecords >= surveyIdRecordModels.size()) {
            return;
        }
        isUploadRecordComplete = false;
        Map<String, String> params = new HashMap<>();
        params.put("created_date", surveyIdRecordModels.get(taskListOfflineRecords).created_date);
        // storelocationid is sent only for a non-empty record_id other than "-100", while
        // record_id itself is always sent.
        if (!TextUtils.isEmpty(surveyIdRecordModels.get(taskListOfflineRecords).record_id) && !surveyIdRecordModels.get(taskListOfflineRecords).record_id.equals("-100") && !surveyIdRecordModels.get(taskListOfflineRecords).record_id.equals("")) {
            params.put("storelocationid", surveyIdRecordModels.get(taskListOfflineRecords).record_id);
        }
        //do task only
        params.put("do_task_only", "1");
        if (!TextUtils.isEmpty(surveyIdRecordModels.get(taskListOfflineRecords).saved_task_name)) {
            params.put("save_for_later", surveyIdRecordModels.get(taskListOfflineRecords).saved_task_name);
        }
        Log.e(TAG, "SyncRecordService uploadRecord_tasklist_without_checkin() save_for_later: " + surveyIdRecordModels.get(taskListOfflineRecords).saved_task_name);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        if (allQuestion != null) {
            setUrlOnlineToOffline();
            params.put("task", allQuestion.toString());
        }
        params.put("checkout_type", surveyIdRecordModels.get(taskListOfflineRecords).getCheckout_type());
        params.put("record_id", surveyIdRecordModels.get(taskListOfflineRecords).record_id);
        params.put("duration", String.valueOf(surveyIdRecordModels.get(taskListOfflineRecords).duration));
        params.put("package_id", surveyIdRecordModels.get(taskListOfflineRecords).uuid);
        params.put("tracking_no", String.valueOf(surveyIdRecordModels.get(taskListOfflineRecords).tracking_no));
        params.put("real_task_id", String.valueOf(surveyIdRecordModels.get(taskListOfflineRecords).real_task_id));
        params.put("location_tracking", "1");

        Log.d(TAG, "SyncRecordService uploadRecord_tasklist_without_checkin(): " + params);
        BaseObserver observer = new BaseObserver<String>(false) {
            @Override
            public void onNext(String response) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("result") == 1) {
                        if (jsonObject.has("businesspanelist_id") && !TextUtils.isEmpty(jsonObject.optString("businesspanelist_id"))) {
                            String business_panel_list_id = jsonObject.optString("businesspanelist_id");
                            Log.d(TAG, "1219 business_panel_list_id: " + business_panel_list_id);

                            updateBusinessIdForErrorImages(business_panel_list_id);
                        }
                        Log.e("Alex", "sync service panelListId 2165: ");

                        if (jsonObject.has("record_id") && jsonObject.has("storelocationid")) {
                            createNewCheckInOffline(jsonObject.optString("record_id"), jsonObject.optString("storelocationid"), latitude, longitude, "", "");
                        }
                    }
                    // isSuccessful stays false for any result other than 1, so on the last row the
                    // sync then ends through finishSyncData(false).
                    boolean isSuccessful = false;
                    if (jsonObject.optInt("result") == 1) {
                        if (taskListOfflineRecords < surveyIdRecordModels.size()) {
                            isSuccessful = true;

                            if (surveyIdRecordModels.get(taskListOfflineRecords).audioFilePath != null) {
                                Log.d(TAG, "1159 " + jsonObject.optString("businesspanelist_id"));
                                audioFilePathForEachSurvey = AppUtils.convertAudioFilePathFromString(surveyIdRecordModels.get(taskListOfflineRecords).audioFilePath);
                                audioLeftForEachSurvey.put(jsonObject.optString("businesspanelist_id"), audioFilePathForEachSurvey.size());
                                for (Map.Entry<String, String> entry : audioFilePathForEachSurvey.entrySet()) {
                                    Log.d(TAG, "handleUploadAudioFile 1394");
                                    handleUploadAudioFile(jsonObject.optString("businesspanelist_id"), entry.getKey(), entry.getValue(), surveyIdRecordModels.get(taskListOfflineRecords).surveyid, false);
                                }
                            }

                            AppHelper.dbHelper.deleteSurveyIdRecord(surveyIdRecordModels.get(taskListOfflineRecords).id);
                            AppHelper.dbHelper.deleteTaskOffline(surveyIdRecordModels.get(taskListOfflineRecords).id);
                        }
                    }

                    continueNextRecord_TaskList_Without_Checkin(isSuccessful);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors for this request are handled here; its onFailure is left empty.
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "API_RECORD_OFFLINE onError: " + e);
                onErrorAndStopService(e);
            }

            @Override
            public void onFailure(Throwable e, String response) {}

            @Override
            public void onSubscribe(Disposable disposable) {}

            @Override
            public void onSuccess(JSONObject object, String response) {}
        };

        HttpRetrofitClientBase.getInstance().executePost("/Retail/RecordOffline", params, observer);
    }
    //endRegion UPLOAD TASK LIST OFFLINE

    private void handleUploadAudioFile(String parentListId, String questionId, String audioFilePath, String surveyId, boolean isRetry) {
        // Uploads one audio file for a question and routes the outcome. An empty
        // businesspanelist_id or a missing file is counted as an audio error and no request is
        // sent. An upload reply with result 1 goes to onAudioSuccess, and anything else goes to
        // onAudioFailure. For a first-time file, the empty-ID, missing-file, success and failure
        // paths each call finishSyncAudios once, matching the file's share of numAudios.
        Log.d(TAG, "handleUploadAudioFile parentListId: " + parentListId + " \n surveyId: " + surveyId + " \n questionId: " + questionId + " \n audioPath: " + audioFilePath +  " \n isRetry:" + isRetry + " , called: " + AppUtils.calledFrom());
        if(TextUtils.isEmpty(parentListId)){
            Log.e(TAG, "handleUploadAudioFile parentListId is empty");
            if(isRetry){
                retryAudios++;
            }
            countErrors("COUNT_AUDIOS_ERROR");
            finishSyncAudios();
            return;
        }

        // For a first-time file, a missing file still counts down its survey's remaining uploads,
        // so it does not hold back the survey's URL batch.
        if(!new File(audioFilePath).exists()){
            Log.e(TAG, "handleUploadAudioFile audioPath not exist");
            if(isRetry){
                retryAudios++;
            } else {
                onAudioDoneForSurvey(parentListId);
            }
            countErrors("COUNT_AUDIOS_ERROR");
            finishSyncAudios();
            return;
        }
        updateProgress(0, 0, true);
        final Map<String, String> params = new HashMap<>();
        params.put("surveyid", surveyId);
        params.put("businesspanelist_id", parentListId);
        HttpRetrofitClientBase.getInstance().executeAudioUpload("/retail/FileUploadAudio", params, new File(audioFilePath), new BaseObserver<String>(false) {
            @Override
            public void onSuccess(JSONObject jsonObject, String response) {
                Log.d(TAG, "API_FILE_UPLOAD_AUDIO onnext" + response);
                try {
                    if (jsonObject.optInt("result") == 1 && !TextUtils.isEmpty(audioFilePath)) {
                        Log.e(TAG, "handleUploadAudioFile-passed:" + questionId);
                        final String audioUrl = jsonObject.optString("audio");
                        onAudioSuccess(surveyId, parentListId, questionId, audioFilePath, audioUrl, isRetry);
                    } else {
                        Log.e(TAG, "handleUploadAudioFile-failed:" + questionId);
                        onAudioFailure(surveyId, parentListId, questionId, audioFilePath, isRetry);
                        finishSyncAudios();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "handleUploadAudioFile-failed unknown exception:" + e.getMessage());
                    onAudioFailure(surveyId, parentListId, questionId, audioFilePath, isRetry);
                    finishSyncAudios();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String response) {
                Log.d(TAG, "API_FILE_UPLOAD_AUDIO onReceiveError" + throwable);
                onAudioFailure(surveyId, parentListId, questionId, audioFilePath, isRetry);
                // Retry failures are counted here because onAudioFailure counts only first-time
                // failures.
                if (isRetry) countErrors("COUNT_AUDIOS_ERROR");
                finishSyncAudios();
            }
        });
    }

    /**
     * Deletes the local file once its URL is known. A retry sends its single URL at once, while a
     * first-time upload joins its survey's batch and counts down that survey.
     */
    private synchronized void onAudioSuccess(String surveyId, String parentListId, String questionId, String audioPath, String audioUrl, boolean isRetry){
        Log.e(TAG, "onAudioSuccess: \nsurveyId:" + surveyId + "\nparentId:" + parentListId + "\nquestionId:" + questionId   + "\nisDeleteDb:" + isRetry + "\naudioLeftForEachSurvey:" + audioLeftForEachSurvey.get(parentListId) + "\ntotal size:" + audioFilePathForEachSurvey.size() + "\ncountAudios:" +countAudios);
        deleteAudioFile(audioPath);
        // Retry uploads raise retryAudios and send their own URL. First-time uploads are
        // collected per survey.
        if(isRetry){
            retryAudios++;
            sendAudioUrl(new JSONObject(Collections.singletonMap(questionId, audioUrl)).toString(), parentListId);
        } else {
            Map<String, String> successAudio = successAudioForEachSurvey.get(parentListId);
            if (successAudio == null) {
                successAudio = new HashMap<>();
                successAudioForEachSurvey.put(parentListId, successAudio);
            }
            successAudio.put(questionId, audioUrl);
            onAudioDoneForSurvey(parentListId);
            finishSyncAudios();
        }
    }

    /**
     * Records the failure for retry. For a first-time upload it also counts the error and counts
     * down the survey, so the survey's batch can still go out.
     */
    private synchronized void onAudioFailure(String surveyId, String parentListId, String questionId, String audioPath, boolean isRetry){
        storeUploadAudioFailed(audioPath, parentListId, surveyId, questionId, isRetry);
        if(!isRetry) {
            countErrors("COUNT_AUDIOS_ERROR");
            onAudioDoneForSurvey(parentListId);
        }
    }

    /**
     * When every file of this survey has reported, the collected question-to-URL map is sent in
     * one request, and the failed paths become a single retry row. Failures count toward the total too.
     */
    private synchronized void onAudioDoneForSurvey(String parentListId) {
        Integer left = audioLeftForEachSurvey.get(parentListId);
        // Example: three files start at 3; the first two results leave 2 and then 1, and the third
        // finishes the survey. A missing entry is treated as the last result.
        if (left != null && left > 1) {
            audioLeftForEachSurvey.put(parentListId, left - 1);
            return;
        }
        audioLeftForEachSurvey.remove(parentListId);
        Map<String, String> successAudio = successAudioForEachSurvey.remove(parentListId);
        if (successAudio != null && !successAudio.isEmpty()) {
            // The batch request makes its own finishSyncAudios call, so the expected total grows
            // by one.
            numAudios++;
            sendAudioUrl(new JSONObject(successAudio).toString(), parentListId);
        }
        AudioOfflineSyncToServer surveyErrAudio = errAudioForEachSurvey.remove(parentListId);
        if (surveyErrAudio != null && !surveyErrAudio.isEmpty()) {
            // All first-time failures of the survey become one retry row of question-to-path
            // entries.
            AppHelper.dbHelper.insertAudioRetry(createAudioModel(surveyErrAudio.getSurveryId(), surveyErrAudio.getParentListId(), surveyErrAudio.getErrorList()));
        }
    }

    /**
     * First-time failures are grouped per parent ID in errAudioForEachSurvey. Retry failures
     * are collected per parent ID for finishRetryUploadFailure.
     */
    private void storeUploadAudioFailed(String audioPath, String parentListId, String surveyId, String questionId, boolean isRetry){
        if(isRetry){
            retryAudios++;
            appendListRetryStillFailure(parentListId, questionId, audioPath);
        } else {
            // A new buffer takes the survey and parent of its first failure. Later failures are
            // added to it until onAudioDoneForSurvey saves it.
            AudioOfflineSyncToServer surveyErrAudio = errAudioForEachSurvey.get(parentListId);
            if(surveyErrAudio == null || surveyErrAudio.isEmpty()){
                surveyErrAudio = new AudioOfflineSyncToServer(surveyId, parentListId);
                errAudioForEachSurvey.put(parentListId, surveyErrAudio);
            }

            // A second failure for the same question replaces the first path.
            surveyErrAudio.getErrorList().put(questionId, audioPath);
        }
    }

    /**
     * Adds a still-failing retry file to its survey's JSON object, creating the object on first
     * use. Empty question IDs or paths are skipped, and JSON errors are only logged.
     */
    private void appendListRetryStillFailure(String parentListId, String questionId, String audioPath){
        try {
            if (TextUtils.isEmpty(questionId) || TextUtils.isEmpty(audioPath)) return;
            if (!listRetryStillFailure.containsKey(parentListId)) {
                Log.e(TAG, "appendListRetryStillFailure new:" + questionId);
                listRetryStillFailure.put(parentListId, new JSONObject().put(questionId, audioPath));
            } else {
                Log.e(TAG, "appendListRetryStillFailure exist:" + questionId);
                JSONObject errJsonObject = listRetryStillFailure.get(parentListId);
                if (errJsonObject != null) {
                    errJsonObject.put(questionId, audioPath);
                    listRetryStillFailure.put(parentListId, errJsonObject);
                }
            }
        } catch (Exception e){
            Log.e(TAG, "appendListRetryStillFailure -> err:" + e.getMessage());
        }
    }

    /**
     * Updates the retry table after the retry run. With no repeat failures, every row is deleted.
     * Otherwise each row whose survey still has failures is rewritten to hold only the failing
     * files, and rows with none left are deleted.
     */
    private void finishRetryUploadFailure(){
        Log.d(TAG, "finishRetryUploadFailure: " + listRetry.size());
        try {
            if (listRetryStillFailure == null || listRetryStillFailure.isEmpty()) {
                Log.e(TAG, "deleteAllAudioRetry");
                AppHelper.dbHelper.deleteAllAudioRetry();
            } else {
                for(AudioModel model : listRetry){
                    if(listRetryStillFailure.containsKey(model.getBusinessPaneListId())){
                        Log.e(TAG, "Update still failure");
                        if(!TextUtils.isEmpty(model.getBusinessPaneListId())) {
                            JSONObject errJsonObject = listRetryStillFailure.get(model.getBusinessPaneListId());
                            if(errJsonObject != null){
                                AppHelper.dbHelper.updateAudioRetryEachFilePath(model.getSurveyId(), model.getBusinessPaneListId(),errJsonObject.toString());
                            }
                        }
                    } else {
                        Log.e(TAG, "deleteAudioRetry with getBusinessPaneListId:" + model.getBusinessPaneListId());
                        AppHelper.dbHelper.deleteAudioRetry(model.getSurveyId(), model.getBusinessPaneListId());
                    }
                }
            }
        } catch (Exception e){
            Log.e(TAG, "appendListRetryStillFailure -> err:" + e.getMessage());
        }
    }

    /**
     * Sends the question-to-URL JSON for one businesspanelist_id to SurveyRecording, flagged with
     * is_edit when the shared rd_id is set. A reply with result 1, another result, a failure or an
     * exception while building the request each call finishSyncAudios, and all but the first also
     * count an audio error.
     */
    private void sendAudioUrl(String audioUrlParams, String parentListId) {
        Log.d(TAG, "sendAudioUrl " + audioUrlParams);
        try {
            Map<String, String> params = new HashMap<>();
            params.put("audio_file", audioUrlParams);
            params.put("businesspanelist_id", parentListId);

            if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().rd_id)) {
                params.put("is_edit", "1");
            }
            BaseObserver observer = new BaseObserver<String>(false) {
                @Override
                public void onNext(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.d(TAG, "sendAudioUrl onResponse: " + jsonObject);
                        if (jsonObject.optInt("result") == 1) {
                            finishSyncAudios();
                        } else {
                            countErrors("COUNT_AUDIOS_ERROR");
                            finishSyncAudios();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onFailure(Throwable throwable, String response) {
                    Log.e(TAG, "sendAudioUrl onErrorResponse: " +  throwable.getMessage());
                    countErrors("COUNT_AUDIOS_ERROR");
                    finishSyncAudios();
                }

                @Override
                public void onSubscribe(Disposable disposable) {}

                @Override
                public void onSuccess(JSONObject object, String response) {}
            };
            HttpRetrofitClientBase.getInstance().executePost("/Retail/SurveyRecording", params, observer);

        } catch (Exception exception) {
            Log.e(TAG, "sendAudioUrl Exception: " + exception.getMessage());
            countErrors("COUNT_AUDIOS_ERROR");
            finishSyncAudios();
        }
    }

    /**
     * Same steps as continueNextRecord_TaskList.
     */
    private void continueNextRecord_TaskList_Without_Checkin(boolean isSuccessful) {
        //To do next record
        taskListOfflineRecords += 1;
        updateProgress(0, 0, true);
        if (taskListOfflineRecords < surveyIdRecordModels.size()) {
            uploadTaskListOffline(surveyIdRecordModels.get(taskListOfflineRecords));
        } else {
            finishSyncData(isSuccessful);
        }
    }

    /**
     * Posts sync progress as a percentage. Whole steps give progress * 100 / totalRecords, and a
     * partial step adds smallDone out of smallTotal of one step's share, capped below the next
     * whole step; 100 or more is not posted. Example: total 10, progress 4 and 2 of 4 images give
     * 40 + (2 * 10) / 4 = 45, within the cap of 50.
     */
    private void updateProgress(int smallTotal, int smallDone, boolean end) {
        int smallProgress = 0;
        if (smallTotal != 0 && smallDone != 0 && totalRecords != 0) {
            // 100 / totalRecords is integer division, so with more than 100 steps the partial
            // share is 0.
            smallProgress = ((smallDone * (100 / totalRecords)) / smallTotal);
        }
        if (end) {
            progress += 1;
        }
        Log.d(TAG, "updateProgress totalRecords: " + totalRecords + " - progress: " + progress);
        if (totalRecords != 0) {
            int progressPercent = Math.min((progress * 100) / totalRecords + smallProgress, ((progress + 1) * 100) / totalRecords);
            if (progressPercent < 100) {
                MessageEvent event = new MessageEvent();
                event.contentInt = progressPercent;
                event.messageEventEnum = MessageEvent.MessageEventEnum.UPDATE_SYNC_OFFLINE_PROGRESS;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Adds one to the count for the key. Empty keys return early, so they are never stored.
     */
    private void countErrors(String value) {
        if (countError == null || TextUtils.isEmpty(value)) {
            return;
        }
        Integer number = countError.get(value);
        if (number == null) {
            number = 0;
        }
        number += 1;
        countError.put(value, number);
        Log.d(TAG, "countErrors " + value + " error: " + countError.get(value) + AppUtils.calledFrom());
    }

    /**
     * Buffers a failed local image under the question of the answer at intCurrentQuestion, with
     * its survey and the imageonly flag as "1" or "0". Paths that are no longer local, and answers
     * without a question ID, are not buffered.
     */
    private void countErrorImages(String imagePath) {
        if (countImageError == null) return;
        if (intCurrentQuestion < allQuestion.size()) {
            PostAnswerModel postAnswerModel = gson.fromJson(allQuestion.get(intCurrentQuestion), PostAnswerModel.class);
            String imgOnly = postAnswerModel.questions.imageonly;
            String questionId = postAnswerModel.questions.questionid;
            String surveyId = postAnswerModel.surveyid;

            if (!TextUtils.isEmpty(questionId)) {
                Log.d(TAG, "countErrorImages: " + questionId + ", imageOnly: " + imgOnly);
                if (AppUtils.hasLocalImage(imagePath)) {
                    //Check exist questionId
                    if (!countImageError.isEmpty()) {
                        // The loop walks a copy, so new models can be appended to countImageError
                        // without breaking the iteration.
                        ArrayList<ImageErrorModel> images = new ArrayList<>(countImageError);
                        for (ImageErrorModel model : images) {
                            if (model.getQuestionId().equals(questionId)) {
                                model.getPaths().add(imagePath);
                            } else {
                                ImageErrorModel temp = new ImageErrorModel();
                                temp.setQuestionId(questionId);
                                temp.setImageOnly(imgOnly.equals("true") ? "1" : "0");
                                temp.getPaths().add(imagePath);
                                temp.setSurveyId(surveyId);
                                countImageError.add(temp);
                            }
                        }

                    } else {
                        ImageErrorModel model = new ImageErrorModel();
                        model.setQuestionId(questionId);
                        model.setImageOnly(imgOnly.equals("true") ? "1" : "0");
                        model.getPaths().add(imagePath);
                        model.setSurveyId(surveyId);
                        countImageError.add(model);
                    }
                }
            }
        }
    }

    /**
     * Counts one audio result and reports partial progress over the audio total. Once both record
     * phases are past their ends, it asks finishSyncData to finish, which returns early until
     * every expected audio result is in.
     */
    private synchronized void finishSyncAudios() {
        Log.d(TAG, "finishSyncAudios: " +  " - called: " + AppUtils.calledFrom());
        countAudios++;
        updateProgress(numAudios, countAudios, false);
        if (recordCount >= lstOffline.size() && (surveyIdRecordModels == null || taskListOfflineRecords >= surveyIdRecordModels.size())) {
            finishSyncData(true);
        }
    }

    /**
     * Ends the sync after a failed request: the error event is posted and the service stops.
     */
    private void onErrorAndStopService(Throwable e) {
        Log.d(TAG, "API_RECORD_OFFLINE error: " + e);
        sendErrorNotiToMain();
        stopSelf();
    }

    /**
     * Uploads every file of every retry row with isRetry set. The flag makes this run once per
     * sync, even though finishSyncData may call it several times.
     */
    private void retryUploadAudio(){
        if(isSyncRetryAudio) return;
        isSyncRetryAudio = true;
        Log.d(TAG, "retryUploadAudio :" + listRetry.size());
        if(listRetry == null || listRetry.isEmpty()) return;
        for(AudioModel audioModel : listRetry){
            Map<String, String> audioFilePathMap = audioModel.getJsonAudioFilePath();
            if(audioFilePathMap == null || audioFilePathMap.isEmpty()) continue;
            for (Map.Entry<String, String> entry : audioFilePathMap.entrySet()) {
                Log.d(TAG, "handleUploadAudioFile 1835");
                handleUploadAudioFile(audioModel.getBusinessPaneListId(), entry.getKey(), entry.getValue(), audioModel.getSurveyId(), true);
            }
        }
    }

    /**
     * Wraps one survey's failed files as an AudioModel for insertAudioRetry.
     */
    private AudioModel createAudioModel(String surveyryId, String parentListId, HashMap<String,String> audioFilePathMap){
        AudioModel model = new AudioModel();
        model.setJsonAudioFilePath(audioFilePathMap);
        model.setBusinessPaneListId(parentListId);
        model.setSurveyId(surveyryId);
        return model;
    }

    private void deleteAudioFile(String audioPath){
        AppUtils.deleteFileExist(new File(audioPath));
    }
}
