/*
 * Describes one answer option of an e-learning question, mapped from JSON by Gson and reached
 * through getters and setters. getContent chooses between content and englishcontent using the
 * current_language preference in AppHelper.sp, which defaults to "vi". It falls back to the other
 * text when the preferred one is blank. Parcel write and read code must keep the same field order.
 * mandatory, customerAnswerContent and meta_content carry no annotation, so Gson maps them by
 * field name.
 */
package com.torraro.retail.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.torraro.retail.helpers.AppHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ElearningQuestionAnswerModel implements Serializable {

    @SerializedName("templatefilter")
    @Expose
    public String templatefilter;

    @Expose
    @SerializedName("yes_no_type")
    public String yesNoType;

    @SerializedName("templateanswerid")
    @Expose
    public String templateanswerid;

    @SerializedName("answerid")
    @Expose
    public String answerid;

    @SerializedName("content")
    @Expose
    public String content;

    @SerializedName("englishcontent")
    @Expose
    public String englishcontent;

    @SerializedName("questionid")
    @Expose
    public String questionid;

    @SerializedName("contenttype")
    @Expose
    public String contenttype;

    @SerializedName("endsurvey")
    @Expose
    public String endsurvey;

    @SerializedName("imagecontent")
    @Expose
    public String imagecontent;

    @SerializedName("others")
    @Expose
    public String others;

    @SerializedName("partentanswer")
    @Expose
    public String partentanswer;

    @Expose
    @SerializedName("answer_include_other")
    public String answerIncludeOther;

    @Expose
    @SerializedName("mapping_type")
    public String mappingType;

    /**
     * Filled from the camelCase key mappingId, while the field mappingId below is filled from
     * mapping_id. getMappingId and the Parcel code use only the latter.
     */
    @SerializedName("mappingId")
    @Expose
    public String mapping_Id;

    @Expose
    @SerializedName("mapping_id")
    public String mappingId;

    /**
     * Plain string with no JSON key annotation, so Gson reads it from a key named mandatory.
     */
    public String mandatory;

    /**
     * Not annotated and absent from the Parcel code, so it survives only Java serialization or
     * direct assignment.
     */
    public String customerAnswerContent;

    /**
     * List of MetaContentModel entries, null unless JSON or code assigns it; the Parcel code does
     * not carry it.
     */
    public ArrayList<MetaContentModel> meta_content;

    public String getYesNoType() {
        return yesNoType;
    }

    public void setYesNoType(String yesNoType) {
        this.yesNoType = yesNoType;
    }

    public String getTemplatefilter() {
        return templatefilter;
    }

    public void setTemplatefilter(String templatefilter) {
        this.templatefilter = templatefilter;
    }

    public String getTemplateanswerid() {
        return templateanswerid;
    }

    public void setTemplateanswerid(String templateanswerid) {
        this.templateanswerid = templateanswerid;
    }

    public String getAnswerid() {
        return answerid;
    }

    public void setAnswerid(String answerid) {
        this.answerid = answerid;
    }

    /**
     * Reads current_language from AppHelper.sp, so that preferences object must be set before the
     * first call. With "en", englishcontent wins unless it is null or blank; for example, "  "
     * falls back to content. With any other value, including the default "vi", content wins unless
     * it is null or blank. The fallback text is returned unchecked, so the result may be null or
     * empty when both are missing.
     */
    public String getContent() {
        String currentLanguage = AppHelper.sp.getString("current_language", "vi");
        if (currentLanguage.equals("en")) {
            if (englishcontent != null && englishcontent.trim().length() > 0) {
                return englishcontent;
            } else {
                return content;
            }
        } else {
            if (content != null && content.trim().length() > 0) {
                return content;
            } else {
                return englishcontent;
            }
        }
    }

    /**
     * Sets only content; englishcontent and the language choice in getContent are unaffected.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getEnglishcontent() {
        return englishcontent;
    }

    public void setEnglishcontent(String englishcontent) {
        this.englishcontent = englishcontent;
    }

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getEndsurvey() {
        return endsurvey;
    }

    public void setEndsurvey(String endsurvey) {
        this.endsurvey = endsurvey;
    }

    public String getImagecontent() {
        return imagecontent;
    }

    public void setImagecontent(String imagecontent) {
        this.imagecontent = imagecontent;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    public String getPartentanswer() {
        return partentanswer;
    }

    public void setPartentanswer(String partentanswer) {
        this.partentanswer = partentanswer;
    }

    public String getAnswerIncludeOther() {
        return answerIncludeOther;
    }

    public void setAnswerIncludeOther(String answerIncludeOther) {
        this.answerIncludeOther = answerIncludeOther;
    }

    public String getMappingType() {
        return mappingType;
    }

    public void setMappingType(String mappingType) {
        this.mappingType = mappingType;
    }

    public String getMappingId() {
        return mappingId;
    }

    public void setMappingId(String mappingId) {
        this.mappingId = mappingId;
    }

    /**
     * Returns 0 because no file descriptors are involved.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fifteen fields starting with yesNoType, in the same order the Parcel constructor
     * reads them. mapping_Id, mandatory, customerAnswerContent and meta_content are not written,
     * so they come back null after a Parcel round trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.yesNoType);
        dest.writeValue(this.templatefilter);
        dest.writeValue(this.templateanswerid);
        dest.writeValue(this.answerid);
        dest.writeValue(this.content);
        dest.writeValue(this.englishcontent);
        dest.writeValue(this.questionid);
        dest.writeValue(this.contenttype);
        dest.writeValue(this.endsurvey);
        dest.writeValue(this.imagecontent);
        dest.writeValue(this.others);
        dest.writeValue(this.partentanswer);
        dest.writeValue(this.answerIncludeOther);
        dest.writeValue(this.mappingType);
        dest.writeValue(this.mappingId);
    }

    /**
     * No-argument constructor that Gson uses, leaving every field null until JSON fills it.
     */
    public ElearningQuestionAnswerModel() {
    }

    /**
     * Reads the fifteen values in writeToParcel order; changing one side without the other shifts
     * every later field.
     */
    protected ElearningQuestionAnswerModel(Parcel in) {
        this.yesNoType = (String) in.readValue(String.class.getClassLoader());
        this.templatefilter = (String) in.readValue(String.class.getClassLoader());
        this.templateanswerid = (String) in.readValue(String.class.getClassLoader());
        this.answerid = (String) in.readValue(String.class.getClassLoader());
        this.content = (String) in.readValue(String.class.getClassLoader());
        this.englishcontent = (String) in.readValue(String.class.getClassLoader());
        this.questionid = (String) in.readValue(String.class.getClassLoader());
        this.contenttype = (String) in.readValue(String.class.getClassLoader());
        this.endsurvey = (String) in.readValue(String.class.getClassLoader());
        this.imagecontent = (String) in.readValue(String.class.getClassLoader());
        this.others = (String) in.readValue(String.class.getClassLoader());
        this.partentanswer = (String) in.readValue(String.class.getClassLoader());
        this.answerIncludeOther = (String) in.readValue(String.class.getClassLoader());
        this.mappingType = (String) in.readValue(String.class.getClassLoader());
        this.mappingId = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Static factory that rebuilds instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Parcelable.Creator<ElearningQuestionAnswerModel> CREATOR = new Parcelable.Creator<ElearningQuestionAnswerModel>() {
        @Override
        public ElearningQuestionAnswerModel createFromParcel(Parcel source) {
            return new ElearningQuestionAnswerModel(source);
        }

        @Override
        public ElearningQuestionAnswerModel[] newArray(int size) {
            return new ElearningQuestionAnswerModel[size];
        }
    };
}
