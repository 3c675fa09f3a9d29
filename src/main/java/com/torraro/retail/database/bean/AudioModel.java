/*
 * Each setter, for the file map or for its text form, rebuilds the other, so both stay in step as
 * long as every change goes through a setter.
 */
package com.torraro.retail.database.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Record of survey audio files whose upload failed, kept for a later retry. The files are a map
 * of question id to file path; the table stores the map as a JSON text.
 */
public class AudioModel {
    private String surveyId = "";
    private String businessPaneListId = "";
    private String time = "";
    private Map<String, String> jsonAudioFilePath = new HashMap<>();
    private String stringAudioFilePath = "";

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    public String getBusinessPaneListId() {
        return businessPaneListId;
    }

    public void setBusinessPaneListId(String businessPaneListId) {
        this.businessPaneListId = businessPaneListId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the live map. Editing it does not refresh the text form, so pass the map back
     * through setJsonAudioFilePath before saving.
     */
    public Map<String, String> getJsonAudioFilePath() {
        return jsonAudioFilePath;
    }

    public void setJsonAudioFilePath(Map<String, String> jsonAudioFilePath) {
        this.jsonAudioFilePath = jsonAudioFilePath;
        this.stringAudioFilePath = new JSONObject(jsonAudioFilePath).toString();
    }

    public String getStringAudioFilePath() {
        return stringAudioFilePath;
    }

    public void setStringAudioFilePath(String stringAudioFilePath) {
        this.stringAudioFilePath = stringAudioFilePath;
        // The map is replaced before parsing, so text that is not a JSON object leaves an empty
        // map rather than the old entries.
        jsonAudioFilePath = new HashMap<>();
        try {
            JSONObject object = new JSONObject(stringAudioFilePath);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                jsonAudioFilePath.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            // The text is kept as given even when it cannot be parsed.
            e.printStackTrace();
        }
    }
}
