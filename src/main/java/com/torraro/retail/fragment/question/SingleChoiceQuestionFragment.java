/*
 * Shows a single-choice survey question, checks the chosen option and turns it into an answer
 * payload that is saved locally and sent on or used to move to the next question. initDataQuestion
 * builds the option list and view and preselects a stored or redo answer. submitSaveResponse
 * validates the choice and records the end-of-survey flag and next question id. It then passes the
 * built payload through getPostAnswer to getContradictionMessage. continueNextQuestion saves the
 * payload to the local database and routes onward, reading the two fields that submitSaveResponse
 * set. saveData and isAnswerChanged compare the current selection with that stored record.
 */
package com.torraro.retail.fragment.question;

import android.text.TextUtils;
import android.util.Log;

import com.torraro.retail.R;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseChoiceQuestionFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.SingleChoiceQuestionViewImprove;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The view calls onItemChanged through ItemActionChangeListener whenever the selection changes.
 */
public class SingleChoiceQuestionFragment extends BaseChoiceQuestionFragment implements ItemActionChangeListener {

    /**
     * Stays null until initDataQuestion runs; getAnswerId, answerContent and the check helpers
     * guard against that, while answerComment and getOtherComment do not.
     */
    private SingleChoiceQuestionViewImprove mSingleChoiceView;
    /**
     * Written only by submitSaveResponse when an answer id is present, so a skipped submit keeps
     * the previous value (initially false).
     */
    private boolean finalIsEndSurvey = false;
    /**
     * Null until a submit with an answer; an empty string means no routing target was found.
     */
    private String nextQuestionId;

    @Override
    protected void initDataQuestion() {

        final List<ItemOptionModel> _lstItemOption = getListOptionModel();
        List<ItemOptionModel> lstItemOption = new ArrayList<>();

        // Options are shuffled only offline and only when randomanswer is "1"; online the given
        // order is kept.
        if (activity.isDoingTaskOffline()) {
            if (mQuestionModel.randomanswer != null && mQuestionModel.randomanswer.equals("1")) {
                lstItemOption = AppUtils.suffle(_lstItemOption);
            } else {
                lstItemOption = _lstItemOption;
            }
        } else {
            lstItemOption = _lstItemOption;
        }

        String answerValues = mQuestionModel.getAnswerValues();

        // With no stored answer, the first redo entry's answer id becomes the preselection;
        // data_redo must be non-null here because isEmpty is called on it.
        if (TextUtils.isEmpty(answerValues) && !mQuestionModel.data_redo.isEmpty()) {
            answerValues = mQuestionModel.data_redo.get(0).answerid;
        }

        String question = mQuestionModel.getName();
        String questionImgs = mQuestionModel.getQuestionImgs();

        mSingleChoiceView = new SingleChoiceQuestionViewImprove(activity,
                mQuestionModel.getQuestionId(),
                question,
                questionImgs,
                lstItemOption,
                answerValues,
                mQuestionModel,
                null,
                mQuestionModel.video_url,
                SurveyQuestionSingleton.getInstance().isShowAnswer()
        );

        mSingleChoiceView.setItemActionChangeListener(this);
        mBoxQuestion.addView(mSingleChoiceView.getView());
        // Runs after the view is attached, so the redo data is saved once the question is on
        // screen.
        saveRedoData();
    }

    @Override
    protected ItemOptionModel getItemOptionModel(AnswerModel answerModel) {
        ItemOptionModel itemOptionModel = new ItemOptionModel();
        itemOptionModel.setId(answerModel.getAnswerId());
        // A non-empty comment is appended as ": comment" to both texts, e.g. content "Other" with
        // comment "note" shows "Other: note".
        if (TextUtils.isEmpty(answerModel.comment)) {
            itemOptionModel.setContent(answerModel.getContent());
            itemOptionModel.englishcontent = answerModel.englishcontent;
        } else {
            Log.e("Sang", "80  answerModel.comment: " + answerModel.comment);
            itemOptionModel.setContent(answerModel.getContent() + ": " + answerModel.comment);
            itemOptionModel.englishcontent = answerModel.englishcontent + ": " + answerModel.comment;

        }
        itemOptionModel.setOthers(answerModel.getOthers());
        itemOptionModel.choosen = answerModel.choosen;
        itemOptionModel.correct_answer = answerModel.correct_answer;
        itemOptionModel.mapping_id = answerModel.getMappingId();
        itemOptionModel.mandatory = answerModel.mandatory;
        return itemOptionModel;
    }

    /**
     * An empty string, not null, signals that there is no view or no selection.
     */
    protected String getAnswerId() {
        return mSingleChoiceView != null ? mSingleChoiceView.getAnswerId() : "";
    }

    protected boolean checkSingleChoiceViewNull() {
        return mSingleChoiceView == null;
    }

    protected boolean checkSingleChoiceViewEmpty() {
        // Reports false when the view is missing, so only a real empty view blocks a submit.
        return mSingleChoiceView != null && mSingleChoiceView.isEmpty();
    }

    protected String answerContent() {
        return mSingleChoiceView != null ? mSingleChoiceView.getAnswerContent() : "";
    }

    protected String answerComment() {
        // Reads the model's stored answer values; submitSaveResponse updates them from the
        // selection first whenever an answer id exists.
        return mSingleChoiceView.saveOtherComment(mQuestionModel.getAnswerValues());
    }

    protected List<String> getOtherComment() {
        return mSingleChoiceView.getOtherComment();
    }

    /**
     * A missing model or view makes the call do nothing, with no toast and no payload.
     */
    protected void submitSaveResponse(boolean isNext) {
        if (mQuestionModel != null && !checkSingleChoiceViewNull()) {

            String answerId = getAnswerId();
            boolean skipped = false;

            // With no selection, the answer counts as skipped when skip is "1". Otherwise a toast
            // is shown and the submit stops if the view reports empty, and in any other case the
            // answer still counts as skipped.
            if (TextUtils.isEmpty(answerId)) {
                if (mQuestionModel.skip != null && mQuestionModel.skip.equals("1")) {
                    skipped = true;
                } else {
                    if (checkSingleChoiceViewEmpty()) {
                        GeneralHelper.showToastMessage(mContext, getResources().getString(R.string.key_text_free_text_self_survey));
                        return;
                    } else {
                        skipped = true;
                    }
                }
            }

            List<String> comment = getOtherComment();

            // Stored before the mandatory-comment check, so a submit rejected below still updates
            // isNext.
            this.isNext = isNext;

            if (!TextUtils.isEmpty(answerId)) {
                // An option whose mandatory flag is "1" requires the first other-comment entry to
                // be non-blank; an empty list also fails.
                if (mSingleChoiceView.getItemOptionModelSelected() != null &&
                        "1".equals(mSingleChoiceView.getItemOptionModelSelected().mandatory) &&
                        (comment.isEmpty() || TextUtils.isEmpty(comment.get(0)))) {
                    GeneralHelper.showToastMessage(mContext, getResources().getString(R.string.key_input_comment));
                    return;
                }

                // The model is updated before routing is worked out and before answerComment and
                // the payload read getAnswerValues. A skipped submit therefore posts whatever
                // answer values the model already held.
                mQuestionModel.setAnswerValues(answerId);
                finalIsEndSurvey = isEndSurvey(answerId, mQuestionModel);
                nextQuestionId = getNextQuestionId(answerId, mQuestionModel);
            }

            String answerOtherComment = answerComment();
            List<PostAnswerAnswerModel> postAnswerAnswerModels = new ArrayList<PostAnswerAnswerModel>();
            PostAnswerAnswerModel answer = new PostAnswerAnswerModel(mQuestionModel.getAnswerValues());
            answer.setChoiceContent(answerContent());
            answer.setSaveOtherComment(answerOtherComment);
            // The other-comment text goes in both the save-comment field and content.
            answer.content = answerOtherComment;
            postAnswerAnswerModels.add(answer);

            getPostAnswer(postAnswerAnswerModels, skipped);
        }
    }

    /**
     * Wraps the answer list with question metadata, the unanswered options and the skip flag. The
     * payload is built and handed on only when DataSingletonHelper holds a current task; otherwise
     * nothing is sent.
     */
    protected void getPostAnswer(List<PostAnswerAnswerModel> postAnswerAnswerModels, boolean skipped) {
        PostAnswerQuestionModel questionModel = new PostAnswerQuestionModel(
                "" + getPubDate(),
                mQuestionModel.inputtype,
                "" + mQuestionModel.imageonly,
                mQuestionModel.categoryid,
                mQuestionModel.typeFilter,
                mQuestionModel.getQuestionId(),
                "" + mQuestionModel.endQuestion,
                postAnswerAnswerModels,
                mQuestionModel.getType(),
                getOtherComment());

        List<PostAnswerAnswerModel> unAnswerPost = new ArrayList<>();
        // Each option returned by getNoAnswers becomes an answer entry carrying only its id.
        for (int i = 0; i < mSingleChoiceView.getNoAnswers().size(); i++) {
            unAnswerPost.add(new PostAnswerAnswerModel(mSingleChoiceView.getNoAnswers().get(i).getId()));
        }

        questionModel.setUnAnswer(unAnswerPost);

        if (skipped) {
            questionModel.isSkiped = "1";
        } else {
            questionModel.isSkiped = "0";
        }

        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null) {
            // Defaults to an empty filter when the task has no basicquestionfilter.
            String pidfilter = "";
            if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter)) {
                pidfilter = DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter;
            }
            // A missing questionAnswered array becomes an empty array, and a missing store
            // location becomes "0".
            PostAnswerModel postAnswerModel = new PostAnswerModel(mQuestionModel.lastquestion, getSp().getString("userid", ""),
                    "" + mQuestionModel.totalquestion,
                    pidfilter,
                    questionModel,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[0],
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                    AppHelper.sp.getString("curStoreLocationId", "0"),
                    DataSingletonHelper.getInstance().recordId, DataSingletonHelper.getInstance().rd_id);


            // Validation and posting continue in getContradictionMessage with the finished
            // payload.
            getContradictionMessage(mQuestionModel, postAnswerModel);
            return;
        }
    }



    @Override
    public void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isNext) {
        AppUtils.clearFocusEditText(activity);
        // Saves locally before any branch, so every route leaves a database record behind.
        saveToData(postAnswerModel);
        // In show-answer mode the flow moves on without a next question id and without posting.
        if (SurveyQuestionSingleton.getInstance().isShowAnswer()){
            goNextQuestion(postAnswerModel, mQuestionModel.index, null, finalIsEndSurvey, null);
            return;
        }
        if (SurveyQuestionSingleton.getInstance().isFromELearningActivity()) {
            sendRequestELearning(postAnswerModel, null, getAnswerId(), finalIsEndSurvey);
            return;
        }

        // Online answers are posted; offline navigation uses nextQuestionId computed at submit
        // time.
        if (!isDoingTaskOffline()) {
            postAnswerQuestion(postAnswerModel);
        } else {
            goNextQuestion(postAnswerModel, mQuestionModel.index, null, finalIsEndSurvey, nextQuestionId);
        }

    }

    /**
     * Looks up the per-answer map first, ignoring "-1" and "0". It then falls back to nextquestion
     * unless that is "-1", "0", blank or text starting with '{'. Example: with the map holding
     * a1→q7, answer a1 gives "q7". Answer a2 with nextquestion "q9" gives "q9", while nextquestion
     * "-1" gives "".
     */
    private String getNextQuestionId(String answerId, QuestionModel mQuestionModel) {
        if (mQuestionModel.nextquestionJson != null && mQuestionModel.nextquestionJson.get(answerId) != null && !"-1".equals(mQuestionModel.nextquestionJson.get(answerId)) && !"0".equals(mQuestionModel.nextquestionJson.get(answerId))) {
            return mQuestionModel.nextquestionJson.get(answerId);
        } else if (mQuestionModel.nextquestion != null && !mQuestionModel.nextquestion.equals("-1") && !mQuestionModel.nextquestion.equals("0") && mQuestionModel.nextquestion.trim().length() > 0 && mQuestionModel.nextquestion.trim().charAt(0) != '{') {
            return mQuestionModel.nextquestion;
        }
        return "";
    }


    /**
     * True when the chosen answer's endSurvey is "2" or "4", when the question's nextquestion is
     * "-1" for any answer, or when the map sends this answer to "-1". A null model, answer id or
     * answer list gives false, and a null list returns before the "-1" checks run.
     */
    private boolean isEndSurvey(String answerId, QuestionModel mQuestionModel) {

        if (mQuestionModel != null) {
            List<AnswerModel> lstAnswerModel = mQuestionModel.getLstAnswer();
            if (answerId == null) return false;
            if (lstAnswerModel == null) return false;
            for (int i = 0; i < lstAnswerModel.size(); i++) {
                if (lstAnswerModel.get(i).answerId != null && lstAnswerModel.get(i).answerId.equals(answerId) && lstAnswerModel.get(i).endSurvey != null && (lstAnswerModel.get(i).endSurvey.equals("2") || lstAnswerModel.get(i).endSurvey.equals("4"))) {
                    return true;
                }
            }

            if (mQuestionModel.nextquestion != null && mQuestionModel.nextquestion.equals("-1")) {
                return true;
            }

            if (mQuestionModel.nextquestionJson != null && mQuestionModel.nextquestionJson.get(answerId) != null && "-1".equals(mQuestionModel.nextquestionJson.get(answerId))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemChanged() {
        // Marks the question as changed before notifying the base class through answerChange.
        isChanged = true;
        answerChange();
    }

    @Override
    public void goBackQuestion() {
        // The base navigation runs first, then the current selection is saved.
        super.goBackQuestion();
        saveData();
    }

    @Override
    protected void checkAndSubmitResponse(boolean isNext) {
        submitSaveResponse(isNext);
    }

    @Override
    public void saveData() {
        try {
            if (!getAnswerId().isEmpty()) {

                if (mQuestionModel == null) return;
                mQuestionModel.setAnswerValues(getAnswerId());
                List<PostAnswerAnswerModel> postAnswerAnswerModels = new ArrayList<>();

                PostAnswerAnswerModel answer = new PostAnswerAnswerModel(mQuestionModel.getAnswerValues());
                answer.setChoiceContent(answerContent());
                answer.setSaveOtherComment(answerComment());
                postAnswerAnswerModels.add(answer);

                PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel("" + getPubDate(),
                        mQuestionModel.inputtype,
                        "" + mQuestionModel.imageonly,
                        mQuestionModel.categoryid,
                        mQuestionModel.typeFilter,
                        mQuestionModel.getQuestionId(),
                        "" + mQuestionModel.endQuestion,
                        postAnswerAnswerModels,
                        mQuestionModel.getType(),
                        getOtherComment());

                List<PostAnswerAnswerModel> unAnswerPost = new ArrayList<>();
                for (int i = 0; i < mSingleChoiceView.getNoAnswers().size(); i++) {
                    unAnswerPost.add(new PostAnswerAnswerModel(mSingleChoiceView.getNoAnswers().get(i).getId()));
                }

                postAnswerQuestionModel.setUnAnswer(unAnswerPost);

                String pidfilter = "";
                if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter)) {
                    pidfilter = DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter;
                }
                PostAnswerModel postAnswerModel = new PostAnswerModel(mQuestionModel.lastquestion, getSp().getString("userid", ""),
                        "" + mQuestionModel.totalquestion,
                        pidfilter,
                        postAnswerQuestionModel,
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[0],
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                        AppHelper.sp.getString("curStoreLocationId", "0"),
                        DataSingletonHelper.getInstance().recordId, DataSingletonHelper.getInstance().rd_id);

                // Stores the payload locally only; nothing is posted from this path.
                saveToData(postAnswerModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the question payload as Gson JSON together with survey id, panelist (user id),
     * question id and publish date, for isAnswerChanged to read back.
     */
    private void saveToData(PostAnswerModel postAnswerModel) {
        QuestionDataModel questionDataModel = new QuestionDataModel();
        questionDataModel.pubdate = postAnswerModel.questions.pubdate;
        questionDataModel.surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
        questionDataModel.panelistid = AppHelper.sp.getString("userid", "");
        questionDataModel.questionid = mQuestionModel.getQuestionId();
        questionDataModel.useranswer = new Gson().toJson(postAnswerModel.questions);
        AppHelper.dbHelper.createQuestionRecord(questionDataModel);
    }

    @Override
    protected boolean isEndSurvey() {
        return finalIsEndSurvey;
    }

    @Override
    public boolean isAnswerChanged() {
        // Returns false when there is no view or model, no stored record, or the stored answer is
        // empty or "[]".
        if (mSingleChoiceView != null && mQuestionModel != null) {
            QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (questionDataModel == null || questionDataModel != null && (TextUtils.isEmpty(questionDataModel.useranswer) || questionDataModel.useranswer.equals("[]"))) {
                return false;
            }
            PostAnswerQuestionModel question = new Gson().fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
            List<String> answerContent = question.answercontents;
            List<String> otherComment = getOtherComment();
            // Compares only the first stored answer content with the first current other comment.
            // If just one side has entries, that alone counts as a change.
            if (answerContent != null && answerContent.size() > 0 && otherComment != null && otherComment.size() > 0) {
                if (!answerContent.get(0).equals(otherComment.get(0))) {
                    return true;
                }
            } else if ((answerContent != null && answerContent.size() > 0) || (otherComment != null && otherComment.size() > 0)) {
                return true;
            }
            // Example: stored answer id "a1" with current selection "a2" returns true. When the
            // stored entries have no answer id, the result depends on whether any stored answers
            // exist or the current answer id is non-null.
            if (question.answers != null && question.answers.size() > 0 && question.answers.get(0).answerid != null) {
                return !getAnswerId().equals(question.answers.get(0).answerid);
            } else return (question.answers != null && question.answers.size() > 0) || getAnswerId() != null;
        }
        return false;
    }
}
