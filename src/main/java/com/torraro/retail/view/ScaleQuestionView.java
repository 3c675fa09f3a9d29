/*
 * Shows a question as a star rating bar and turns the chosen star count into the id of one answer
 * option. The constructor sets the number of stars from the options' numeric contents and builds
 * one answer slot per option, in option order. It then restores an earlier choice from the first
 * of four sources that exists: the saved local answer, the question's redo data, an offline task
 * record being edited, or the shared redo list. getAnswer maps the current rating back to an
 * option id, and any rating change is forwarded to the registered listener.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import com.torraro.retail.R;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ScaleQuestionView extends BaseQuestionView {
    private List<ItemOptionModel> lstItemOptions;
    private String questionId;
    private String questionName;
    public RatingBar rating;

    /**
     * One entry per option, in the same order as lstItemOptions, so a rating of n stands for the
     * option at index n - 1.
     */
    private ArrayList<PostAnswerAnswerModel> lstAnswer = new ArrayList<>();

    private ItemActionChangeListener itemActionChangeListener;

    public ScaleQuestionView(final Activity mActivity, String questionId, String questionName, String noteQuestion, List<ItemOptionModel> lstItemOptions, QuestionModel mQuestionModel, String tag, String note) {
        super(mActivity, R.layout.view_question_scale, questionId, questionName, noteQuestion, tag, note, mQuestionModel);
        this.mQuestionModel = mQuestionModel;
        rating = (RatingBar) view.findViewById(R.id.ratingBar);
        // Fires on every rating change, including the programmatic setRating below, and ignores
        // fromUser. During construction no listener can be registered yet, so the restore notifies
        // nobody.
        rating.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> handleItemChange());

        // The cast requires the bar's progress drawable to be a LayerDrawable. Layer 0 is the
        // empty-star background, tinted white, and layer 2 is the filled progress, tinted orange.
        final LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.qandme_orange_dark), PorterDuff.Mode.SRC_ATOP);

        this.questionId = questionId;
        this.questionName = questionName != null ? questionName : "";
        this.lstItemOptions = (lstItemOptions == null) ? new ArrayList<ItemOptionModel>() : lstItemOptions;

        // The star count is the largest option content parsed as an int, starting from 0. For
        // example, contents "1", "3" and "5" give 5 stars, and no options give 0 stars.
        int maxScoreOption = 0;
        for (int i = 0; i < this.lstItemOptions.size(); i++) {
            // Each option's content must be an integer string, or Integer.valueOf throws
            // NumberFormatException.
            int scoreOption = Integer.valueOf(this.lstItemOptions.get(i).getContent());
            if (maxScoreOption < scoreOption) {
                maxScoreOption = scoreOption;
            }
            lstAnswer.add(new PostAnswerAnswerModel(this.lstItemOptions.get(i).getId()));
        }
        rating.setNumStars(maxScoreOption);
        rating.setStepSize(1);
        // Holds the 1-based position of the restored option; 0 means there is nothing to restore.
        int currentSelected = 0;

        // Only the first existing source is consulted. A saved answer whose answerid is empty
        // still wins and leaves the rating at 0, without falling through to the redo data.
        QuestionDataModel answerModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
        if (answerModel != null) {
            Gson gson  = new Gson();
            PostAnswerQuestionModel item = gson.fromJson(answerModel.useranswer, PostAnswerQuestionModel.class);
            if (item != null) {
                // An empty first answerid counts as no answer. Only the first stored answer is
                // matched.
                if (item.answers != null && item.answers.size() > 0 && !item.answers.get(0).answerid.equals("")) {
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        // The loop never breaks, so if option ids repeat, the last matching
                        // position is used.
                        if (lstAnswer.get(i).answerid.equals(item.answers.get(0).answerid)) {
                            currentSelected = i + 1;
                        }
                    }
                }
            }
        } else if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {
            for (int i = 0; i < lstAnswer.size(); i++) {
                // Redo data is matched by comparing its brandid against the option ids.
                if (lstAnswer.get(i).answerid.equals(mQuestionModel.data_redo.get(0).brandid)) {
                    currentSelected = i + 1;
                }
            }
        } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()){
            Gson gson  = new Gson();
            String surveyId = SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId();
            String offlineQuestionId = mQuestionModel.getQuestionId();
            // The record id kept by the singleton is passed where a survey id is expected,
            // together with the question's own id.
            List<AnswerOfflineModel> answerOfflineModelList = AppHelper.dbHelper.getTaskListOfflineByRecordId(surveyId, offlineQuestionId);
            if (answerOfflineModelList != null && answerOfflineModelList.size() > 0) {
                AnswerOfflineModel answerOfflineModel = answerOfflineModelList.get(0);
                PostAnswerModel postAnswerModel = gson.fromJson(answerOfflineModel.answer_data, PostAnswerModel.class);
                // As in the saved-answer branch, questions and answers are null- and size-checked
                // here.
                List<PostAnswerAnswerModel> lstAnswerResult = (postAnswerModel != null && postAnswerModel.questions != null) ? postAnswerModel.questions.answers : null;
                if (lstAnswerResult != null && lstAnswerResult.size() > 0 && !lstAnswerResult.get(0).answerid.equals("")) {
                    for (int i = 0; i < lstAnswer.size(); i++) {
                        if (lstAnswer.get(i).answerid.equals(lstAnswerResult.get(0).answerid)) {
                            currentSelected = i + 1;
                        }
                    }
                }
            }
        } else {
            // This lookup uses the questionId passed to the constructor rather than the id on the
            // question model.
            List<AnswerSaleOut> listAnswerDataRedo = DataSingletonHelper.getInstance().getListAnswerDataRedo(questionId);
            if (listAnswerDataRedo != null && !listAnswerDataRedo.isEmpty() && listAnswerDataRedo.get(0) != null) {
                for (int i = 0; i < lstAnswer.size(); i++) {
                    if (lstAnswer.get(i).answerid.equals(listAnswerDataRedo.get(0).brandid)) {
                        currentSelected = i + 1;
                    }
                }
            }
        }
        // isHaveChoose is set only when a stored id matched an option, so a stored id that no
        // longer matches any option leaves the question unanswered.
        if (currentSelected > 0) {
            rating.setRating(currentSelected);
            isHaveChoose = true;
        }
    }

    public ScaleQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    @Override
    public String getQuestionName() {
        return questionName;
    }

    public List<ItemOptionModel> getLstItemOptions() {
        return lstItemOptions;
    }

    /**
     * The float rating is truncated to an int, and the answer is chosen by position, not by option
     * content. With three options, a rating of 2 returns the second option's id, while ratings of
     * 0 or of 4 and above return "".
     */
    public String getAnswer() {
        int i = (int) rating.getRating();
        return (i == 0 || i > lstAnswer.size()) ? "" : lstAnswer.get(i - 1).answerid;
    }

    public boolean isEmpty() {
        return (lstAnswer != null && lstAnswer.size() > 0);
    }

    public void setItemActionChangeListener(ItemActionChangeListener itemActionChangeListener) {
        this.itemActionChangeListener = itemActionChangeListener;
    }

    /**
     * The notification is dropped when no listener has been set.
     */
    private void handleItemChange() {
        if (itemActionChangeListener != null) {
            itemActionChangeListener.onItemChanged();
        }
    }
}
