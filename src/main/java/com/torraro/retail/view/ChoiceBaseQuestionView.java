/*
 * Abstract base for choice-type question views. It passes every constructor straight to
 * BaseQuestionView and requires subclasses to supply the answer id, the option list and the
 * other-comment saving and reading. It also holds the option list and answer fields those
 * subclasses fill.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.QuestionModel;

import java.util.List;

public abstract class ChoiceBaseQuestionView extends BaseQuestionView {
    protected List<ItemOptionModel> lstItemOptions;
    protected String answer;

    public ChoiceBaseQuestionView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ChoiceBaseQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract String getAnswerId();

    /**
     * The default gives an empty string, not null, for subclasses that do not override it.
     */
    public String getAnswerContent() {
        return "";
    }

    public abstract List<ItemOptionModel> getLstItemOptions();

    public abstract String saveOtherComment(String other);

    public abstract List<String> getOtherComment();

    public ChoiceBaseQuestionView(Activity context, int viewSubLayout, String id, String questionName, String pathImage, String pathSound, String video_id, QuestionModel questionModel) {
        super(context, viewSubLayout, id, questionName, pathImage, pathSound, video_id, questionModel);
    }

    /**
     * Reads the field directly, not getLstItemOptions(), and counts both a null list and a
     * zero-size list as empty.
     */
    public boolean isEmpty() {
        return lstItemOptions == null || (lstItemOptions.size() <= 0);
    }
}
