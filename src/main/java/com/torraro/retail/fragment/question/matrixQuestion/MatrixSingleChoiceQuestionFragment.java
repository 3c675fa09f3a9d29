/*
 * Shows one matrix single-choice survey question, restores any earlier answer into it, then checks
 * and submits the respondent's choices. initDataQuestion runs drawQuestion, which fills the
 * vertical and horizontal option lists, either from piping when offline or editing an offline task
 * list, or from the online source. It restores saved answers into
 * mQuestionModel.postAnswerAnswerModels and builds the MatrixSingleChoiceQuestionView from both.
 * checkAndSubmitResponse validates the view's selections and passes them to submitSaveResponse,
 * which stores the end-of-survey flag in finalIsEndSurvey for continueNextQuestion and isEndSurvey
 * to read. saveData and isAnswerChanged reuse getAnswers to persist or compare the current
 * selections.
 */
package com.torraro.retail.fragment.question.matrixQuestion;

import android.text.TextUtils;

import com.torraro.retail.R;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseChoiceQuestionFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.ItemOptionMatrixSingleChoiceModel;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.MatrixChoiceBaseQuestionView;
import com.torraro.retail.view.MatrixSingleChoiceQuestionView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MatrixSingleChoiceQuestionFragment extends BaseChoiceQuestionFragment implements ItemActionChangeListener {
    /**
     * Created in drawQuestion and null before it; checkAndSubmitResponse returns early on null,
     * but isEmpty and checkAndSubmitResponse's row checks assume it is set.
     */
    private MatrixChoiceBaseQuestionView mMatrixChoiceView;
    /**
     * Written only by submitSaveResponse; continueNextQuestion and isEndSurvey read whatever value
     * it held last, false before any submit.
     */
    private boolean finalIsEndSurvey = false;

    @Override
    protected ItemOptionModel getItemOptionModel(AnswerModel answerModel) {
        // Copies each answer field one-to-one with no conversion, including both the v-prefixed
        // and h-prefixed groups, so the matrix view gets the same row and column data the answer
        // model carried.
        ItemOptionModel itemOptionModel = new ItemOptionModel();
        itemOptionModel.setId(answerModel.getAnswerId());
        itemOptionModel.setContent(answerModel.getContent());
        itemOptionModel.setOthers(answerModel.getOthers());
        itemOptionModel.mapping_id = answerModel.getMappingId();
        itemOptionModel.choosen = answerModel.choosen;
        itemOptionModel.correct_answer = answerModel.correct_answer;
        itemOptionModel.englishcontent = answerModel.englishcontent;
        itemOptionModel.setImageUrl(answerModel.getImageContent());
        itemOptionModel.mandatory = answerModel.mandatory;
        itemOptionModel.vquestionid = answerModel.vquestionid;
        itemOptionModel.vis_selected = answerModel.vis_selected;
        itemOptionModel.vhanswerid = answerModel.vhanswerid;

        itemOptionModel.hhanswerid = answerModel.hhanswerid;
        itemOptionModel.hquestionid = answerModel.hquestionid;
        itemOptionModel.his_selected = answerModel.his_selected;
        return itemOptionModel;
    }

    private void drawQuestion() {
        ArrayList<ItemOptionModel> lstVertical = new ArrayList<>();
        List<ItemOptionModel> lstHorizontal = new ArrayList<>();
        // Both helpers receive the empty lists and the view is then built from them, so whichever
        // branch runs must fill them in place.
        if (!AppHelper.isOnline() || SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            handleMatrixPiping(lstVertical, lstHorizontal);
        } else {
            getListMatrixOnline(lstVertical, lstHorizontal);
        }

        // Shuffling only happens in offline task mode and only when randomanswer is exactly "1"; a
        // null or any other value keeps the original column order. The shuffle's result replaces
        // lstHorizontal, which is why it is typed as List rather than ArrayList.
        if (activity.isDoingTaskOffline()) {
            if (mQuestionModel.randomanswer != null && mQuestionModel.randomanswer.equals("1")) {
                lstHorizontal = AppUtils.suffle(lstHorizontal);
            }
        }
        // Must run before the view is constructed, because the view receives
        // mQuestionModel.postAnswerAnswerModels as its preselected answers.
        setAnswersForTotalList();
        mMatrixChoiceView = new MatrixSingleChoiceQuestionView(getActivity(), mQuestionModel.getQuestionId(), mQuestionModel.getName(),
                mQuestionModel.getQuestionImgs(), lstVertical, lstHorizontal,
                mQuestionModel.postAnswerAnswerModels, mQuestionModel, null, mQuestionModel.video_url);
        ((MatrixSingleChoiceQuestionView) mMatrixChoiceView).setItemActionChangeListener(this);
        mBoxQuestion.addView(mMatrixChoiceView.getView());
    }

    private void setAnswersForTotalList() {
        Gson gson = new Gson();
        // Sources are tried in a fixed order: a saved row in the local database, then data_redo,
        // then the offline task list. Only the first matching branch runs, so a database row whose
        // useranswer is empty or "[]" restores nothing and does not fall through to data_redo.
        if (AppHelper.dbHelper != null && AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId()) != null) {
            QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (!TextUtils.isEmpty(questionDataModel.useranswer) && !questionDataModel.useranswer.equals("[]")) {
                PostAnswerQuestionModel postAnswerQuestionModel = gson.fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
                setPostAnswerAnswers(postAnswerQuestionModel.answers);
            }
        } else if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {
            setAnswers(mQuestionModel.data_redo);
        } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            // Only the first record returned is read, and only when its answer_data is non-empty.
            List<AnswerOfflineModel> dataTaskListOffline = AppHelper.dbHelper.getTaskListOfflineByRecordId(
                    SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), mQuestionModel.getQuestionId());
            if (dataTaskListOffline != null && dataTaskListOffline.size() > 0) {
                if (!TextUtils.isEmpty(dataTaskListOffline.get(0).answer_data)) {
                    PostAnswerModel postAnswerModel = gson.fromJson(dataTaskListOffline.get(0).answer_data, PostAnswerModel.class);
                    setPostAnswerAnswers(postAnswerModel.questions.answers);
                }
            }
        }
    }

    public void setPostAnswerAnswers(List<PostAnswerAnswerModel> postAnswerAnswerModels) {
        mQuestionModel.postAnswerAnswerModels = postAnswerAnswerModels;
    }

    private void setAnswers(List<AnswerSaleOut> lstAnswer) {
        // Each AnswerSaleOut becomes one answer built from brandid, productid, number_unit and
        // true. A null or empty input still replaces any earlier answers with an empty list.
        List<PostAnswerAnswerModel> postAnswerAnswerModels = new ArrayList<>();
        if (lstAnswer != null && lstAnswer.size() > 0) {
            for (int i = 0; i < lstAnswer.size(); i++) {
                postAnswerAnswerModels.add(new PostAnswerAnswerModel(
                        lstAnswer.get(i).brandid,
                        lstAnswer.get(i).productid,
                        lstAnswer.get(i).number_unit, true));
            }
        }
        mQuestionModel.postAnswerAnswerModels = postAnswerAnswerModels;
    }

    @Override
    protected void initDataQuestion() {
        // Drawing comes first so that the view and the restored answers exist before saveRedoData
        // runs.
        drawQuestion();
        saveRedoData();
    }

    private boolean isEmpty() {
        // True when the matrix has no rows at all, which lets checkAndSubmitResponse submit an
        // empty matrix without the unanswered-rows prompt.
        return mMatrixChoiceView.getLstItemRows().size() <= 0;
    }

    @Override
    protected void checkAndSubmitResponse(final boolean isEdit) {
        if (mMatrixChoiceView == null) {
            return;
        }

        // Each selection is encoded as "id-answer" and the parts are joined with ";|;", so id 5
        // with answer 2 and id 7 with answer 1 give "5-2;|;7-1".
        List<String> answer = new ArrayList<>();
        List<ItemOptionMatrixSingleChoiceModel> lstSelection = mMatrixChoiceView.getAnswer();
        for (int i = 0; i < lstSelection.size(); i++) {
            answer.add(lstSelection.get(i).getId() + "-" + lstSelection.get(i).getAnswer());
            // A selection whose content is empty while its mandatory flag is "1" stops the whole
            // submit with a toast, before setAnswerValues runs.
            if (TextUtils.isEmpty(lstSelection.get(i).content)
                    && "1".equals(lstSelection.get(i).getMandatory())) {
                GeneralHelper.showToastMessage(activity, getString(R.string.key_input_comment));
                return;
            }
        }
        String answerValue = StringHelper.convertListToString(answer, ";|;");
        mQuestionModel.setAnswerValues(answerValue);
        // Blocks when some rows are unselected, the question is not skippable and the matrix has
        // rows. For example, 4 rows with 3 selections and skip null shows the toast and scrolls to
        // the first unanswered row; with skip "1" the same input is submitted.
        if ((lstSelection.size() < mMatrixChoiceView.getLstItemRows().size())
                && ((mQuestionModel.skip == null) || (!mQuestionModel.skip.equals("1"))) && !isEmpty()) {
            GeneralHelper.showToastMessage(activity, getString(R.string.key_text_free_text_self_survey));
            int pos = mMatrixChoiceView.getUnAnswerQuestionIndex();
            mMatrixChoiceView.showQuestion(pos, true, false);
        } else {
            submitSaveResponse();
        }
    }

    /**
     * Returns selected rows when isAnswer is true and unselected rows otherwise, each copied with
     * its id, answer, content and matrix content. The result is a new list, empty when the view is
     * not built yet.
     */
    private List<PostAnswerAnswerModel> getAnswers(boolean isAnswer) {
        List<PostAnswerAnswerModel> postAnswerAnswerModels = new ArrayList<>();
        if (mMatrixChoiceView != null) {
            List<ItemOptionMatrixSingleChoiceModel> lstItemOption;
            if (isAnswer) {
                lstItemOption = mMatrixChoiceView.getAnswer();
            } else {
                lstItemOption = ((MatrixSingleChoiceQuestionView) mMatrixChoiceView).getUnAnswer();
            }

            for (int i = 0; i < lstItemOption.size(); i++) {
                PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(lstItemOption.get(i).getId(), lstItemOption.get(i).getAnswer());
                postAnswerAnswerModel.content = lstItemOption.get(i).content;
                postAnswerAnswerModel.setMatrixContent(lstItemOption.get(i).matrixContent);
                postAnswerAnswerModels.add(postAnswerAnswerModel);
            }
        }

        return postAnswerAnswerModels;
    }

    private void submitSaveResponse() {

        // Builds the answered list, records whether these answers end the survey, attaches the
        // unanswered rows, and passes the full post model to getContradictionMessage.
        List<PostAnswerAnswerModel> postAnswerAnswerModels = getAnswers(true);
        if (postAnswerAnswerModels == null) {
            return;
        }
        finalIsEndSurvey = isEndSurvey(postAnswerAnswerModels, mQuestionModel, true);
        PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(postAnswerAnswerModels);
        postAnswerQuestionModel.setUnAnswer(getAnswers(false));
        PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);
        getContradictionMessage(mQuestionModel, postAnswerModel);

    }

    @Override
    protected PostAnswerQuestionModel createPostAnswerQuestionModel(List<PostAnswerAnswerModel> postAnswerAnswerModels) {
        // Numeric and boolean model fields are turned into strings by concatenating them with "".
        return (new PostAnswerQuestionModel(getPubDate() + "", mQuestionModel.inputtype, mQuestionModel.imageonly + "", mQuestionModel.categoryid, mQuestionModel.typeFilter, mQuestionModel.getQuestionId(), mQuestionModel.endQuestion + "", postAnswerAnswerModels, mQuestionModel.getType()));
    }

    @Override
    protected PostAnswerModel createPostAnswerModel(PostAnswerQuestionModel postAnswerQuestionModel) {
        // Missing preferences fall back to "" for userid and "0" for curStoreLocationId, and a
        // null questionAnswered becomes an empty array so the model never carries null there.
        return new PostAnswerModel(mQuestionModel.lastquestion, AppHelper.sp.getString("userid", ""), mQuestionModel.totalquestion + "",
                DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter, postAnswerQuestionModel,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[0],
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id);
    }

    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isSuspended) {
        // The answer is saved locally in both modes; online it is then posted, offline navigation
        // moves on using the stored finalIsEndSurvey and the question's nextquestion.
        saveToDatabase(postAnswerModel);
        if (!isDoingTaskOffline()) {
            postAnswerQuestion(postAnswerModel);
        } else {
            goNextQuestion(postAnswerModel, mQuestionModel.index, null, finalIsEndSurvey, mQuestionModel.nextquestion);
        }
    }

    @Override
    public void goBackQuestion() {
        // The parent's back handling runs first, then the current selections are stored so they
        // can be restored on return.
        super.goBackQuestion();
        saveData();
    }

    @Override
    public void saveData() {
        // Nothing is saved when no row is selected, and any exception is swallowed, so a failure
        // here never propagates to goBackQuestion.
        try {
            List<PostAnswerAnswerModel> postAnswerAnswerModels = getAnswers(true);
            if (postAnswerAnswerModels == null || postAnswerAnswerModels.size() == 0) {
                return;
            }

            PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(postAnswerAnswerModels);
            postAnswerQuestionModel.setUnAnswer(getAnswers(false));
            PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);
            saveToDatabase(postAnswerModel);
            AppHelper.hideKeyboard(activity);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected boolean isEndSurvey() {
        return finalIsEndSurvey;
    }

    @Override
    public boolean isAnswerChanged() {
        // Returns false when there is no question model or no saved database row, even if the view
        // has selections.
        boolean isChanged = false;
        if (mQuestionModel != null) {
            QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (questionDataModel != null) {
                Gson gson = new Gson();
                if (!TextUtils.isEmpty(questionDataModel.useranswer) && !questionDataModel.useranswer.equals("[]")) {
                    PostAnswerQuestionModel postAnswerQuestionModelDB = gson.fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
                    List<PostAnswerAnswerModel> lstAnswerDB = postAnswerQuestionModelDB.answers;
                    List<PostAnswerAnswerModel> lstAnswerCom = getAnswers(true);

                    if (lstAnswerCom != null && lstAnswerCom.size() > 0 && lstAnswerDB != null && lstAnswerDB.size() > 0) {
                        // A different number of saved and current answers counts as a change
                        // immediately.
                        if (lstAnswerCom.size() != lstAnswerDB.size()) {
                            return true;
                        }

                        // Every current answer must match at least one saved answer by
                        // AppUtils.isSameProduct. With the sizes already equal, a single unmatched
                        // current answer returns true.
                        for (PostAnswerAnswerModel postAnswerAnswerModel : lstAnswerCom) {
                            boolean found = false;
                            for (PostAnswerAnswerModel postAnswerAnswerModelDB : lstAnswerDB) {
                                // found marks a match. A current answer with no
                                // matching saved answer means the answer changed.
                                if (AppUtils.isSameProduct(postAnswerAnswerModel, postAnswerAnswerModelDB)) {
                                    found = true;
                                }
                            }
                            if (!found) {
                                return true;
                            }
                        }
                    } else if ((lstAnswerCom != null && lstAnswerCom.size() > 0) || (lstAnswerDB != null && lstAnswerDB.size() > 0)) {
                        isChanged = true;
                    }
                }
            }
        }
        return isChanged;
    }

    @Override
    public void onItemChanged() {
        // Called by the matrix view on each edit; it sets the inherited isChanged flag before
        // answerChange runs.
        isChanged = true;
        answerChange();
    }
}
