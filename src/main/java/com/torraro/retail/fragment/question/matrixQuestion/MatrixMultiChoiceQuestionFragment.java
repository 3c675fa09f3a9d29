/*
 * Renders a matrix multi-choice survey question and turns its answers into post models that are
 * saved and submitted. drawQuestion builds the option and row lists from offline piping or online
 * data, restores earlier answers into mQuestionModel.postAnswerAnswerModels, and then builds the
 * view. checkAndSubmitResponse checks mandatory content and row coverage. submitSaveResponse then
 * builds the answered and unanswered models and passes them to getContradictionMessage.
 * continueNextQuestion saves and then posts, or moves on when offline. saveData and
 * isAnswerChanged compare the view's current answers with, or write them to, the stored database
 * answer.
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
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.MatrixMultiChoiceQuestionView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MatrixMultiChoiceQuestionFragment extends BaseChoiceQuestionFragment implements ItemActionChangeListener {

    private MatrixMultiChoiceQuestionView mMatrixMultiChoiceView;
    /**
     * Set in submitSaveResponse and read by continueNextQuestion and isEndSurvey. It stays false
     * until a submit has happened.
     */
    private boolean finalIsEndSurvey = false;

    @Override
    protected ItemOptionModel getItemOptionModel(AnswerModel model) {
        ItemOptionModel itemOptionModel = new ItemOptionModel();
        itemOptionModel.setId(model.getAnswerId());
        itemOptionModel.setContent(model.getContent());
        itemOptionModel.setOthers(model.getOthers());
        itemOptionModel.mapping_id = model.getMappingId();
        itemOptionModel.choosen = model.choosen;
        itemOptionModel.correct_answer = model.correct_answer;
        itemOptionModel.englishcontent = model.englishcontent;
        itemOptionModel.setImageUrl(model.getImageContent());
        itemOptionModel.mandatory = model.mandatory;
        itemOptionModel.vquestionid = model.vquestionid;
        itemOptionModel.vis_selected = model.vis_selected;
        itemOptionModel.vhanswerid = model.vhanswerid;
        itemOptionModel.hhanswerid = model.hhanswerid;
        itemOptionModel.hquestionid = model.hquestionid;
        itemOptionModel.his_selected = model.his_selected;
        return itemOptionModel;
    }

    private void drawQuestion() {
        // Both lists start empty and are filled in place by handleMatrixPiping or
        // getListMatrixOnline.
        ArrayList<ItemOptionModel> lstItemOptions = new ArrayList<>();
        List<ItemOptionModel> lstItemRows = new ArrayList<>();
        // The piping path is used when the device is offline or an offline task list is being
        // edited; otherwise the lists come from the online data.
        if (!AppHelper.isOnline() || SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            handleMatrixPiping(lstItemOptions, lstItemRows);
        } else {
            getListMatrixOnline(lstItemOptions, lstItemRows);
        }

        // Rows are reordered only when the task is done offline and randomanswer is "1". Options
        // keep their order.
        if (isDoingTaskOffline() && mQuestionModel.randomanswer != null && mQuestionModel.randomanswer.equals("1")) {
            lstItemRows = AppUtils.suffle(lstItemRows);
        }
        // This must run before the view is built, because the view receives
        // mQuestionModel.postAnswerAnswerModels as its preselected answers.
        setAnswersForTotalList();
        // Guarantees the view gets a non-null list when no earlier answer was found.
        if (mQuestionModel.postAnswerAnswerModels == null) mQuestionModel.postAnswerAnswerModels = new ArrayList<>();
        mMatrixMultiChoiceView = new MatrixMultiChoiceQuestionView(activity, mQuestionModel.getQuestionId(), mQuestionModel.getName(),
                mQuestionModel.getQuestionImgs(), lstItemOptions, lstItemRows, mQuestionModel.postAnswerAnswerModels, mQuestionModel, null, mQuestionModel.video_url);
        mMatrixMultiChoiceView.setItemActionChangeListener(this);
        mBoxQuestion.addView(mMatrixMultiChoiceView.getView());
    }


    private void setAnswersForTotalList() {
        // Earlier answers are restored from the first source that applies: the stored question
        // answer in the database, then the offline task-list record, then data_redo. When none
        // applies, postAnswerAnswerModels is left unchanged.
        Gson gson = new Gson();
        if (AppHelper.dbHelper != null && AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId()) != null) {
            QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            // An empty string or the JSON empty array "[]" counts as no stored answer.
            if (!TextUtils.isEmpty(questionDataModel.useranswer) && !questionDataModel.useranswer.equals("[]")) {
                PostAnswerQuestionModel postAnswerQuestionModel = gson.fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
                setPostAnswerAnswers(postAnswerQuestionModel.answers);
            }
        } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            // Only the first record returned is used.
            List<AnswerOfflineModel> listAnswerOfflines = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), mQuestionModel.getQuestionId());
            if (listAnswerOfflines != null && listAnswerOfflines.size() > 0) {
                // get answer
                if (!TextUtils.isEmpty(listAnswerOfflines.get(0).answer_data)) {
                    // answer_data holds a full PostAnswerModel, so the answers are taken from its
                    // questions.
                    PostAnswerModel postAnswerModel = gson.fromJson(listAnswerOfflines.get(0).answer_data, PostAnswerModel.class);
                    setPostAnswerAnswers(postAnswerModel.questions.answers);
                }
            }
        } else if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {
            setAnswers(mQuestionModel.data_redo);
        }
    }

    /**
     * Stores the list reference itself. Later changes to the caller's list show up in the question
     * model.
     */
    public void setPostAnswerAnswers(List<PostAnswerAnswerModel> postAnswerAnswerModels) {
        mQuestionModel.postAnswerAnswerModels = postAnswerAnswerModels;
    }

    private void setAnswers(List<AnswerSaleOut> answerSaleOuts) {
        // Each AnswerSaleOut becomes a PostAnswerAnswerModel built from brandid, productid and
        // number_unit with the flag true. Null or empty input stores an empty list.
        List<PostAnswerAnswerModel> postAnswerAnswerModels = new ArrayList<>();
        if (answerSaleOuts != null && answerSaleOuts.size() > 0) {
            for (int i = 0; i < answerSaleOuts.size(); i++) {
                postAnswerAnswerModels.add(new PostAnswerAnswerModel(answerSaleOuts.get(i).brandid, answerSaleOuts.get(i).productid, answerSaleOuts.get(i).number_unit, true));
            }
        }
        mQuestionModel.postAnswerAnswerModels = postAnswerAnswerModels;
    }

    @Override
    protected void initDataQuestion() {
        // The view must exist before saveRedoData runs.
        drawQuestion();
        saveRedoData();
    }

    @Override
    protected void checkAndSubmitResponse(boolean isBack) {
        // Nothing is checked or submitted before drawQuestion has built the view.
        if (mMatrixMultiChoiceView == null) return;
        List<ItemOptionMatrixSingleChoiceModel> listAnswersMatrix = mMatrixMultiChoiceView.getAnswer();
        // The first answer with empty content whose mandatory flag is "1" stops the submit with a
        // toast.
        for (int i = 0; i < listAnswersMatrix.size(); i++) {
            if (TextUtils.isEmpty(listAnswersMatrix.get(i).content) && "1".equals(listAnswersMatrix.get(i).getMandatory())) {//check mandatory
                GeneralHelper.showToastMessage(activity, getString(R.string.key_input_comment));
                return;
            }
        }
        // Because && binds tighter than ||, the null check guards only the row count. Submission
        // goes ahead when every row is answered, when skip is "1", or when the view is empty.
        // Example: 4 rows with 3 answered, skip null, view not empty: a toast is shown and the
        // view jumps to the first unanswered row.
        if (mMatrixMultiChoiceView.getLstItemRows() != null && mMatrixMultiChoiceView.getNumOfAnswerQuestion() >= mMatrixMultiChoiceView.getLstItemRows().size()
                || (mQuestionModel.skip != null && mQuestionModel.skip.equals("1")) || mMatrixMultiChoiceView.isEmpty()) {
            submitSaveResponse();
        } else {
            GeneralHelper.showToastMessage(activity, getString(R.string.key_text_free_text_self_survey));
            int unAnswerQuestionIndex = mMatrixMultiChoiceView.getUnAnswerQuestionIndex();
            mMatrixMultiChoiceView.showQuestion(unAnswerQuestionIndex, true);
        }
    }

    private void submitSaveResponse() {
        // finalIsEndSurvey is computed from the answered list before anything is handed on,
        // because continueNextQuestion reads that field rather than its own parameter.
        List<PostAnswerAnswerModel> postAnswerAnswerModels = getAnswersData(true);
        finalIsEndSurvey = isEndSurvey(postAnswerAnswerModels, mQuestionModel, true);
        PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(postAnswerAnswerModels);
        // used for redo
        postAnswerQuestionModel.setUnAnswer(getAnswersData(false));

        PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);

        getContradictionMessage(mQuestionModel, postAnswerModel);
    }

    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isendsurvey) {
        // The answer is saved locally first in both branches. Online it is posted; offline the
        // next question is chosen using finalIsEndSurvey and nextquestion.
        saveToDatabase(postAnswerModel);
        if (!isDoingTaskOffline()) {
            postAnswerQuestion(postAnswerModel);
        } else {
            goNextQuestion(postAnswerModel, mQuestionModel.index, null, finalIsEndSurvey, mQuestionModel.nextquestion);
        }
    }

    /**
     * isAnswered selects the view's answered or unanswered items. Each item becomes a
     * PostAnswerAnswerModel carrying its id, answer, content and matrix content. A null view
     * yields an empty list.
     */
    private List<PostAnswerAnswerModel> getAnswersData(boolean isAnswered) {
        List<PostAnswerAnswerModel> postAnswerAnswerModels = new ArrayList<>();
        if (mMatrixMultiChoiceView != null) {
            List<ItemOptionMatrixSingleChoiceModel> listAnswersMatrix;
            if (isAnswered) {
                listAnswersMatrix = mMatrixMultiChoiceView.getAnswer();
            } else {
                listAnswersMatrix = mMatrixMultiChoiceView.getUnAnswer();
            }
            for (int i = 0; i < listAnswersMatrix.size(); i++) {
                PostAnswerAnswerModel postAnswerAnswerModel = new PostAnswerAnswerModel(listAnswersMatrix.get(i).getId(), listAnswersMatrix.get(i).getAnswer());
                postAnswerAnswerModel.content = listAnswersMatrix.get(i).content;
                postAnswerAnswerModel.setMatrixContent(listAnswersMatrix.get(i).matrixContent);
                postAnswerAnswerModels.add(postAnswerAnswerModel);
            }
        }
        return postAnswerAnswerModels;
    }

    @Override
    public void goBackQuestion() {
        // The current answers are saved after the base class has handled going back.
        super.goBackQuestion();
        saveData();
    }

    @Override
    public PostAnswerQuestionModel createPostAnswerQuestionModel(List<PostAnswerAnswerModel> postAnswerAnswerModels) {
        // pubDate, imageonly and endQuestion are turned into strings by concatenating them with
        // "".
        return new PostAnswerQuestionModel(getPubDate() + "", mQuestionModel.inputtype, mQuestionModel.imageonly + "",
                mQuestionModel.categoryid, mQuestionModel.typeFilter, mQuestionModel.getQuestionId(),
                mQuestionModel.endQuestion + "", postAnswerAnswerModels, mQuestionModel.getType());
    }

    @Override
    public PostAnswerModel createPostAnswerModel(PostAnswerQuestionModel postAnswerQuestionModel) {
        // Combines this question's data with task-level fields from the current task in
        // DataSingletonHelper and with stored preferences. userid defaults to "" and
        // curStoreLocationId to "0". A null questionAnswered is replaced by an empty array.
        return new PostAnswerModel(mQuestionModel.lastquestion,
                AppHelper.sp.getString("userid", ""), mQuestionModel.totalquestion + "",
                DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                postAnswerQuestionModel, DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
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
    public void saveData() {
        try {
            List<PostAnswerAnswerModel> postAnswerAnswerModels = getAnswersData(true);
            // Nothing is written when the view has no answered items. Any exception below is
            // logged and not rethrown.
            if (postAnswerAnswerModels == null || postAnswerAnswerModels.size() == 0) return;
            PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(postAnswerAnswerModels);
            // used for redo
            postAnswerQuestionModel.setUnAnswer(getAnswersData(false));
            PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);
            saveToDatabase(postAnswerModel);
            AppHelper.hideKeyboard(activity);
        } catch (Exception ex) {
            Log.e("Sang", "Exception " + ex);
        }
    }

    @Override
    protected boolean isEndSurvey() {
        // Returns the value from the last submitSaveResponse, so it is false before any submit.
        return finalIsEndSurvey;
    }

    @Override
    public boolean isAnswerChanged() {
        // Compares the view's answered list with the stored useranswer. The result is true if the
        // sizes differ or any current answer has no match in the stored list under
        // AppUtils.isSameProduct. If either side is empty, it is true when the other side is
        // non-empty. Example: stored 2, current 2, one without a match gives true. No record, or a
        // stored "[]", gives false.
        if (mQuestionModel != null) {
            QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (questionDataModel != null) {
                Log.d("Sang", "questionDataModel.useranswer " + questionDataModel.useranswer);
                if (!TextUtils.isEmpty(questionDataModel.useranswer) && !questionDataModel.useranswer.equals("[]")) {
                    Gson gson = new Gson();
                    PostAnswerQuestionModel postAnswerQuestionModel = gson.fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
                    List<PostAnswerAnswerModel> postAnswerAnswerModels = postAnswerQuestionModel.answers;
                    List<PostAnswerAnswerModel> answersData = getAnswersData(true);
                    if (answersData != null && answersData.size() > 0 && postAnswerAnswerModels != null && postAnswerAnswerModels.size() > 0) {
                        if (answersData.size() != postAnswerAnswerModels.size()) return true;
                        for (PostAnswerAnswerModel postAnswerAnswerModel : answersData) {
                            boolean found = false;
                            for (PostAnswerAnswerModel savedAnswerModel : postAnswerAnswerModels) {
                                if (AppUtils.isSameProduct(postAnswerAnswerModel, savedAnswerModel)) found = true;
                            }
                            if (!found) return true;
                        }
                    } else return (answersData != null && answersData.size() > 0) || (postAnswerAnswerModels != null && postAnswerAnswerModels.size() > 0);
                }
            }
        }
        return false;
    }

    @Override
    public void onItemChanged() {
        // Marks the question as changed before the base class's answerChange reacts to the edit.
        isChanged = true;
        answerChange();
    }
}
