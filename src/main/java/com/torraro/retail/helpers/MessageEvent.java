/*
 * Carries one event between components: messageEventEnum says what kind of event it is, and the
 * other fields carry the data. The class has no constructor logic, so each field stays at its Java
 * default (null, false or 0) unless the sender sets it. Only the socket event name and args are
 * private and are reached through accessors.
 */
package com.torraro.retail.helpers;

import android.os.Bundle;

import com.torraro.retail.models.ErrorModel;
import com.torraro.retail.models.PushModel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MessageEvent {
    /**
     * Each constant tags one kind of event; a receiver reads messageEventEnum to decide which of
     * the data fields to use.
     */
    public enum MessageEventEnum {
        TASK_LIST_TAB_FRAGMENT,
        NOTIFICATION_FRAGMENT,
        NOTIFICATION_DETAIL_FRAGMENT,
        MY_GCM_LISTENER_SERVICE,
        MATRIX_INDICATOR_ONCLICK,
        GET_TODAY_FRAGMENT_TARGET,
        GET_MONTH_FRAGMENT_TARGET,
        GET_CUSTOM_FRAGMENT_TARGET,
        GET_TODAY_FRAGMENT_TARGET_RESPONSE,
        GET_MONTH_FRAGMENT_TARGET_RESPONSE,
        GET_CUSTOM_FRAGMENT_TARGET_RESPONSE,
        CUSTOM_FRAGMENT_DURATION,
        WEEK_FRAGMENT_TARGET,
        OPEN_EDIT_DURATION_DIALOG_FRAGMENT,
        CHECK_OUT_IN_CONFIRM_CHECKOUT_FRAGMENT,
        UPDATE_SYNC_OFFLINE_PROGRESS,
        UPLOADING_PROBLEM_MESSAGE,
        ONLINE_STATUS_SWITCH,
        OFFLINE_SAVED_TASK_DELETED,
        DELETED_OFFLINE_TASK_BY_TIMER,
        REQUEST_ERROR,
        UNSUCCESSFUL_MSG,
        RE_LOGIN,
        JUM_TO_QUESTION,
        RELOAD_TIMELINE,
        PUP_FRAGMENT,
        PUSH_PROMOTION,
        PUSH_PUP,
        PUSH_NEW_TASK,
        PUSH_NOTIFICATION_NUM,
        PUSH_NOTIFICATION_SHOW_DIALOG
    }

    /**
     * Stays null until a sender sets it, so a receiver that switches on it must handle the unset
     * case.
     */
    public MessageEventEnum messageEventEnum;
    public JSONObject response;
    public String apiUrl;
    public String content;
    public boolean isOnline;
    public boolean isCheckedOut;
    public boolean isManager;
    public int contentInt;
    public boolean doEnlargeImage;
    public boolean isOpenFragment;
    public ArrayList<String> images;
    public Serializable serializableValue;
    public ErrorModel errorModel;
    public PushModel pushModel;
    public Bundle bundle;
    private Object[] args;
    private String mSocketEvent;

    public String getSocketEvent() {
        return mSocketEvent;
    }

    public void setSocketEvent(String mSocketEvent) {
        this.mSocketEvent = mSocketEvent;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements are visible to
     * every other holder of this event.
     */
    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }
}
