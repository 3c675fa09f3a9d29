/*
 * One process-wide instance, created by getInstance, carries the current survey's ids, offline and
 * edit flags, check-in data and check-out setting between screens and question fragments, and
 * throttles repeated taps. Every setter overwrites its field in place and nothing here resets
 * them, so a value stays until some screen sets it again. A screen that reads a value depends on
 * an earlier screen having set it for the current survey.
 */
package com.torraro.retail.utils;

import android.os.SystemClock;

import com.torraro.retail.fragment.commonMain.WaitingFragment;
import com.torraro.retail.models.Timeline.CheckInDataModel;

/**
 * State of the survey being done, shared by the task screens and the question fragments.
 */
public class SurveyQuestionSingleton {

    /**
     * The window is measured in milliseconds of SystemClock.elapsedRealtime, so changes to the
     * wall clock do not affect it.
     */
    private static final long MIN_CLICK_DELAY_TIME = 850;
    private static SurveyQuestionSingleton instance;

    private String taskListOfflineSurveyIdRecordId;
    private String taskListSurveyId;
    private boolean editTaskListOffline;
    private boolean offlineTask;
    private boolean fromELearningActivity;
    private boolean showAnswer;
    /**
     * The task's ask_for_checkout: 1 asks for a check-out when the task is finished.
     */
    private int checkOutAfterFinish;
    /**
     * Public for Kotlin callers, which assign it as a property.
     */
    public boolean closeToSavedOfflineTask;
    private CheckInDataModel checkInDataModel;
    private WaitingFragment waitingFragment;
    /**
     * Holds the time of the last accepted click. It starts at 0 and elapsedRealtime counts from
     * boot, so the first check passes unless it is made within 850 ms of boot.
     */
    private long lastClickTime;

    /**
     * Creates the object on the first call; every later call returns that same object.
     */
    public static SurveyQuestionSingleton getInstance() {
        if (instance == null) {
            instance = new SurveyQuestionSingleton();
        }
        return instance;
    }

    public String getTaskListOfflineSurveyIdRecordId() {
        return taskListOfflineSurveyIdRecordId;
    }

    public void setTaskListOfflineSurveyIdRecordId(String taskListOfflineSurveyIdRecordId) {
        this.taskListOfflineSurveyIdRecordId = taskListOfflineSurveyIdRecordId;
    }

    public String getTaskListSurveyId() {
        return taskListSurveyId;
    }

    public void setTaskListSurveyId(String taskListSurveyId) {
        this.taskListSurveyId = taskListSurveyId;
    }

    public boolean isEditTaskListOffline() {
        return editTaskListOffline;
    }

    public void setEditTaskListOffline(boolean editTaskListOffline) {
        this.editTaskListOffline = editTaskListOffline;
    }

    public boolean isOfflineTask() {
        return offlineTask;
    }

    public void setOfflineTask(boolean offlineTask) {
        this.offlineTask = offlineTask;
    }

    public boolean isFromELearningActivity() {
        return fromELearningActivity;
    }

    public void setFromELearningActivity(boolean fromELearningActivity) {
        this.fromELearningActivity = fromELearningActivity;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    /**
     * Only the value 1 counts as true; 0, 2 or any other number gives false.
     */
    public boolean isCheckOutAfterFinish() {
        return checkOutAfterFinish == 1;
    }

    public void setCheckOutAfterFinish(int checkOutAfterFinish) {
        this.checkOutAfterFinish = checkOutAfterFinish;
    }

    public boolean isCloseToSavedOfflineTask() {
        return closeToSavedOfflineTask;
    }

    public void setCloseToSavedOfflineTask(boolean closeToSavedOfflineTask) {
        this.closeToSavedOfflineTask = closeToSavedOfflineTask;
    }

    public CheckInDataModel getCheckInDataModel() {
        return checkInDataModel;
    }

    public void setCheckInDataModel(CheckInDataModel checkInDataModel) {
        this.checkInDataModel = checkInDataModel;
    }

    public void setWaitingFragment(WaitingFragment waitingFragment) {
        this.waitingFragment = waitingFragment;
    }

    /**
     * True for a second click within 850 ms of the last accepted click, shared by every screen
     * that asks, so a double tap cannot submit twice.
     */
    public boolean isMultiClicked() {
        long clickTime = SystemClock.elapsedRealtime();
        // A rejected click does not move lastClickTime. After a click accepted at 10000, one at
        // 10500 is rejected and one at 10900 is accepted, so steady taps every 500 ms pass every
        // other one.
        if (clickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = clickTime;
        return false;
    }
}
