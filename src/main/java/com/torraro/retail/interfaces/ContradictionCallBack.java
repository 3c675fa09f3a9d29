/*
 * Callback interface whose onContinue receives the current PostAnswerModel to continue with.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.PostAnswerModel;

public interface ContradictionCallBack {
    void onContinue(PostAnswerModel currentPostAnswerModel);
}
