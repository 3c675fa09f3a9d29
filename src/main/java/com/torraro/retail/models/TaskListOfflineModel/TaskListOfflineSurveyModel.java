/*
 * Carries one survey's fields, each mapped to a JSON key through Gson's SerializedName. These
 * include its question list, single question objects, content, media and the strings in
 * questionAnswered. It is Serializable, so it can be written with Java serialization, and
 * Cloneable through a shallow clone.
 */
package com.torraro.retail.models.TaskListOfflineModel;

import com.torraro.retail.models.ElearningQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskListOfflineSurveyModel implements Serializable, Cloneable {

    @SerializedName("survey_name")
    public String surveyname;
    @SerializedName("surveytype")
    public String surveytype;
    @SerializedName("parentsurveyid")
    public String parentsurveyid;
    @SerializedName("question")
    public ElearningQuestionModel question;
    @SerializedName("surveyid")
    public String surveyid;
    @SerializedName("existingproduct")
    public String existingproduct;
    @SerializedName("existingproductid")
    public String existingproductid;
    @SerializedName("questions")
    public ArrayList<QuestionModel> arrQuestionModel = new ArrayList<>();
    @SerializedName("questionModel")
    public QuestionModel questionModel;
    @SerializedName("content")
    public String content;
    @SerializedName("attachment")
    public String attachment;
    @SerializedName("basicquestionfilter")
    public String basicquestionfilter;
    @SerializedName("businesspanelistid")
    public String businesspanelistid;
    @SerializedName("video")
    public String video;
    @SerializedName("images")
    public String[] images;
    @SerializedName("result")
    public String result = "";
    @SerializedName("endsurvey")
    public String endsurvey = "";

    @SerializedName("questionAnswered")
    public String[] questionAnswered;

    @SerializedName("document_name")
    public String document_name;

    /**
     * Object.clone copies field references only, so the clone shares arrQuestionModel, the arrays
     * and the nested question objects with the original. Adding to one object's list also changes
     * the other's.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
