/*
 * Interface passing a page number together with answer and other-answer ArrayLists of AnswerModel.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.AnswerModel;

import java.util.ArrayList;

public interface OnSetLstAnswer {
    void setPageNum(int pageNum, ArrayList<AnswerModel> lstAnswer, ArrayList<AnswerModel> lstOtherAnswer);
}
