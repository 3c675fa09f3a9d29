/*
 * Listener interface passing an AnswerModel list and a position, with the same signature as
 * CustomerMultiChoiceListener.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.AnswerModel;

import java.util.List;

public interface CustomerSingleChoiceListener {
    void setAnswerOption(List<AnswerModel> answerModelList, int position);
}
