/*
 * Listener interface that hands its implementer a list of AnswerModel options with a position.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.AnswerModel;

import java.util.List;

public interface CustomerMultiChoiceListener {
    void setAnswerOption(List<AnswerModel> answerModelList, int position);
}
