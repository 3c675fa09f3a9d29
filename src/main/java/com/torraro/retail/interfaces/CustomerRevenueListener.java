/*
 * Listener interface with two callbacks: one carries a position and AnswerModel ArrayList after a
 * number input changes, the other a position and ElearningQuestionAnswerModel list.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.ElearningQuestionAnswerModel;

import java.util.ArrayList;
import java.util.List;

public interface CustomerRevenueListener {
    void onNumberInputChanged(int pos, ArrayList<AnswerModel> currentValue);

    void onValueChange(int position, List<ElearningQuestionAnswerModel> questionAnswerModel);
}
