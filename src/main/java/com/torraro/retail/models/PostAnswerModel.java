/*
 * Holds one survey answer submission as a Serializable object whose public fields Gson writes
 * under the JSON keys in their annotations. Callers build it with one of three constructors, which
 * differ only in how many trailing ID arguments they take. They can also use the empty constructor
 * and assign the fields directly. Constructors that accept rd_id, storelocationid or record_id
 * turn a null or empty value into "0"; the shortest constructor leaves those fields null. No
 * constructor sets the order and delivery fields from real_task_id onward, so callers must assign
 * them directly.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostAnswerModel implements Serializable {
    @SerializedName("finish")
    public String finish;
    @SerializedName("panelistid")
    public String panelistid;
    @SerializedName("totalquestion")
    public String totalquestion;
    @SerializedName("basicquestionfilter")
    public String basicquestionfilter;
    @SerializedName("surveyid")
    public String surveyid;
    @SerializedName("existingproductid")
    public String existingproductid;
    @SerializedName("questions")
    public PostAnswerQuestionModel questions;
    @SerializedName("questionAnswered")
    public String questionAnswered[] ;
    @SerializedName("businesspanelistid")
    public String businesspanelistid;
    @SerializedName("existingproduct")
    public String existingproduct;
    @SerializedName("parentsurveyid")
    public String parentsurveyid;
    @SerializedName("storelocationid")
    public String storelocationid;
    @SerializedName("record_id")
    public String record_id;
    @SerializedName("rd_id")
    public String rd_id;

    @SerializedName("real_task_id")
    public String real_task_id;

    @SerializedName("tracking_no")
    public String tracking_no;

    @SerializedName("unit")
    public String unit;

    @SerializedName("delivery_type")
    public String delivery_type;

    @SerializedName("delivery_date")
    public String delivery_date;

    @SerializedName("redeem_point")
    public String redeem_point;

    @SerializedName("total_amount")
    public String total_amount;

    @SerializedName("order_id")
    public String order_id;

    @SerializedName("othercontent")
    public String othercontent;

    /**
     * Builds a submission with rd_id but no store location or record, so storelocationid and
     * record_id stay null. The arguments are positional and mostly Strings, and questions comes
     * before surveyid here, unlike the field order, so swapped arguments still compile.
     */
    public PostAnswerModel(String finish, String panelistid, String totalquestion, String basicquestionfilter, PostAnswerQuestionModel questions, String surveyid, String existingproductid, String[] questionAnswered, String businesspanelistid, String existingproduct, String parentsurveyid, String rd_id) {
        this.finish = finish;
        this.panelistid = panelistid;
        this.totalquestion = totalquestion;
        this.basicquestionfilter = basicquestionfilter;
        this.questions = questions;
        this.surveyid = surveyid;
        this.existingproductid = existingproductid;
        this.questionAnswered = questionAnswered;
        this.businesspanelistid = businesspanelistid;
        this.existingproduct = existingproduct;
        this.parentsurveyid = parentsurveyid;
        // A null or empty rd_id becomes "0": "" and null both give "0", while "15" stays "15".
        if (rd_id != null && !rd_id.equals("")) {
            this.rd_id = rd_id;
        } else {
            this.rd_id = "0";
        }
    }

    /**
     * Takes the same arguments as the constructor above plus storelocationid and record_id, and
     * each of the three IDs defaults to "0" when null or empty.
     */
    public PostAnswerModel(String finish, String panelistid, String totalquestion, String basicquestionfilter, PostAnswerQuestionModel questions, String surveyid, String existingproductid, String[] questionAnswered, String businesspanelistid, String existingproduct, String parentsurveyid, String storelocationid, String record_id, String rd_id) {
        this.finish = finish;
        this.panelistid = panelistid;
        this.totalquestion = totalquestion;
        this.basicquestionfilter = basicquestionfilter;
        this.questions = questions;
        this.surveyid = surveyid;
        this.existingproductid = existingproductid;
        this.questionAnswered = questionAnswered;
        this.businesspanelistid = businesspanelistid;
        this.existingproduct = existingproduct;
        this.parentsurveyid = parentsurveyid;
        if (storelocationid != null && !storelocationid.equals("")) {
            this.storelocationid = storelocationid;
        } else {
            this.storelocationid = "0";
        }
        if (record_id != null && !record_id.equals("")) {
            this.record_id = record_id;
        } else {
            this.record_id = "0";
        }
        if (rd_id != null && !rd_id.equals("")) {
            this.rd_id = rd_id;
        } else {
            this.rd_id = "0";
        }
    }

    /**
     * Sets only the eleven shared fields; rd_id, storelocationid and record_id stay null rather
     * than "0".
     */
    public PostAnswerModel(String finish, String panelistid, String totalquestion, String basicquestionfilter, PostAnswerQuestionModel questions, String surveyid, String existingproductid, String[] questionAnswered, String businesspanelistid, String existingproduct, String parentsurveyid) {
        this.finish = finish;
        this.panelistid = panelistid;
        this.totalquestion = totalquestion;
        this.basicquestionfilter = basicquestionfilter;
        this.questions = questions;
        this.surveyid = surveyid;
        this.existingproductid = existingproductid;
        this.questionAnswered = questionAnswered;
        this.businesspanelistid = businesspanelistid;
        this.existingproduct = existingproduct;
        this.parentsurveyid = parentsurveyid;
    }

    /**
     * Leaves every field null, for Gson and for callers that fill the public fields one by one.
     */
    public PostAnswerModel() {
    }
}
