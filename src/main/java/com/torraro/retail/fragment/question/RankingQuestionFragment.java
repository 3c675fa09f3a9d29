/*
 * Shows one ranking question, fills it with any earlier ranking, and turns the user's ranks into
 * an answer payload that is stored locally and then posted, or followed by a move to the next
 * question when the task runs offline. initDataQuestion calls setOldAnswer first, so the field
 * answers is ready before the view is built. On submit, checkAndSubmitResponse goes to
 * submitSaveResponse, which checks the ranks and passes the payload to getContradictionMessage;
 * continueNextQuestion writes the record and then posts or moves on. On going back, saveData keeps
 * only a complete ranking with no repeated ranks, and isAnswerChanged compares the view with the
 * stored record.
 */
package com.torraro.retail.fragment.question;

import android.content.Context;
import android.text.TextUtils;

import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseChoiceQuestionFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.RankingQuestionView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RankingQuestionFragment extends BaseChoiceQuestionFragment implements ItemActionChangeListener {
    private RankingQuestionView mRankingQuestionView;
    SurveyQuestionActivity activity;
    /**
     * Earlier ranks given to the view; this stays null when setOldAnswer finds nothing to restore.
     */
    private List<PostAnswerAnswerModel> answers;

    @Override
    protected void initDataQuestion() {
        List<ItemOptionModel> lstOption = getListOptionModel();
        String questionName = mQuestionModel.getName();
        // This must run before the view is built, because the constructor reads answers.
        setOldAnswer();
        mRankingQuestionView = new RankingQuestionView(getActivity(), mContext, mQuestionModel.getQuestionId(), questionName, mQuestionModel.getQuestionImgs(), lstOption, answers, mQuestionModel,null,mQuestionModel.video_url);
        mRankingQuestionView.setItemActionChangeListener(this);
        mBoxQuestion.addView(mRankingQuestionView.getView());
        saveRedoData();
    }

    @Override
    protected ItemOptionModel getItemOptionModel(AnswerModel answerModel) {
        ItemOptionModel itemOptionModel = new ItemOptionModel(answerModel.getAnswerId(), answerModel.getContent(),answerModel.getImageContent());
        itemOptionModel.mapping_id=answerModel.getMappingId();
        return itemOptionModel;
    }

    /**
     * Takes earlier ranks from the first source that applies: the stored record for this survey
     * and question, then the question's data_redo, then the offline task-list record in edit mode,
     * then the redo list in DataSingletonHelper. A stored record whose useranswer is empty or "[]"
     * leaves answers null, and the later sources are then not checked.
     */
    private void setOldAnswer() {
        Gson json = new Gson();

        if (AppHelper.dbHelper != null && AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId()) != null) {
            QuestionDataModel answerDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (!TextUtils.isEmpty(answerDataModel.useranswer) && !answerDataModel.useranswer.equals("[]")) {
                // A stored useranswer holds only the question part of the payload (see
                // continueNextQuestion), so it is parsed as PostAnswerQuestionModel.
                PostAnswerQuestionModel postAnswerModel = json.fromJson(answerDataModel.useranswer, PostAnswerQuestionModel.class);
                answers = postAnswerModel.answers;
            }
        } else if(mQuestionModel.data_redo!=null && mQuestionModel.data_redo.size()>0){
                answers = getAnswers(mQuestionModel.data_redo);
        }else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            List<AnswerOfflineModel> answerOfflineModels = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), mQuestionModel.getQuestionId());
            if(answerOfflineModels!=null && answerOfflineModels.size()>0){
                AnswerOfflineModel answerOfflineModel = answerOfflineModels.get(0);
                // An offline record holds the whole PostAnswerModel, so the ranks are read from
                // its questions field.
                PostAnswerModel postAnswerModel = json.fromJson(answerOfflineModel.answer_data, PostAnswerModel.class);
                answers = postAnswerModel.questions.answers;
            }
        }else {
            List<AnswerSaleOut> redoAnswerSaleOuts = DataSingletonHelper.getInstance().getListAnswerDataRedo(mQuestionModel.getQuestionId());
            if (redoAnswerSaleOuts != null && !redoAnswerSaleOuts.isEmpty()) {
                answers = getAnswers(redoAnswerSaleOuts);
            }
        }
    }

    /**
     * Turns redo entries into answers whose rank is their one-based position, e.g. three entries
     * give posranking "1", "2", "3" with answerid taken from brandid. An empty list gives an empty
     * result.
     */
    private ArrayList<PostAnswerAnswerModel> getAnswers(List<AnswerSaleOut> listData) {
        ArrayList<PostAnswerAnswerModel> postAnswerAnswerModels = new ArrayList<>();

        for (int i = 0; i < listData.size(); i++) {
            PostAnswerAnswerModel answerAnswerModel = new PostAnswerAnswerModel();
            answerAnswerModel.answerid = listData.get(i).brandid;
            answerAnswerModel.posranking = String.valueOf(i + 1);
            postAnswerAnswerModels.add(answerAnswerModel);
        }
        return postAnswerAnswerModels;
    }

    @Override
    protected void checkAndSubmitResponse(boolean isNext) {
        submitSaveResponse(isNext);
    }

    /**
     * Collects each item's rank from the view. Any "0" counts as an unranked item: if skip is "1"
     * the question is sent as skipped with no answers, and otherwise a toast is shown and nothing
     * is sent. Repeated ranks are not checked here.
     */
    private void submitSaveResponse(boolean isNext) {
        this.isNext = isNext;
        boolean isSkipped = false;
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < mRankingQuestionView.getAnswer().size(); i++) {
            strings.add(mRankingQuestionView.getAnswer().get(i).getRank());
        }
        // Ranks of 1, 0 and 2 contain "0", so one item has no rank.
        if (strings.contains("0")) {
            if (mQuestionModel.skip != null && mQuestionModel.skip.equals("1")) {
                isSkipped = true;
            } else {
                GeneralHelper.showToastMessage(mContext, getResources().getString(R.string.key_text_free_text_self_survey));
                return;
            }
        }


        ArrayList<PostAnswerAnswerModel> answerAnswerModels = isSkipped ? (new ArrayList<PostAnswerAnswerModel>()) : getAnswers();
        PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(answerAnswerModels);
        if (isSkipped) {
            // "1" marks a skip in the payload and "0" a real answer.
            postAnswerQuestionModel.isSkiped = "1";
        } else {
            postAnswerQuestionModel.isSkiped = "0";
        }

        PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);
        getContradictionMessage(mQuestionModel, postAnswerModel);
    }

    /**
     * Saves useranswer as JSON of the question part only, which setOldAnswer and isAnswerChanged
     * read back. finalcheck becomes "0" when the question's value is null or empty. After that, an
     * online task posts the payload and an offline task goes straight to the next question.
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
        if (mQuestionModel != null && mQuestionModel.finalCheck != null && !mQuestionModel.finalCheck.equals("")) {
            questionDataModel.finalcheck = mQuestionModel.finalCheck;
        }else{
            questionDataModel.finalcheck = "0";
        }
        AppHelper.dbHelper.createQuestionRecord(questionDataModel);

        if (!isDoingTaskOffline()) {
            postAnswerQuestion(postAnswerModel);
        } else {
            // Passes the question's index, whether it ends the survey, and its nextquestion, so
            // the next question can be chosen without the server.
            goNextQuestion(postAnswerModel, mQuestionModel.index, null,
                    AppUtils.isEndSurvey(mQuestionModel), mQuestionModel.nextquestion);
        }
    }

    /**
     * Builds one entry per item in the view, in view order, with its id, its current rank and its
     * name as ranking content.
     */
    private ArrayList<PostAnswerAnswerModel> getAnswers() {
        ArrayList<PostAnswerAnswerModel> answers = new ArrayList<PostAnswerAnswerModel>();
        for (int i = 0; i < mRankingQuestionView.getAnswer().size(); i++) {
            PostAnswerAnswerModel answer = new PostAnswerAnswerModel();
            answer.answerid = mRankingQuestionView.getAnswer().get(i).getId();
            answer.posranking = mRankingQuestionView.getAnswer().get(i).getRank();
            answer.setRankingContent( mRankingQuestionView.getAnswer().get(i).getName());
            answers.add(answer);
        }
        return answers;
    }
    @Override
    public void goBackQuestion() {
        // The base back step runs first, and then the current ranking is stored, but only if
        // saveData accepts it.
        super.goBackQuestion();
        saveData();
    }

    /**
     * Stores the ranking with no message when it is valid, and returns silently otherwise. A rank
     * of "0", a repeated rank such as 1, 1 and 2, or an empty list writes nothing. The record has
     * the same form as in continueNextQuestion, but isSkiped is not set.
     */
    @Override
    public void saveData() {
        List<String> strings = new ArrayList<>();
        if (mRankingQuestionView.getAnswer() != null) {
            for (int i = 0; i < mRankingQuestionView.getAnswer().size(); i++) {
                strings.add(mRankingQuestionView.getAnswer().get(i).getRank());
            }

        }
        if (strings.contains("0")){
            return;
        }
        if (GeneralHelper.hasDuplicate(strings)){
            return;
        }

        ArrayList<PostAnswerAnswerModel> answerAnswerModels = getAnswers();
        if (answerAnswerModels.size()==0){
            return;
        }
        PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(answerAnswerModels);
        PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);
        QuestionDataModel questionDataModel = new QuestionDataModel();
        questionDataModel.pubdate = postAnswerModel.questions.pubdate;
        questionDataModel.surveyid = postAnswerModel.surveyid;
        questionDataModel.panelistid = postAnswerModel.panelistid;
        questionDataModel.questionid = postAnswerModel.questions.questionid;
        Gson gson = new Gson();
        questionDataModel.useranswer = gson.toJson(postAnswerModel.questions);
        if (mQuestionModel != null && mQuestionModel.finalCheck != null && !mQuestionModel.finalCheck.equals("")) {
            questionDataModel.finalcheck = mQuestionModel.finalCheck;
        }else{
            questionDataModel.finalcheck = "0";
        }
        AppHelper.dbHelper.createQuestionRecord(questionDataModel);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SurveyQuestionActivity, or this cast throws ClassCastException.
        activity = (SurveyQuestionActivity) context;

    }

    /**
     * With a stored record, each current item is matched by answerid to the first stored entry
     * with that id, and the result is true as soon as one rank differs. For example, stored a=1
     * and b=2 against current a=2 and b=1 gives true at a. Items with no stored match are ignored.
     * If either list is empty, the result is true only when the other list has items. With no
     * stored record, the result is true only in redo (rd_id set) or offline-edit mode when there
     * are current items.
     */
    @Override
    public boolean isAnswerChanged() {
        if (mRankingQuestionView == null || mQuestionModel == null) {
            return false;
        }

        QuestionDataModel answerDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
        List<PostAnswerAnswerModel> answers = getAnswers();

        if (answerDataModel != null) {
            PostAnswerQuestionModel postAnswerModel = new Gson().fromJson(answerDataModel.useranswer, PostAnswerQuestionModel.class);
            List<PostAnswerAnswerModel> answerAnswerModels = postAnswerModel.answers;

            if (answerAnswerModels != null && answerAnswerModels.size() > 0 &&
                    answers != null && answers.size() > 0) {
                for (PostAnswerAnswerModel answer : answers) {
                    for (PostAnswerAnswerModel oldAnswer : answerAnswerModels) {
                        if (AppUtils.isSameStrValue(answer.answerid, oldAnswer.answerid)) {
                            if (!AppUtils.isSameStrValue(answer.posranking, oldAnswer.posranking)) {
                                return true;
                            }
                            // Only the first stored entry with a matching id is compared.
                            break;
                        }
                    }
                }

                return false;
            } else return (answerAnswerModels != null && answerAnswerModels.size() > 0) ||
                    (answers != null && answers.size() > 0);

        } else {
            if (AppUtils.isValidString(DataSingletonHelper.getInstance().rd_id) ||
                    SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                if (answers != null && answers.size() > 0) return true;
            }
            return false;
        }
    }

    /**
     * Builds the payload envelope from the question, from the shared preferences userid (default
     * empty) and curStoreLocationId (default "0"), and from the current task in
     * DataSingletonHelper. A null questionAnswered becomes an empty array.
     * currentTaskQuestionModel must be set before this is called.
     */
    @Override
    public PostAnswerModel createPostAnswerModel(PostAnswerQuestionModel postquestion) {

        return new PostAnswerModel(mQuestionModel.lastquestion,
                AppHelper.sp.getString("userid", ""), mQuestionModel.totalquestion + "",
                DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                postquestion,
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
    }

    @Override
    public PostAnswerQuestionModel createPostAnswerQuestionModel(List<PostAnswerAnswerModel> answers) {
        // The pubdate comes from AppUtils.getPubDate(), and imageonly and endQuestion are turned
        // into strings.
        return new PostAnswerQuestionModel(AppUtils.getPubDate(), mQuestionModel.inputtype,
                    mQuestionModel.imageonly + "", mQuestionModel.categoryid,
                    mQuestionModel.typeFilter, mQuestionModel.getQuestionId(),
                    mQuestionModel.endQuestion + "",
                    answers, mQuestionModel.getType());
    }
    @Override
    public void onItemChanged() {
        // Called by the view on each change: it flags the fragment as changed and reports the
        // change.
        isChanged = true;
        answerChange();
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_survey_general;
    }

}
