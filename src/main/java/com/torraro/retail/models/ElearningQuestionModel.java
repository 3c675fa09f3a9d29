/*
 * Gson-mapped e-learning question. It holds names in two languages, each with an HTML variant,
 * along with randomanswer, type, position, nextquestion and video fields. It also holds an image
 * list and its answer options. Each field stays null when its key is absent.
 */
package com.torraro.retail.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ElearningQuestionModel implements Serializable {

    @SerializedName("questionid")
    public String questionid;

    @SerializedName("name")
    public String name;

    @SerializedName("englishname")
    public String englishname;

    @SerializedName("name_html")
    public String name_html;

    @SerializedName("englishname_html")
    public String englishname_html;

    @SerializedName("randomanswer")
    public String randomanswer;

    @SerializedName("type")
    public String type;

    @SerializedName("position")
    public String position;

    @SerializedName("nextquestion")
    public String nextquestion;

    @SerializedName("video")
    public String video;

    @SerializedName("videotype")
    public String videotype;
    @SerializedName("list_image")
    public List<ImageUrlModel> list_image;
    /**
     * Answer options, each of which picks its display text by language through getContent; the
     * question names here have no such helper.
     */
    @SerializedName("answers")
    public List<ElearningQuestionAnswerModel> answers;

}
