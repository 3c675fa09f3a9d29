/*
 * Bundles a survey's identifiers, display texts, image, URL, category and delivery type into one
 * Serializable object that callers fill field by field. It has no Gson annotations, so any JSON
 * mapping uses the field names directly.
 */
package com.torraro.retail.models;

import java.io.Serializable;

public class SurveyIdModel implements Serializable {
    public String id;

    public String surveyid;

    public String recordId;

    public String verificationtype;

    public String use_after_checkin;

    public String image;

    public String title;

    public String description;

    public String displaytitle;

    /**
     * isChosen starts false; every String field starts null.
     */
    public boolean isChosen;

    public String url;

    public String category;
    public String customer_info_businessid;
    public String customer_profile_task;
    public String delivery_type;

}
