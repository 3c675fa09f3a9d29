/*
 * Serializable holder tying a survey, panelist and question to a date and the user's answer text.
 * finalcheck alone defaults to null; the rest default to "".
 */
package com.torraro.retail.database.bean;

import java.io.Serializable;

public class QuestionDataModel implements Serializable {
    public String surveyid = "";
    public String panelistid = "";
    public String questionid = "";
    public String pubdate = "";
    public String finalcheck;
    public String useranswer = "";
}
