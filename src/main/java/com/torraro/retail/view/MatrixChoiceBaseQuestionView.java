/*
 * Defines the contract for matrix-style question views on top of BaseQuestionView: rows and column
 * options exposed as item lists, showing a chosen row, and collecting answers as matrix
 * single-choice models. Subclasses supply all behaviour, while the constructors only forward their
 * arguments to the base class.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.torraro.retail.models.ItemOptionMatrixSingleChoiceModel;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.QuestionModel;

import java.util.List;

public abstract class MatrixChoiceBaseQuestionView extends BaseQuestionView {
    public MatrixChoiceBaseQuestionView(Activity activity, int questionId, String code, String scaleIdentity, String scaleType, String scale, String languageId, QuestionModel questionModel) {
        super(activity, questionId, code, scaleIdentity, scaleType, scale, languageId, questionModel);
    }

    public MatrixChoiceBaseQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MatrixChoiceBaseQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract List<ItemOptionModel> getLstItemRows();

    public abstract List<ItemOptionModel> getLstItemOptions();

    /**
     * indexQuestionRow picks the row to display, and the two flags are left to each subclass to
     * interpret.
     */
    public abstract void showQuestion(int indexQuestionRow, boolean animated, boolean isScrollUnAnswered);

    public abstract List<ItemOptionMatrixSingleChoiceModel> getAnswer();

    /**
     * Each subclass decides which index it reports when no row is left unanswered.
     */
    public abstract int getUnAnswerQuestionIndex();
}
