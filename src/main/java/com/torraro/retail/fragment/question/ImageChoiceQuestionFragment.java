/*
 * Shows one image-choice survey question in single- or multi-choice mode, checks the selection on
 * submit, and turns it into a PostAnswerModel that is saved locally and then sent on or used to
 * pick the next question. initDataQuestion builds the ImageChoiceQuestionViewImprove that every
 * later method reads, so it must run before any submit, save or change check. submitSaveResponse
 * validates the input, fills the chosen and not-chosen answer lists and sets finalIsEndSurvey,
 * which continueNextQuestion and isEndSurvey read later. saveData builds the same models without
 * the validation steps, so going back keeps a partial answer. Offline, the next question comes
 * from the question's nextquestionJson map and the first saved answer.
 */
package com.torraro.retail.fragment.question;

import android.os.Bundle;
import android.text.TextUtils;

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
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.ImageChoiceQuestionViewImprove;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Implements ItemActionChangeListener so that the choice view reports user edits through
 * onItemChanged. The single/multi mode comes from the fragment arguments and does not change after
 * onCreate.
 */
public class ImageChoiceQuestionFragment extends BaseChoiceQuestionFragment implements ItemActionChangeListener {
    /**
     * Argument key written by newInstance and read in onCreate.
     */
    public static final String BUNDLE_IS_SINGLE_CHOICE = "BUNDLE_IS_SINGLE_CHOICE";

    /**
     * Stays false when no arguments were supplied, so the fragment then behaves as multi-choice.
     */
    private boolean isSingleChoice;
    private ImageChoiceQuestionViewImprove mImageChoiceView;
    /**
     * Set during submitSaveResponse, sometimes before a later check returns early. It stays false
     * until the first submit reaches that point.
     */
    private boolean finalIsEndSurvey = false;

    /**
     * Stores the mode in the arguments Bundle rather than a field, because Android restores
     * fragment arguments when it recreates the fragment.
     */
    public static ImageChoiceQuestionFragment newInstance(boolean isSingleChoice) {
        ImageChoiceQuestionFragment fragment = new ImageChoiceQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_IS_SINGLE_CHOICE, isSingleChoice);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, isSingleChoice keeps its default and the question is shown as
        // multi-choice.
        if (getArguments() != null) {
            isSingleChoice = getArguments().getBoolean(BUNDLE_IS_SINGLE_CHOICE);
        }
    }

    @Override
    protected void initDataQuestion() {
        // The options come from the base class; displayedOptions points to the same list unless
        // the shuffle below replaces it.
        List<ItemOptionModel> lstOption = getListOptionModel();
        String questionName = mQuestionModel.getName();
        List<ItemOptionModel> displayedOptions = lstOption;
        // Options are shuffled only when the task runs offline and randomanswer is exactly "1".
        // Online, or when randomanswer is null or any other value, the original order is kept.
        if (isDoingTaskOffline() && mQuestionModel.randomanswer != null && mQuestionModel.randomanswer.equals("1")) {
            displayedOptions = AppUtils.suffle(lstOption);
        }

        // The view receives the question id, text, images, video URL, the options and the
        // show-answer flag from SurveyQuestionSingleton. Every later read of the selection goes
        // through this instance.
        mImageChoiceView = new ImageChoiceQuestionViewImprove(getActivity(), mQuestionModel.getQuestionId(), questionName, mQuestionModel.getQuestionImgs(), displayedOptions,isSingleChoice,null,mQuestionModel.video_url, mQuestionModel,SurveyQuestionSingleton.getInstance().isShowAnswer());
        // Registering here is what makes onItemChanged fire when the user changes a choice.
        mImageChoiceView.setItemActionChangeListener(this);
        mBoxQuestion.addView(mImageChoiceView.getView());
        saveRedoData();
    }

    @Override
    protected ItemOptionModel getItemOptionModel(AnswerModel answerModel) {
        ItemOptionModel model = new ItemOptionModel();
        model.setId(answerModel.getAnswerId());
        model.setContent(answerModel.getContent());
        model.setOthers(answerModel.getOthers());
        model.mapping_id = answerModel.getMappingId();
        model.choosen = answerModel.choosen;
        model.correct_answer = answerModel.correct_answer;

        model.englishcontent = answerModel.englishcontent;
        model.setImageUrl(answerModel.getImageContent());
        model.mandatory = answerModel.mandatory;

        return model;
    }

    @Override
    protected void checkAndSubmitResponse(boolean isNext) {
        if(mImageChoiceView!=null){
            if (isSingleChoice) {
                String answerId = mImageChoiceView.getAnswerSingleChoice();
                // Unlike submitSaveResponse, this reads skip without a null check.
                if (TextUtils.isEmpty(answerId) && !mQuestionModel.skip.equals("1")){
                    GeneralHelper.showToastMessage(mContext,getResources().getString(R.string.key_text_free_text_self_survey));
                }else{
                    //check form text
                    AppUtils.clearFocusEditText(activity);
                    // Only the single-choice path clears edit-text focus and hides the keyboard
                    // before submitting.
                    AppHelper.hideKeyboard(activity);
                    submitSaveResponse(isNext);
                }
            } else {
                // In multi-choice mode an empty selection is submitted only when skip is "1"; with
                // any selection it goes straight to submitSaveResponse.
                if (mImageChoiceView.getAnswerMultiChoice().size() == 0){
                    if (!mQuestionModel.skip.equals("1")) {
                        GeneralHelper.showToastMessage(mContext,getResources().getString(R.string.key_text_free_text_self_survey));
                    } else {
                        submitSaveResponse(isNext);
                    }
                }else{
                    submitSaveResponse(isNext);
                }
            }
        }
    }

    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isNext) {
        saveToDatabase(postAnswerModel);
        if(!isDoingTaskOffline()){
            if(SurveyQuestionSingleton.getInstance().isShowAnswer()){
                // Passes finalIsEndSurvey, so the end flag from the latest submitSaveResponse
                // decides whether the survey ends.
                goNextQuestion(postAnswerModel,mQuestionModel.index,null,finalIsEndSurvey,null);
            }else{
                if (SurveyQuestionSingleton.getInstance().isFromELearningActivity()){
                    // Single choice passes null for the multi-choice items, but the single answer
                    // id is passed in both modes.
                    sendRequestELearning(postAnswerModel,(isSingleChoice ? null : mImageChoiceView.getItemMultiChoice()),mImageChoiceView.getAnswerSingleChoice(),finalIsEndSurvey);
                } else{
                    postAnswerQuestion(postAnswerModel);
                }
            }

            System.gc();
            Runtime.getRuntime().gc();
        }else{
            // Offline branching needs no server: the next id depends only on the first answer and
            // the question's nextquestionJson map.
            String nextId = getNexQuestionId(postAnswerModel,mQuestionModel.nextquestionJson);
            goNextQuestion(postAnswerModel,mQuestionModel.index,null,finalIsEndSurvey,nextId);
        }
    }

    @Nullable
    private String getNexQuestionId(PostAnswerModel postAnswerModel,Map<String,String> nextquestionJson) {
        if(nextquestionJson != null && nextquestionJson.size() > 0){
            if(postAnswerModel.questions != null && postAnswerModel.questions.answers != null
                    && postAnswerModel.questions.answers.size() > 0){
                PostAnswerAnswerModel answerM = postAnswerModel.questions.answers.get(0);
                String answerid = answerM.answerid;
                if(nextquestionJson.containsKey(answerid)){
                    return nextquestionJson.get(answerid);
                }
            }
        }
        return null;
    }

    /**
     * True when the question's nextquestion is "-1", even with nothing selected. Otherwise it is
     * true when any selected id matches an answer whose endSurvey is "2" or "4", or when
     * nextquestionJson maps that id to "-1". For example, ids ["a","b"] where "b" has endSurvey
     * "4" give true.
     */
    private boolean isEndSurveyMulti(List<String> lstValue,QuestionModel questionModel) {
        if(questionModel != null){
            if(questionModel.nextquestion != null && questionModel.nextquestion.equals("-1") ){
                return true;
            }

            // The question-level "-1" check runs before this, so an empty selection can still end
            // the survey.
            if(lstValue == null || lstValue.size() == 0){
                return false;
            }
            List<AnswerModel> lstAnswerModel = questionModel.getLstAnswer();
            if(lstAnswerModel == null){
                return false;
            }
            for (String s : lstValue) {
                for (int i = 0; i < lstAnswerModel.size(); i++) {
                    // Support logic with next question id
                    if (lstAnswerModel.get(i).answerId != null && lstAnswerModel.get(i).answerId.equals(s)) {
                        if(lstAnswerModel.get(i).endSurvey != null
                                && (lstAnswerModel.get(i).endSurvey.equals("2")||
                                lstAnswerModel.get(i).endSurvey.equals("4")) ){
                            return true;
                        }
                    }
                }
                // Support endSurvey with nextquestionjson
                if(questionModel.nextquestionJson != null && questionModel.nextquestionJson.get(s) != null
                        && "-1".equals(questionModel.nextquestionJson.get(s))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same rules as isEndSurveyMulti applied to a single id. The parameter shadows the field of
     * the same name, so only the passed model is examined.
     */
    private boolean isEndSurveySingle(String answerid, QuestionModel mQuestionModel) {
        if(mQuestionModel == null){
            return false;
        }
        // A question-level nextquestion of "-1" ends the survey whatever answer was chosen,
        // including none.
        if("-1".equals(mQuestionModel.nextquestion)){
            return true;
        }
        if(answerid == null){
            return false;
        }

        List<AnswerModel> lstAnswerModel = mQuestionModel.getLstAnswer();
        if(lstAnswerModel == null){
            return false;
        }
        for (int i = 0; i < lstAnswerModel.size(); i++) {
            if (lstAnswerModel.get(i).answerId != null && lstAnswerModel.get(i).answerId.equals(answerid)) {
                if(lstAnswerModel.get(i).endSurvey != null
                        && (lstAnswerModel.get(i).endSurvey.equals("2")||
                        lstAnswerModel.get(i).endSurvey.equals("4")) ){
                    return true;
                }
            }
        }
        // Checks the per-answer branch map after the answer list, so an id mapped to "-1" ends the
        // survey even when its endSurvey flag does not.
        if(mQuestionModel.nextquestionJson != null && mQuestionModel.nextquestionJson.get(answerid) != null
                && "-1".equals(mQuestionModel.nextquestionJson.get(answerid))){
            return true;
        }
        return false;
    }

    @Override
    public void goBackQuestion() {
        // Save the current answer when going back
        super.goBackQuestion();
        saveData();
    }

    /**
     * Main submit path. It records isNext, builds the chosen and not-chosen lists, validates them,
     * sets finalIsEndSurvey and builds the post models. Each failed check shows a toast and
     * returns without building any model.
     */
    private void submitSaveResponse(boolean isNext) {
        if(mQuestionModel != null){
            if(mImageChoiceView != null){
                this.isNext = isNext;
                // Becomes 1 when nothing is selected and either skipping is allowed or the view
                // reports itself empty. It becomes the isSkiped field below.
                int flagIsSkip = 0;
                List<PostAnswerAnswerModel> lstAnswer = new ArrayList<>();
                List<PostAnswerAnswerModel> lstAnswerNotChoice = new ArrayList<>();
                // Single Choice
                if (isSingleChoice) {
                    String answerId = mImageChoiceView.getAnswerSingleChoice();
                    if (TextUtils.isEmpty(answerId)){
                        if (mQuestionModel.skip != null && mQuestionModel.skip.equals("1")) {
                            flagIsSkip = 1;
                        }else{
                            // When skipping is not allowed but the view reports isEmpty(), the
                            // answer is still accepted as skipped instead of raising the error.
                            if(!mImageChoiceView.isEmpty()){
                                GeneralHelper.showToastMessage(mContext,getResources().getString(R.string.key_text_free_text_self_survey));
                                return;
                            }
                            flagIsSkip = 1;
                        }
                    }
                    // The required-comment check also runs when nothing was picked.
                    if(mImageChoiceView.checkSingleRequireComment()){
                        GeneralHelper.showToastMessage(mContext,getResources().getString(R.string.key_input_comment));
                        return;
                    }
                    // Even with an empty answerId, an answer entry with that empty id is added and
                    // stored as the answer value.
                    PostAnswerAnswerModel answerModel = new PostAnswerAnswerModel(answerId);
                    String chosenContent = mImageChoiceView.getAnswerContent(answerId);

                    answerModel.setChoiceContent(chosenContent);
                    mQuestionModel.setAnswerValues(answerId);
                    lstAnswer.add(answerModel);
                    finalIsEndSurvey = isEndSurveySingle(answerId,mQuestionModel);
                    // Every option whose id differs from the chosen id goes to the not-chosen
                    // list. With three options and "B" chosen, A and C are sent as unanswered.
                    if(mImageChoiceView.getListAnswerSingleChoice() != null && !mImageChoiceView.getListAnswerSingleChoice().isEmpty()){
                        for (int k = 0; k < mImageChoiceView.getListAnswerSingleChoice().size(); k++) {
                            ItemOptionModel itemOptionModel = mImageChoiceView.getListAnswerSingleChoice().get(k);
                            if(itemOptionModel != null && !itemOptionModel.getId().equals(answerId)){
                                PostAnswerAnswerModel answerModelNotChoice = new PostAnswerAnswerModel(itemOptionModel.getId());
                                answerModelNotChoice.setChoiceContent(itemOptionModel.getContent());
                                lstAnswerNotChoice.add(answerModelNotChoice);
                            }
                        }
                    }
                } else { // Multi Choice
                    List<String> lstAnswerIds = mImageChoiceView.getAnswerMultiChoice();
                    boolean isHasInput = false;
                    PostAnswerAnswerModel answerModel;
                    if (lstAnswerIds.size() == 0){
                        if (mQuestionModel.skip != null && mQuestionModel.skip.equals("1")) {
                            flagIsSkip = 1;
                        }else{
                            if(!mImageChoiceView.isEmpty()){
                                GeneralHelper.showToastMessage(mContext, getResources().getString(R.string.key_text_free_text_self_survey));
                                return;
                            }
                            flagIsSkip = 1;
                        }
                    }
                    // The selected ids are stored on the question model joined with the ";|;"
                    // separator before any of the checks below run.
                    mQuestionModel.setAnswerValues(StringHelper.convertListToString(lstAnswerIds, ";|;"));
                    // Computed before the comment and count checks, so it can already be true when
                    // a later check rejects the submit.
                    finalIsEndSurvey = isEndSurveyMulti(lstAnswerIds,mQuestionModel);
                    for (int i = 0; i < lstAnswerIds.size(); i++) {
                        answerModel = new PostAnswerAnswerModel(lstAnswerIds.get(i));
                        ItemOptionModel itemOptionModel = mImageChoiceView.getItemOptionModelById(lstAnswerIds.get(i));
                        String otherStr = "";
                        if(itemOptionModel!=null){
                            // CHECK XEM CO THEM CHOICE OTHER KHONG
                            if(itemOptionModel.getOthers().equals("3")
                                    || itemOptionModel.getOthers().equals("4")){
                                isHasInput = true;
                            }
                            otherStr = itemOptionModel.getContent();
                            // Get Answer Id of Link
                            answerModel.answerid = itemOptionModel.getId();
                            //Check comment
                            if (mImageChoiceView.checkMultiRequireComment(itemOptionModel.getId())) {
                                if (TextUtils.isEmpty(mImageChoiceView.getOtherComment(itemOptionModel.getId()))) {
                                    GeneralHelper.showToastMessage(mContext,getResources().getString(R.string.key_input_comment));
                                    return;
                                }
                            }
                        }
                        answerModel.setChoiceContent(otherStr);
                        lstAnswer.add(answerModel);
                    }

                    // Add un answer
                    for (int m = 0; m < mImageChoiceView.getUnAnswerMultiChoice().size(); m++) {
                        PostAnswerAnswerModel answerModelUn = new PostAnswerAnswerModel(mImageChoiceView.getUnAnswerMultiChoice().get(m));
                        answerModelUn.setChoiceContent(mImageChoiceView.getAnswerContent(mImageChoiceView.getUnAnswerMultiChoice().get(m)));
                        lstAnswerNotChoice.add(answerModelUn);
                    }


                    // Check the number of selected answers
                    if(!TextUtils.isEmpty(mQuestionModel.maxanswer) && !isHasInput) {
                        switch (mQuestionModel.maxanswertype) {
                            case 1:
                                if (lstAnswer.size() != Integer.valueOf(mQuestionModel.maxanswer)) {
                                    String alert = getString(R.string.key_text_multiple_choice_max_allow, Integer.valueOf(mQuestionModel.maxanswer));
                                    GeneralHelper.showToastMessage(mContext, alert);
                                    return;
                                }
                                break;
                            case 2:
                                if (lstAnswer.size() < Integer.valueOf(mQuestionModel.maxanswer)) {
                                    String alert = getString(R.string.key_text_multiple_choice_max_allow_over_to, Integer.valueOf(mQuestionModel.maxanswer));
                                    GeneralHelper.showToastMessage(mContext, alert);
                                    return;
                                }
                                break;

                            case 3:
                                if (lstAnswer.size() > Integer.valueOf(mQuestionModel.maxanswer)) {
                                    String alert = getString(R.string.key_text_multiple_choice_max_allow_up_to, Integer.valueOf(mQuestionModel.maxanswer));
                                    GeneralHelper.showToastMessage(mContext, alert);
                                    return;
                                }
                                break;
                        }
                    }
                }
                // Create postAnswerQuestionModel
                PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(lstAnswer);
                // A null question model stops the submit quietly, without a toast.
                if(postAnswerQuestionModel == null){
                    return;
                }
                postAnswerQuestionModel.setUnAnswer(lstAnswerNotChoice);
                // Set skip question at post answer model
                if(flagIsSkip != 0) postAnswerQuestionModel.isSkiped = "1";
                else postAnswerQuestionModel.isSkiped = "0";

                // Create Post Answer Model
                PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);
                // The built answer is passed on together with the question model, and the
                // contradiction check runs before anything else.
                getContradictionMessage(mQuestionModel,postAnswerModel); // Get contradiction message
            }
        }
    }

    @Override
    public void saveData() {
        try {
            if(mImageChoiceView != null && mQuestionModel != null) {
                List<PostAnswerAnswerModel> lstAnswer = new ArrayList<>();
                List<PostAnswerAnswerModel> lstAnswerNotChoice = new ArrayList<>();
                // Single Choice
                if (isSingleChoice) {
                    String answerId = mImageChoiceView.getAnswerSingleChoice();
                    if (TextUtils.isEmpty(answerId)) {
                        return;
                    }

                    // Same not-chosen list as in submit. Unlike submit, the chosen answer gets no
                    // choice content and setAnswerValues is not called in single mode.
                    if (mImageChoiceView.getListAnswerSingleChoice() != null && !mImageChoiceView.getListAnswerSingleChoice().isEmpty()) {
                        for (int k = 0; k < mImageChoiceView.getListAnswerSingleChoice().size(); k++) {
                            ItemOptionModel itemOptionModel = mImageChoiceView.getListAnswerSingleChoice().get(k);
                            if (itemOptionModel != null && !itemOptionModel.getId().equals(answerId)) {
                                PostAnswerAnswerModel answerModelNotChoice = new PostAnswerAnswerModel(itemOptionModel.getId());
                                answerModelNotChoice.setChoiceContent(itemOptionModel.getContent());
                                lstAnswerNotChoice.add(answerModelNotChoice);
                            }
                        }
                    }
                    PostAnswerAnswerModel answerModel = new PostAnswerAnswerModel(answerId);
                    lstAnswer.add(answerModel);
                } else { // Multi Choice
                    List<String> lstAnswerIds = mImageChoiceView.getAnswerMultiChoice();
                    // A null or empty multi-choice selection saves nothing, so an earlier stored
                    // answer is left untouched.
                    if(lstAnswerIds == null || lstAnswerIds.isEmpty()){
                        return;
                    }
                    mQuestionModel.setAnswerValues(StringHelper.convertListToString(lstAnswerIds, ";|;"));

                    for (int i = 0; i < lstAnswerIds.size(); i++) {
                        PostAnswerAnswerModel answerModel = new PostAnswerAnswerModel(lstAnswerIds.get(i));
                        ItemOptionModel itemOptionModel = mImageChoiceView.getItemOptionModelById(lstAnswerIds.get(i));
                        String otherStr = "";
                        if (itemOptionModel != null) {
                            // CHECK XEM CO THEM CHOICE OTHER KHONG
                            if (itemOptionModel.getOthers().equals("3")
                                    || itemOptionModel.getOthers().equals("4")) {
                            }
                            otherStr = itemOptionModel.getContent();
                        }

                        // Missing option content is stored as an empty string instead of null.
                        answerModel.setChoiceContent(otherStr != null? otherStr : "");
                        lstAnswer.add(answerModel);
                    }

                    // Add un answer
                    for (int m = 0; m < mImageChoiceView.getUnAnswerMultiChoice().size(); m++) {
                        PostAnswerAnswerModel answerModelUn = new PostAnswerAnswerModel(mImageChoiceView.getUnAnswerMultiChoice().get(m));
                        answerModelUn.setChoiceContent(mImageChoiceView.getAnswerContent(mImageChoiceView.getUnAnswerMultiChoice().get(m)));
                        lstAnswerNotChoice.add(answerModelUn);
                    }
                }
                // Create postAnswerQuestionModel
                PostAnswerQuestionModel postAnswerQuestionModel = createPostAnswerQuestionModel(lstAnswer);
                // The result is not checked for null here; a failure at this point ends in the
                // catch block below.
                postAnswerQuestionModel.setUnAnswer(lstAnswerNotChoice);
                // Create Post Answer Model
                PostAnswerModel postAnswerModel = createPostAnswerModel(postAnswerQuestionModel);
                saveToDatabase(postAnswerModel);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }
    }

    @Override
    public PostAnswerModel createPostAnswerModel(PostAnswerQuestionModel postQuestion) {
        String surveyId =DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
        if (TextUtils.isEmpty(surveyId)) {
            surveyId = DataSingletonHelper.getInstance().surveyId;
        }

        return new PostAnswerModel(mQuestionModel.lastquestion, getSp()
                .getString("userid", ""),
                "" + mQuestionModel.totalquestion,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
                postQuestion,
                surveyId,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null
                        ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[0]),
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id);
    }

    @Override
    public PostAnswerQuestionModel createPostAnswerQuestionModel(List<PostAnswerAnswerModel> lstAnswerModels) {
        PostAnswerQuestionModel postQuestion;
        String mCurrentTimeTxt = "" + (calendar.get(Calendar.DAY_OF_MONTH) < 10
                ? ("0" + calendar.get(Calendar.DAY_OF_MONTH))
                : calendar.get(Calendar.DAY_OF_MONTH)) + "/"
                + (calendar.get(Calendar.MONTH) < 9
                ? ("0" + (calendar.get(Calendar.MONTH) + 1))
                : (calendar.get(Calendar.MONTH) + 1)) + "/"
                + calendar.get(Calendar.YEAR);
        postQuestion = new PostAnswerQuestionModel(mCurrentTimeTxt, mQuestionModel.inputtype, ""+mQuestionModel.imageonly,
                mQuestionModel.categoryid,
                mQuestionModel.typeFilter,
                mQuestionModel.getQuestionId(),
                "" + mQuestionModel.endQuestion, // End Survey
                lstAnswerModels,
                mQuestionModel.getType());

        // In single-choice mode the view's whole other-comment list is attached, but only when it
        // is non-empty.
        if (isSingleChoice) {
            if (mImageChoiceView.getOtherCommentArr().size() > 0) {
                postQuestion.answercontents = mImageChoiceView.getOtherCommentArr();
            }
        } else {
            // In multi-choice mode each answer whose option takes an other comment gets that
            // comment as its content. Non-empty comments are also collected in answercontents in
            // answer order.
            if (postQuestion.answers != null) {
                if (postQuestion.answercontents == null) {
                    postQuestion.answercontents = new ArrayList<>();
                }

                for (PostAnswerAnswerModel answer : postQuestion.answers) {
                    if (mImageChoiceView.isOtherComment(mQuestionModel, answer.answerid)) {
                        answer.content = mImageChoiceView.getOtherComment(answer.answerid);
                        if (!TextUtils.isEmpty(answer.content)) {
                            postQuestion.answercontents.add(answer.content);
                        }
                    }
                }

            }
        }

        return postQuestion;
    }

    /*
    * Judge that the question is end survey or not
     */
    @Override
    protected boolean isEndSurvey() {
        // Returns the flag from the latest submitSaveResponse; before any submit it is false.
        return finalIsEndSurvey;
    }

    /*
    Check answer change
     */
    @Override
    public boolean isAnswerChanged() {
        boolean isChanged = false;
        if(mQuestionModel != null){
            QuestionDataModel mQuestionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if(mQuestionDataModel != null){
                Gson gson = new Gson();
                PostAnswerQuestionModel model = gson.fromJson(mQuestionDataModel.useranswer, PostAnswerQuestionModel.class);
                List<PostAnswerAnswerModel> modelAnswers = model.answers;
                if(isSingleChoice){
                    String answerId = mImageChoiceView.getAnswerSingleChoice();
                    // For single choice, a different id, or edited text in the view, counts as a
                    // change.
                    if(modelAnswers != null && modelAnswers.size() > 0
                            && answerId != null && model.answers.get(0).answerid != null){
                        if(!model.answers.get(0).answerid.equals(answerId) || mImageChoiceView.isChangeText()){
                            isChanged = true;
                        }else{
                            isChanged = false;
                        }
                    }else{ // If model.answers of servey data base error
                        // Fallback for when either side is missing: any saved answers, or a
                        // current id that is an empty string, count as changed. No saved answers
                        // and a null current id count as unchanged.
                        if((modelAnswers != null && modelAnswers.size() > 0)
                                || (answerId != null && answerId.isEmpty())){
                            isChanged = true;
                        }else{
                            isChanged = false;
                        }
                    }
                }else{
                    List<String> answerIds = mImageChoiceView.getAnswerMultiChoice();
                    // For multi choice, different counts mean changed. Otherwise every current id
                    // must appear among the saved ids. For example, saved [1,2] against current
                    // [1,3] finds no 3 and reports a change.
                    if(modelAnswers != null && modelAnswers.size() > 0 && answerIds != null && answerIds.size() > 0 && answerIds != null){
                        if(modelAnswers.size() != answerIds.size()){
                            isChanged = true;
                        }else{
                            for (String currentAnswerId : answerIds) {
                                boolean isComposed = false;
                                for (PostAnswerAnswerModel savedAnswer : modelAnswers) {
                                    if (AppUtils.isSameStrValue(savedAnswer.answerid, currentAnswerId))
                                        isComposed = true;
                                }
                                if (!isComposed) {
                                    isChanged = true;
                                    break;
                                }
                            }
                        }
                    }else{//If model.answers of servey data base error
                        // Fallback for multi choice: a change is reported when either side has any
                        // answers and the other is missing or empty.
                        if((modelAnswers != null && modelAnswers.size() > 0)
                                || (answerIds != null && answerIds.size() > 0)){
                            isChanged = true;
                        }else{
                            isChanged = false;
                        }
                    }
                }
            }
        }
        return isChanged;
    }

    @Override
    public void onItemChanged() {
        isChanged = true;
        answerChange();
    }
}
