/*
 * Carries one answer option of a survey question from the server JSON to the question screens, and
 * records what the user entered for it. Gson fills the annotated fields under their JSON keys and
 * the others under their own names. The screens then set isChosen, isYes, number and comment.
 * getContent picks the text by the language saved in AppHelper.sp, so that store must be ready
 * before it is called. getMappingId merges the two mapping-id keys into one value.
 */
package com.torraro.retail.models;

import com.torraro.retail.helpers.AppHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One answer option of a question, filled by ApiHelper from the question's "answers" and
 * "hanswers" entries, or read by Gson from such an entry (the annotations give its key names);
 * the screens keep the user's input on it (isChosen, isYes, number, comment, ...).
 */
public class AnswerModel implements Serializable {

    /**
     * The id the answer is posted under. It is public, and getAnswerId returns the same field.
     */
    @SerializedName("answerid")
    public String answerId;

    @SerializedName("questionid")
    private String questionId;

    /**
     * Local-language text, which getContent prefers unless the saved language is "en".
     */
    public String content;

    /**
     * English text, used first when the saved language is "en", and as the fallback when content
     * is blank.
     */
    public String englishcontent;

    @SerializedName("contenttype")
    public String contentType;

    @SerializedName("imagecontent")
    public String imageContent;

    /**
     * "2" or "4" ends the survey when this answer is given.
     */
    @SerializedName("endsurvey")
    public String endSurvey;

    /**
     * "2" marks the answer that takes an "other" text, which is kept in comment.
     */
    public String others;

    public String answer_include_other;

    public String mandatory;

    public String name;

    public String yes_no_type;

    /**
     * The two spellings the server may send; getMappingId reads either.
     */
    @SerializedName("mapping_id")
    private String mappingId;

    @SerializedName("mappingId")
    private String mapping_Id;

    private String type;
    private String position;
    private String selected;
    private String show;
    private String other;
    @SerializedName("pageid")
    private String pageId;
    @SerializedName("templatetype")
    private String templateType;
    private String category;
    @SerializedName("pagename")
    private String pageName;

    /**
     * Piping: the vertical (v) and horizontal (h) source question and answer of a matrix cell.
     */
    public String vquestionid;
    public String vis_selected;
    public String vhanswerid;
    public String hhanswerid;
    public String hquestionid;
    public String his_selected;

    /**
     * E-learning: what the user chose, and the right answer.
     */
    public String choosen;
    public String correct_answer;

    /**
     * Products shown as answers (yes/no list of products).
     */
    public String code;
    public String price_gross;
    public String price_unit;

    /**
     * The user's input.
     */
    public boolean isChosen;
    public boolean isYes;
    /**
     * Starts as an empty string rather than null, so reading it before anything is assigned gives
     * "".
     */
    public String number = "";
    public double numberD;
    public String content2;
    public String comment;
    private String contentFreeText;
    private String choiceContent;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Picks the text for the saved language ("vi" when none is saved): for "en" the English text
     * unless it is blank, otherwise content unless it is blank; each falls back to the other.
     */
    public String getContent() {
        // The saved language defaults to "vi", so only an explicit "en" takes the English branch;
        // a saved "fr" falls through to the content branch.
        if (AppHelper.sp.getString("current_language", "vi").equals("en")) {
            // Whitespace-only text counts as blank, so englishcontent "  " returns content
            // instead, and that result is null when content is null too.
            if (englishcontent != null && englishcontent.trim().length() > 0) {
                return englishcontent;
            }
            return content;
        }
        // Outside English the same rule runs the other way round: content "" with englishcontent
        // "Yes" returns "Yes".
        if (content != null && content.trim().length() > 0) {
            return content;
        }
        return englishcontent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getImageContent() {
        return imageContent;
    }

    public void setImageContent(String imageContent) {
        this.imageContent = imageContent;
    }

    public void setEndSurvey(String endSurvey) {
        this.endSurvey = endSurvey;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The "mapping_id" the server sent, or its "mappingId" when the first is missing or empty.
     */
    public String getMappingId() {
        // An empty "mapping_id" counts as missing: mappingId "" with mapping_Id "12" gives "12",
        // and if both are null the result is null.
        if (mappingId == null || mappingId.length() == 0) {
            return mapping_Id;
        }
        return mappingId;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    public void setMapping_Id(String mapping_Id) {
        this.mapping_Id = mapping_Id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getContentFreeText() {
        return contentFreeText;
    }

    public void setContentFreeText(String contentFreeText) {
        this.contentFreeText = contentFreeText;
    }

    public void setChoiceContent(String choiceContent) {
        this.choiceContent = choiceContent;
    }
}
