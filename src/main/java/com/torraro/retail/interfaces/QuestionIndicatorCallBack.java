/*
 * Callback interface receiving the position of a clicked question index.
 */
package com.torraro.retail.interfaces;

public interface QuestionIndicatorCallBack {
    void onQuestionIndexClick(int position);
}
