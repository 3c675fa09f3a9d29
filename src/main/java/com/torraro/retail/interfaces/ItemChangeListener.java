/*
 * Listener interface passing parent and child positions with the AnswerModel that changed.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.AnswerModel;

public interface ItemChangeListener {
    void onItemChange(int parentPostion, int childPostion, AnswerModel answer);
}
