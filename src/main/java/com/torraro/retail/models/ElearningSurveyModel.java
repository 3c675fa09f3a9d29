/*
 * Gson-mapped e-learning survey holding display text, required percent, image, until, content and
 * video settings, and question total. It also holds a slide list and follow-on surveys. Scalar
 * values start as empty strings, even numeric-looking ones such as require_percent and
 * total_question, which callers must parse themselves.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ElearningSurveyModel implements Serializable {
    public ElearningSurveyModel() {
    }

    @SerializedName("surveyid")
    public String surveyid = "";

    @SerializedName("displaytitle")
    public String displaytitle = "";

    @SerializedName("require_percent")
    public String require_percent = "";

    @SerializedName("description")
    public String description = "";

    @SerializedName("image")
    public String image = "";

    @SerializedName("until")
    public String until = "";

    @SerializedName("have_content")
    public String have_content = "";

    @SerializedName("content_type")
    public String content_type = "";

    @SerializedName("video_url")
    public String video_url = "";

    @SerializedName("allow_full_screen")
    public String allow_full_screen = "";

    @SerializedName("total_question")
    public String total_question = "";

    /**
     * Although the JSON key is list_image, the entries are ElearningSlideModel items with content
     * names and URLs.
     */
    @SerializedName("list_image")
    public List<ElearningSlideModel> list_image;

    /**
     * Starts null and stays null when next_survey is absent from the JSON.
     */
    @SerializedName("next_survey")
    @Expose
    public List<NextSurvey> nextSurvey = null;

}
