/*
 * Listener interface receiving the list of QuestionModel items to submit.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.QuestionModel;

import java.util.List;

public interface SubmitCustomerInfoListener {
    void submitData(List<QuestionModel> mlistItem);
}
