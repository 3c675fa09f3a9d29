/*
 * Describes one answered question inside a submission, mapped to JSON by Gson. Annotated fields
 * use their annotation key. Gson writes the unannotated public fields, and the private unAnswer
 * list, under their own Java field names. Each constructor fills a different subset: question text
 * with image URLs, answers alone, answers with delivery and order details, or answers with
 * answercontents. Everything else keeps its default and is set directly on the public fields.
 */
package com.torraro.retail.models;

import com.torraro.retail.models.summary.Summary;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostAnswerQuestionModel implements Serializable {
    @SerializedName("pubdate")
    public String pubdate;
    @SerializedName("inputtype")
    public String inputtype;
    @SerializedName("imageonly")
    public String imageonly;
    @SerializedName("categoryid")
    public String categoryid;
    @SerializedName("typefilter")
    public String typefilter;
    @SerializedName("questionid")
    public String questionid;
    @SerializedName("endsurvey")
    public String endsurvey;
    @SerializedName("answers")
    public List<PostAnswerAnswerModel> answers;
    @SerializedName("type")
    public String type;
    @SerializedName("content")
    public String content;
    @SerializedName("urlimage")
    public List<String> urlimage;
    @SerializedName("answercontents")
    public List<String> answercontents;

    /**
     * Apart from expected_delivery_date and storeTracking, the fields from here on have no
     * annotation, so their JSON keys are the field names themselves.
     */
    public Summary summary;
    public String po_comment_content;
    public String isSkiped;
    /**
     * A primitive int, so it reads 0 whenever no constructor or JSON value sets it, while the
     * String fields stay null.
     */
    public int delivery_type;
    @SerializedName("expected_delivery_date")
    public String expected_delivery_date;

    public String delivery_date;
    public String order_id;
    public String is_contradiction;
    public String contradiction_settings;
    public String audioPath;
    public String audiotype;
    public String unit;
    public List<String> urlOnlineImages;

    @SerializedName("storeTracking")
    public String storeTracking;

    public PostAnswerQuestionModel() {
    }

    /**
     * Sets content and urlimage but leaves answers null; the answer-based constructors below do
     * the reverse and leave content and urlimage null.
     */
    public PostAnswerQuestionModel(String pubdate, String inputtype, String imageonly, String categoryid, String typefilter, String questionid, String endsurvey, String content, List<String> urlimage, String type) {
        this.pubdate = pubdate;
        this.inputtype = inputtype;
        this.imageonly = imageonly;
        this.categoryid = categoryid;
        this.typefilter = typefilter;
        this.questionid = questionid;
        this.endsurvey = endsurvey;
        this.content = content;
        this.urlimage = urlimage;
        this.type = type;
    }

    public PostAnswerQuestionModel(String pubdate, String inputtype, String imageonly, String categoryid, String typefilter, String questionid, String endsurvey, List<PostAnswerAnswerModel> answers, String type) {
        this.pubdate = pubdate;
        this.inputtype = inputtype;
        this.imageonly = imageonly;
        this.categoryid = categoryid;
        this.typefilter = typefilter;
        this.questionid = questionid;
        this.endsurvey = endsurvey;
        this.answers = answers;
        this.type = type;
    }

    /**
     * The parameter order here (delivery_type, unit, expected_delivery_date, delivery_date,
     * storeTracking, order_id) differs from the assignment order below, so positional callers must
     * follow the signature, not the field list.
     */
    public PostAnswerQuestionModel(String pubdate, String inputtype, String imageonly, String categoryid, String typefilter, String questionid, String endsurvey, List<PostAnswerAnswerModel> answers, String type, int delivery_type, String unit, String expected_delivery_date, String delivery_date, String storeTracking, String order_id) {
        this.pubdate = pubdate;
        this.inputtype = inputtype;
        this.imageonly = imageonly;
        this.categoryid = categoryid;
        this.typefilter = typefilter;
        this.questionid = questionid;
        this.endsurvey = endsurvey;
        this.answers = answers;
        this.type = type;
        this.delivery_type = delivery_type;
        this.expected_delivery_date = expected_delivery_date;
        this.delivery_date = delivery_date;
        this.storeTracking = storeTracking;
        this.order_id = order_id;
        this.unit = unit;


    }

    /**
     * Lists passed in are stored by reference, not copied.
     */
    public PostAnswerQuestionModel(String pubdate, String inputtype, String imageonly, String categoryid, String typefilter, String questionid, String endsurvey, List<PostAnswerAnswerModel> answers, String type, List<String> answercontents) {
        this.pubdate = pubdate;
        this.inputtype = inputtype;
        this.imageonly = imageonly;
        this.categoryid = categoryid;
        this.typefilter = typefilter;
        this.questionid = questionid;
        this.endsurvey = endsurvey;
        this.answers = answers;
        this.type = type;
        this.answercontents = answercontents;
    }

    /**
     * The field is private and has accessors, but Gson still reads and writes it by reflection
     * under the key "unAnswer".
     */
    private List<PostAnswerAnswerModel> unAnswer;

    public List<PostAnswerAnswerModel> getUnAnswer() {
        return unAnswer;
    }

    public void setUnAnswer(List<PostAnswerAnswerModel> unAnswer) {
        this.unAnswer = unAnswer;
    }
}
