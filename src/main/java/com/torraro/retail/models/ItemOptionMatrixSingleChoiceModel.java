/*
 * Holds one matrix row as the screen reads it off the view. The screen fills it through the
 * setters, and the getters give back the row id, the chosen option id and the mandatory flag.
 * Being Serializable, it can travel in a Bundle or Intent extra along with the rest of the answer.
 */
package com.torraro.retail.models;

import java.io.Serializable;

/**
 * One cell of a matrix question read off the screen: the row id, the chosen option id and its
 * text, and the comment typed for an "others" option.
 */
public class ItemOptionMatrixSingleChoiceModel implements Serializable {
    private String id;
    private String answer;
    private String answerContent;
    private String otherComment;
    private String mandatory;
    /**
     * content and matrixContent are public and have no accessors, so callers read and write these
     * fields directly.
     */
    public String content;
    public String matrixContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setOtherComment(String otherComment) {
        this.otherComment = otherComment;
    }

    public String getMandatory() {
        return mandatory;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }
}
