/*
 * Describes one store activation question: its text, input type, filters, its answers and image
 * URLs, with Gson mapping each field from the JSON key of the same name. The constructor lets code
 * build a question directly from its parts instead of parsing it.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreActivationQuestionModel implements Serializable {

    /**
     * Copies each argument into the field of the same name; content, answercontents and urlimage
     * are not parameters, so they stay null on a question built here.
     */
    public StoreActivationQuestionModel(String pubdate, String inputtype, String imageonly, String categoryid,
                                        String typefilter, String questionid, String endsurvey, ArrayList<StoreActivationAnswerModel> answers, String type) {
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

    @SerializedName("content")
    public String content;

    @SerializedName("endsurvey")
    public String endsurvey;

    /**
     * The answers list is the same list object the caller passes, with no copy made, so later
     * changes to the caller's list show up in the question.
     */
    @SerializedName("answers")
    public ArrayList<StoreActivationAnswerModel> answers;

    /**
     * Holds answer texts as plain Strings, kept apart from the answers list of answer objects.
     */
    @SerializedName("answercontents")
    public ArrayList<String> answercontents;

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

    @SerializedName("type")
    public String type;

    @SerializedName("urlimage")
    public List<String> urlimage;


}
