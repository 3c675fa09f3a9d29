/*
 * Shows one scale question built from the question's answer list, and sends the single value
 * chosen as a one-entry answer payload. submitSaveResponse decides between a real answer, a skip
 * and a refusal, then records the value on the activity and on the question model and passes the
 * payload to getContradictionMessage. continueNextQuestion stores the question part of the payload
 * and then posts it, or moves to the next question when the task runs offline. On going back,
 * saveData stores a value that is not empty, and isAnswerChanged compares the first stored answer
 * id with the value now in the view.
 */
package com.torraro.retail.fragment.question;

import android.content.Context;
import android.text.TextUtils;

import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.view.ScaleQuestionView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ScaleQuestionFragment extends BaseQuestionFragment implements ItemActionChangeListener {
    private ScaleQuestionView mScaleQuestionView;
    SurveyQuestionActivity activity;

    @Override
    protected void initDataQuestion() {
        // Each answer of the question becomes one option with its id, englishcontent and content,
        // in the same order.
        List<ItemOptionModel> lstOption = new ArrayList<>();
        for (int i = 0; i < mQuestionModel.getLstAnswer().size(); i++) {
            ItemOptionModel itemOptionModel = new ItemOptionModel();
            itemOptionModel.setId(mQuestionModel.getLstAnswer().get(i).getAnswerId());
            itemOptionModel.englishcontent = mQuestionModel.getLstAnswer().get(i).englishcontent;
            itemOptionModel.setContent(mQuestionModel.getLstAnswer().get(i).getContent());
            lstOption.add(itemOptionModel);
        }
        String questionName = mQuestionModel.getName();
        mScaleQuestionView = new ScaleQuestionView(getActivity(), mQuestionModel.getQuestionId(), questionName, mQuestionModel.getQuestionImgs(), lstOption, mQuestionModel,null,mQuestionModel.video_url);
        mScaleQuestionView.setItemActionChangeListener(this);
        mBoxQuestion.addView(mScaleQuestionView.getView());
        saveRedoData();
    }

    @Override
    protected void checkAndSubmitResponse(boolean isNext) {
        submitSaveResponse();
    }

    /**
     * An empty value is refused with a toast only when skip is not "1" and the view reports
     * isEmpty. Any other empty value is sent as a skip.
     */
    private void submitSaveResponse() {
        boolean isSkipped = false;
        if (mScaleQuestionView.getAnswer().equals("")) {
            if ((mQuestionModel.skip == null || !mQuestionModel.skip.equals("1")) && mScaleQuestionView.isEmpty()) {
                GeneralHelper.showToastMessage(mContext, getResources().getString(R.string.key_text_free_text_self_survey));
                return;
            }
            isSkipped = true;
        }
        // The value goes to the activity and the question model even when the question is skipped.
        activity.setSaleQuestionAnswer(mScaleQuestionView.getAnswer());
        ArrayList<PostAnswerAnswerModel> answerAnswerModels = new ArrayList<PostAnswerAnswerModel>();
        mQuestionModel.setAnswerValues(mScaleQuestionView.getAnswer());
        // Exactly one answer entry is added, whether the question is skipped or not.
        PostAnswerAnswerModel answerAnswerModel = new PostAnswerAnswerModel(mQuestionModel.getAnswerValues());
        answerAnswerModels.add(answerAnswerModel);
        PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel(getPubDate() + "", mQuestionModel.inputtype,
                mQuestionModel.imageonly + "", mQuestionModel.categoryid, mQuestionModel.typeFilter,
                mQuestionModel.getQuestionId(), mQuestionModel.endQuestion + "", answerAnswerModels, mQuestionModel.getType());
        if (isSkipped) {
            postAnswerQuestionModel.isSkiped = "1";
        } else {
            postAnswerQuestionModel.isSkiped = "0";
        }
        // Built inline from the same sources as in the ranking fragment: userid defaults to empty,
        // curStoreLocationId defaults to "0", and a null questionAnswered becomes an empty array.
        PostAnswerModel postAnswerModel = new PostAnswerModel(mQuestionModel.lastquestion,
                AppHelper.sp.getString("userid", ""), mQuestionModel.totalquestion + "",
                DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                postAnswerQuestionModel,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ?
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[0]),
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id);

        getContradictionMessage(mQuestionModel, postAnswerModel);
    }

    /**
     * Stores the question part of the payload as JSON under its survey, panelist and question ids,
     * without setting finalcheck. After that, an online task posts the payload and an offline task
     * goes to the next question, using the end-of-survey flag and nextquestion.
     */
    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isNext) {
        QuestionDataModel questionDataModel = new QuestionDataModel();
        questionDataModel.pubdate = postAnswerModel.questions.pubdate;
        questionDataModel.surveyid = postAnswerModel.surveyid;
        questionDataModel.panelistid = postAnswerModel.panelistid;
        questionDataModel.questionid = postAnswerModel.questions.questionid;
        Gson gson = new Gson();

        questionDataModel.useranswer = gson.toJson(postAnswerModel.questions);
        AppHelper.dbHelper.createQuestionRecord(questionDataModel);

        if (!isDoingTaskOffline()) {
            postAnswerQuestion(postAnswerModel);
        } else {
            goNextQuestion(postAnswerModel, mQuestionModel.index, null, AppUtils.isEndSurvey(mQuestionModel),mQuestionModel.nextquestion);
        }
    }

    @Override
    public void goBackQuestion() {
        // The base back step runs first, and then any value that is not empty is stored.
        super.goBackQuestion();
        saveData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SurveyQuestionActivity, because both saving paths call
        // setSaleQuestionAnswer on it.
        activity = (SurveyQuestionActivity) context;

    }

    /**
     * Runs only when the view exists and holds a value that is not empty, so a skip is never
     * stored on the way back. Any exception, such as an unset currentTaskQuestionModel, is caught
     * with no message, and nothing is written.
     */
    @Override
    public void saveData() {
        try {
            if (mScaleQuestionView != null && mScaleQuestionView.getAnswer() != null && !mScaleQuestionView.getAnswer().equals("")) {
                activity.setSaleQuestionAnswer(mScaleQuestionView.getAnswer());
                ArrayList<PostAnswerAnswerModel> answerAnswerModels = new ArrayList<PostAnswerAnswerModel>();
                mQuestionModel.setAnswerValues(mScaleQuestionView.getAnswer());
                PostAnswerAnswerModel answerAnswerModel = new PostAnswerAnswerModel(mQuestionModel.getAnswerValues());
                answerAnswerModels.add(answerAnswerModel);
                PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel(getPubDate() + "", mQuestionModel.inputtype,
                        mQuestionModel.imageonly + "", mQuestionModel.categoryid, mQuestionModel.typeFilter,
                        mQuestionModel.getQuestionId(), mQuestionModel.endQuestion + "", answerAnswerModels, mQuestionModel.getType());
                PostAnswerModel postAnswerModel = new PostAnswerModel(mQuestionModel.lastquestion,
                        getSp().getString("userid", ""), mQuestionModel.totalquestion + "",
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                        postAnswerQuestionModel,
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                        (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ?
                                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[0]),
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                        AppHelper.sp.getString("curStoreLocationId", "0"),
                        DataSingletonHelper.getInstance().recordId,
                        DataSingletonHelper.getInstance().rd_id);

                QuestionDataModel questionDataModel = new QuestionDataModel();
                questionDataModel.pubdate = getPubDate();
                questionDataModel.pubdate = postAnswerModel.questions.pubdate;
                // surveyid and panelistid are read from the same singleton and preferences that
                // the payload used, not from the payload itself.
                questionDataModel.surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
                questionDataModel.panelistid = AppHelper.sp.getString("userid", "");
                questionDataModel.questionid = mQuestionModel.getQuestionId();
                Gson gson = new Gson();
                questionDataModel.useranswer = gson.toJson(postAnswerModel.questions);
                AppHelper.dbHelper.createQuestionRecord(questionDataModel);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only the first stored answer entry is checked. When its answerid and the view's value are
     * both set, the result is true if they differ (stored "3" and current "5" give true). When
     * only one of them is set, the result is true. When neither is set, or there is no usable
     * stored record, the result is false.
     */
    @Override
    public boolean isAnswerChanged() {
        if (mScaleQuestionView == null || mQuestionModel == null) {
            return false;
        }

        QuestionDataModel answerDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());

        if (answerDataModel != null && !TextUtils.isEmpty(answerDataModel.useranswer) &&
                !answerDataModel.useranswer.equals("[]")) {

            PostAnswerQuestionModel postAnswerModel = new Gson().fromJson(answerDataModel.useranswer, PostAnswerQuestionModel.class);
            if (postAnswerModel != null && postAnswerModel.answers != null && postAnswerModel.answers.size() > 0) {
                if ((postAnswerModel.answers.get(0).answerid != null && !postAnswerModel.answers.get(0).answerid.equals(""))
                        && (mScaleQuestionView.getAnswer() != null && !mScaleQuestionView.getAnswer().equals(""))) {
                    if (postAnswerModel.answers.get(0).answerid.equals(mScaleQuestionView.getAnswer())) {
                        return false;
                    } else
                        return true;
                } else {
                    if ((postAnswerModel.answers.get(0).answerid != null && !postAnswerModel.answers.get(0).answerid.equals("")) ||
                            (mScaleQuestionView.getAnswer() != null && !mScaleQuestionView.getAnswer().equals(""))) {
                        return true;
                    } else return false;
                }
            } else return false;
        } else return false;
    }

    @Override
    public void onItemChanged() {
        // Called by the view on each change: it flags the fragment as changed and reports the
        // change.
        isChanged = true;
        answerChange();
    }
}
