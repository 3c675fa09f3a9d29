/*
 * Base screen for choice and matrix survey questions: it builds the option lists a subclass shows
 * and posts e-learning answers. When the device is online and no offline task is being edited,
 * every answer of the current question becomes an option. Otherwise handlePiping or
 * handleMatrixPiping parses the question's piping JSON, loads the source question's saved answer
 * from the local database or from the offline task table, and keeps only the answers whose mapping
 * id matches that saved answer. The piping model and the source question models are stored in
 * fields that the private filter helpers read, so those helpers only work after one of the piping
 * methods has set them. Subclasses turn each AnswerModel into an ItemOptionModel through
 * getItemOptionModel.
 */
package com.torraro.retail.fragment.question.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.torraro.retail.R;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PipingModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply getItemOptionModel, initDataQuestion and checkAndSubmitResponse. This class
 * holds the piping state shared by the option builders and the filter helpers.
 */
public class BaseChoiceQuestionFragment extends BaseQuestionFragment {
    /**
     * Parsed from the question's piping JSON by handlePiping or handleMatrixPiping. While it is
     * null, the builders take the unfiltered path and add every non-null answer.
     */
    private PipingModel mPipingModel;
    /**
     * In handlePiping, the saved question whose id equals the piping question id. In
     * handleMatrixPiping, the first saved question matching the vertical source id. The filter
     * helpers compare its other-answer id.
     */
    private QuestionModel mPipingQuestionModel; //used for store piping question model
    /**
     * Set only by handleMatrixPiping, to the first saved question matching the horizontal source
     * id. It is also checked for the other-answer id when a comment is copied.
     */
    private QuestionModel mHPipingQuestionModel; //used for store H piping question model

    @Override
    protected int layoutId() {
        // Layout used by every subclass that does not override it.
        return R.layout.fragment_survey_general;
    }

    @Override
    protected void initDataQuestion() {
        //Override on subclass
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resizes the window when the soft keyboard opens. Clearing focus stops a view focused
        // before this screen from keeping the keyboard target.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = activity.getCurrentFocus();
        if(view != null) view.clearFocus();

    }

    @Override
    public boolean isAnswerChanged() {
        // Always reports no change here. Subclasses that track edits must override it.
        return false;
    }

    @Override
    protected void checkAndSubmitResponse(boolean isEndSurvey) {
        //Override on subclass
    }

    /**
     * Online, outside offline-edit mode, every answer is converted with no piping and no null
     * check. In any other case handlePiping filters the answers into the same list. The result
     * keeps the order of getLstAnswer.
     */
    protected List<ItemOptionModel> getListOptionModel(){
        List<ItemOptionModel> data = new ArrayList<>();

        if(AppHelper.isOnline() && !SurveyQuestionSingleton.getInstance().isEditTaskListOffline()){
            for (int i = 0; i < mQuestionModel.getLstAnswer().size(); i++) {
                data.add(getItemOptionModel(mQuestionModel.getLstAnswer().get(i)));
            }

        }else{
            handlePiping(data);
        }
        return data;
    }

    /**
     * Hook returning null here. The matrix filter helpers write othersComment straight onto the
     * returned item, so subclasses used with matrix piping must return a non-null item.
     */
    protected ItemOptionModel getItemOptionModel(AnswerModel answerModel){
        //Override on Subclass
        return null;
    }

    /**
     * Fills data with the current question's options, filtered by the answer saved for the piping
     * source question. Each call re-parses the piping JSON and reassigns mPipingModel when a
     * piping string is present.
     */
    protected void handlePiping(List<ItemOptionModel> data) {
        PostAnswerQuestionModel postAnswerQuestionModel = null;
        if (!TextUtils.isEmpty(mQuestionModel.getPiping())){
            mPipingModel = new Gson().fromJson(mQuestionModel.getPiping(), PipingModel.class);
            // Piping applies only when the parsed model names a source question id that the
            // hosting activity reports as present in this survey.
            if (mPipingModel != null && !TextUtils.isEmpty(mPipingModel.getQuestionid()) && activity.isExistQuestionId(mPipingModel.getQuestionid())){
                // Looks up the stored user answer for this survey and the source question.
                QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mPipingModel.getQuestionid());
                if (questionDataModel == null){
                    // With no database row, the answer is taken only in offline-edit mode. It
                    // comes from the first offline task row for the current record id, whose
                    // answer_data JSON is a full PostAnswerModel.
                    if(SurveyQuestionSingleton.getInstance().isEditTaskListOffline()){
                        //parse from table taskofline
                        final Gson gson = new Gson();
                        List<AnswerOfflineModel> answerOfflineModelList =
                                AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(),
                                        mPipingModel.getQuestionid());
                        if (answerOfflineModelList != null && answerOfflineModelList.size() > 0){
                            postAnswerQuestionModel = gson.fromJson(answerOfflineModelList.get(0).answer_data, PostAnswerModel.class).questions;
                        }
                    }
                }else{
                    // useranswer is stored either as a bare JSON array of answers or as a whole
                    // question object, and its first character picks the parse. For example
                    // "[{...}]" is wrapped in a new PostAnswerQuestionModel with only answers set,
                    // while "{...}" is parsed as the object itself.
                    if (!TextUtils.isEmpty(questionDataModel.useranswer) && questionDataModel.useranswer.charAt(0) == '['){
                        postAnswerQuestionModel = new PostAnswerQuestionModel();
                        postAnswerQuestionModel.answers = new Gson().fromJson(questionDataModel.useranswer, new TypeToken<List<PostAnswerAnswerModel>>(){}.getType());
                    }else{
                        postAnswerQuestionModel =  new Gson().fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
                    }
                }

                // Finds the source question's definition in the locally saved task JSON, so
                // filterItemModel can compare its other-answer id. If nothing matches, the field
                // keeps its previous value.
                for (QuestionModel questionModel : getTaskSavedOnLocal(mQuestionModel.getSurveyId())){
                    if (mPipingModel.getQuestionid().equals(questionModel.getQuestionId())){
                        mPipingQuestionModel = questionModel;
                        break;
                    }
                }
            }
        }

        // No piping string, or JSON that parsed to null: every non-null answer becomes an option.
        if (mPipingModel == null){
            for (int j = 0; j < mQuestionModel.getLstAnswer().size(); j++) {
                AnswerModel answerModel = mQuestionModel.getLstAnswer().get(j);
                if (answerModel != null) {
                    data.add(getItemOptionModel(answerModel));
                }
            }
        }else{
            for (int j = 0; j < mQuestionModel.getLstAnswer().size(); j++) {
                AnswerModel answerModel = mQuestionModel.getLstAnswer().get(j);
                if (answerModel != null) {
                    // A mapping id of "0" marks an answer that is not tied to the source and is
                    // always shown. Any other answer is shown only when a saved source answer
                    // matches it. A non-"0" answer is dropped when no source answer could be
                    // loaded.
                    if (answerModel.getMappingId().equals("0")) {
                        data.add(getItemOptionModel(answerModel));
                    }else if(postAnswerQuestionModel != null) {
                        // A selected-type piping scans the answers the user chose in the source.
                        // Otherwise it scans the unAnswer list of options left unchosen. Each
                        // matching source entry adds one option, so a repeated source entry adds
                        // the same answer more than once.
                        if (mPipingModel.isSelected()){
                            for (PostAnswerAnswerModel postAnswerAnswerModel : postAnswerQuestionModel.answers){
                                // With no hanswerid in the piping, the source is a plain choice
                                // question matched by answer id. With hanswerid set, the source is
                                // a matrix and both its row and column ids must match.
                                ItemOptionModel optionModel = TextUtils.isEmpty(mPipingModel.getHanswerid())
                                        ? filterItemModel(postAnswerAnswerModel, answerModel, postAnswerQuestionModel, true) :
                                        filterItemModelWithMatrix(postAnswerAnswerModel, answerModel, postAnswerQuestionModel, true);
                                if (optionModel != null)
                                    data.add(optionModel);
                            }
                        } else {
                            if(postAnswerQuestionModel.getUnAnswer() != null) {
                                for (PostAnswerAnswerModel postAnswerAnswerModel : postAnswerQuestionModel.getUnAnswer()){
                                    ItemOptionModel optionModel = TextUtils.isEmpty(mPipingModel.getHanswerid())
                                            ? filterItemModel(postAnswerAnswerModel, answerModel, postAnswerQuestionModel, false) :
                                            filterItemModelWithMatrix(postAnswerAnswerModel, answerModel, postAnswerQuestionModel, false);
                                    if (optionModel != null)
                                        data.add(optionModel);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matrix version of handlePiping: it fills separate horizontal ("h") and vertical ("v") lists.
     * Each axis can be piped from its own source question, and the selected or unselected flag and
     * the answer-id keys are chosen per axis.
     */
    protected void handleMatrixPiping(List<ItemOptionModel> listHOptionModel, List<ItemOptionModel> listVOptionModel) {
        List<PostAnswerQuestionModel> postAnswerQuestionModels = null;
        boolean hasVQuestionId = false;
        boolean hasHQuestionId = false;
        if (!TextUtils.isEmpty(mQuestionModel.getPiping())){
            mPipingModel = new Gson().fromJson(mQuestionModel.getPiping(), PipingModel.class);
            // At least one of the vertical or horizontal source ids must be set, and the activity
            // must confirm them. A missing id is sent as an empty string for that check.
            if (mPipingModel != null && (!TextUtils.isEmpty(mPipingModel.getVquestionid()) || !TextUtils.isEmpty(mPipingModel.getHquestionid())) &&
                    activity.isExistMatrixQuestionId(mPipingModel.getVquestionid() == null ? "" : mPipingModel.getVquestionid(),
                                        mPipingModel.getHquestionid() == null ? "" : mPipingModel.getHquestionid())){
                // Parsed saved answers for the source question or questions. The argument passed
                // here is an empty string.
                postAnswerQuestionModels = getPostAnswerQuestionModel("");

                // Each flag latches once its id is seen, and each field takes only the first match
                // while it is still null. The scan stops when both sources are found. When the
                // vertical and horizontal ids are equal, one question satisfies both on the same
                // pass.
                for (QuestionModel questionModel : getTaskSavedOnLocal(mQuestionModel.getSurveyId())){
                    if (!hasVQuestionId) {
                        hasVQuestionId = questionModel.getQuestionId() != null && questionModel.getQuestionId().equals(mPipingModel.getVquestionid());
                    }
                    if (!hasHQuestionId) {
                        hasHQuestionId = questionModel.getQuestionId() != null && questionModel.getQuestionId().equals(mPipingModel.getHquestionid());
                    }
                    if (hasVQuestionId && mPipingQuestionModel == null){
                        mPipingQuestionModel = questionModel;
                    }
                    if (hasHQuestionId && mHPipingQuestionModel == null){
                        mHPipingQuestionModel = questionModel;
                    }

                    if (hasVQuestionId && hasHQuestionId){
                        break;
                    }

                }
            }
        }

        // Unpiped matrix: answers go to the list for their content type. Types other than "h" and
        // "v" are dropped.
        if (mPipingModel == null){
            for (int j = 0; j < mQuestionModel.getLstAnswer().size(); j++) {
                AnswerModel answerModel = mQuestionModel.getLstAnswer().get(j);
                if (answerModel != null) {
                    if (answerModel.getContentType().equals("h")) {
                        listHOptionModel.add(getItemOptionModel(answerModel));
                    } else if (answerModel.getContentType().equals("v")) {
                        listVOptionModel.add(getItemOptionModel(answerModel));
                    }
                }
            }
        }else{
            for (int j = 0; j < mQuestionModel.getLstAnswer().size(); j++) {
                AnswerModel answerModel = mQuestionModel.getLstAnswer().get(j);
                if (answerModel != null) {
                    // An answer with mapping id "0" is always shown on its own axis, whatever the
                    // source answers are.
                    if (answerModel.getMappingId().equals("0")) {
                        if ("h".equals(answerModel.getContentType())) {
                            listHOptionModel.add(getItemOptionModel(answerModel));
                        } else if ("v".equals(answerModel.getContentType())) {
                            listVOptionModel.add(getItemOptionModel(answerModel));
                        }
                    } else {
                        // Vertical filtering runs only if the vertical source was found among the
                        // saved questions. It then scans every parsed source answer set, which
                        // holds two sets when two distinct sources were loaded.
                        if (hasVQuestionId) {
                            for (PostAnswerQuestionModel postAnswerQuestionModel : postAnswerQuestionModels) {
                                if (mPipingModel.isVSelected()){
                                    for (PostAnswerAnswerModel postAnswerAnswerModel : postAnswerQuestionModel.answers){
                                        // With neither hanswerid nor vhanswerid set, the answer id
                                        // is matched directly. With vhanswerid set, the source
                                        // matrix is matched on that id. With only hanswerid set,
                                        // the piping-level horizontal answer id is used. For
                                        // example, vhanswerid "4" and a source entry {answerid
                                        // "4", hanswerid "9"} keep the answer mapped to "9".
                                        ItemOptionModel optionModel = (TextUtils.isEmpty(mPipingModel.getHanswerid()) && TextUtils.isEmpty(mPipingModel.getVhanswerid())) ?
                                                filterItemModelWithMatrixTemp(postAnswerAnswerModel, answerModel) :
                                                !TextUtils.isEmpty(mPipingModel.getVhanswerid()) ? filterItemModelWithMatrixToMatrix(postAnswerAnswerModel, answerModel, mPipingModel.getVhanswerid()) : filterItemModelWithMatrix(postAnswerAnswerModel, answerModel, postAnswerQuestionModel, true);
                                        // Only answers whose content type is "v" are added here.
                                        // Horizontal answers that matched are handled by the block
                                        // for the horizontal source.
                                        if (optionModel != null && "v".equals(answerModel.getContentType())){
                                            Log.w("Sang", "For V selected optionModel.getId(): " + optionModel.getId());
                                            listVOptionModel.add(optionModel);
                                        }
                                    }
                                }else{
                                    // For unselected piping, the plain case goes through
                                    // filterItemModel with isSelected false, so no other-comment
                                    // is copied onto the answer.
                                    if(postAnswerQuestionModel.getUnAnswer() != null) {
                                        for (PostAnswerAnswerModel postAnswerAnswerModel : postAnswerQuestionModel.getUnAnswer()){
                                            ItemOptionModel itemOptionModel = null;
                                            if (TextUtils.isEmpty(mPipingModel.getHanswerid()) && TextUtils.isEmpty(mPipingModel.getVhanswerid())){
                                                itemOptionModel = filterItemModel(postAnswerAnswerModel, answerModel, postAnswerQuestionModel, false);
                                            }else if (!TextUtils.isEmpty(mPipingModel.getVhanswerid())){
                                                itemOptionModel = filterItemModelWithMatrixToMatrix(postAnswerAnswerModel, answerModel, mPipingModel.getVhanswerid());
                                            }else{
                                                itemOptionModel = filterItemModelWithMatrix(postAnswerAnswerModel, answerModel, postAnswerQuestionModel, false);
                                            }
                                            if (itemOptionModel != null && "v".equals(answerModel.getContentType()))
                                                listVOptionModel.add(itemOptionModel);
                                        }
                                    }
                                }

                            }
                        }
                        // Mirrors the vertical block for the horizontal axis, using isHSelected
                        // and hhanswerid, and keeps only answers of type "h".
                        if (hasHQuestionId){
                            for (PostAnswerQuestionModel postAnswerQuestionModel : postAnswerQuestionModels) {
                                if (mPipingModel.isHSelected()){
                                    for (PostAnswerAnswerModel postAnswerAnswerModel : postAnswerQuestionModel.answers){
                                        ItemOptionModel optionModel = (TextUtils.isEmpty(mPipingModel.getHanswerid()) && TextUtils.isEmpty(mPipingModel.getHhanswerid())) ?
                                                filterItemModelWithMatrixTemp(postAnswerAnswerModel, answerModel) :
                                                !TextUtils.isEmpty(mPipingModel.getHhanswerid()) ? filterItemModelWithMatrixToMatrix(postAnswerAnswerModel, answerModel, mPipingModel.getHhanswerid()) : filterItemModelWithMatrix(postAnswerAnswerModel, answerModel, postAnswerQuestionModel, true);
                                        if (optionModel != null && "h".equals(answerModel.getContentType()))
                                            listHOptionModel.add(optionModel);
                                    }
                                }else{
                                    if(postAnswerQuestionModel.getUnAnswer() != null) {
                                        for (PostAnswerAnswerModel postAnswerAnswerModel : postAnswerQuestionModel.getUnAnswer()){
                                            ItemOptionModel itemOptionModel = null;
                                            if (TextUtils.isEmpty(mPipingModel.getHanswerid()) && TextUtils.isEmpty(mPipingModel.getHhanswerid())){
                                                itemOptionModel = filterItemModel(postAnswerAnswerModel, answerModel, postAnswerQuestionModel, false);
                                            }else if (!TextUtils.isEmpty(mPipingModel.getHhanswerid())){
                                                itemOptionModel = filterItemModelWithMatrixToMatrix(postAnswerAnswerModel, answerModel, mPipingModel.getHhanswerid());
                                            }else{
                                                itemOptionModel = filterItemModelWithMatrix(postAnswerAnswerModel, answerModel, postAnswerQuestionModel, false);
                                            }
                                            if (itemOptionModel != null && "h".equals(answerModel.getContentType()))
                                                listHOptionModel.add(itemOptionModel);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Loads and parses the saved answers of the matrix source question or questions. A single row
     * is read when only one id is set or when both ids are equal. A combined query is used when
     * the two ids differ. The optionId argument is not read.
     */
    private List<PostAnswerQuestionModel> getPostAnswerQuestionModel(String optionId){
        List<PostAnswerQuestionModel> postAnswerQuestionModels = new ArrayList<>();
        List<QuestionDataModel> questionDataModels = new ArrayList<>();
        if (TextUtils.isEmpty(mPipingModel.getHquestionid()) || TextUtils.isEmpty(mPipingModel.getVquestionid())){
            if(!TextUtils.isEmpty(mPipingModel.getHquestionid())){
                QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mPipingModel.getHquestionid());
                questionDataModels.add(questionDataModel);
            }
            if(!TextUtils.isEmpty(mPipingModel.getVquestionid())){
                QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mPipingModel.getVquestionid());
                questionDataModels.add(questionDataModel);
            }
        }else{
            if(!mPipingModel.getHquestionid().equals(mPipingModel.getVquestionid())){
                questionDataModels.addAll(AppHelper.dbHelper.getQuestionAnswerForMatrixPiping(mQuestionModel.getSurveyId(), mPipingModel.getHquestionid(),
                        mPipingModel.getVquestionid()));
            }else{
                questionDataModels.add(AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mPipingModel.getHquestionid()));
            }
        }
        Log.d("Sang", " questionDataModels size " + questionDataModels.size());
        // A null row falls back to the offline task table in offline-edit mode, keyed by the
        // piping model's question id. Rows that yield no parsed model are skipped, so the list may
        // be empty and then no non-"0" answers get piped.
        for (QuestionDataModel questionDataModel : questionDataModels){
            PostAnswerQuestionModel postAnswerQuestionModel = null;
            if (questionDataModel == null){
                if(SurveyQuestionSingleton.getInstance().isEditTaskListOffline()){
                    //parse from table taskofline
                    final Gson gson = new Gson();
                    List<AnswerOfflineModel> answerOfflineModelList =
                            AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(),
                                    mPipingModel.getQuestionid());
                    if (answerOfflineModelList != null && answerOfflineModelList.size() > 0){
                        postAnswerQuestionModel = gson.fromJson(answerOfflineModelList.get(0).answer_data, PostAnswerModel.class).questions;
                    }
                }
            }else{
                // Same array-versus-object rule as in handlePiping: a leading '[' means a bare
                // list of answers.
                if (!TextUtils.isEmpty(questionDataModel.useranswer) && questionDataModel.useranswer.charAt(0) == '['){
                    postAnswerQuestionModel = new PostAnswerQuestionModel();
                    postAnswerQuestionModel.answers = new Gson().fromJson(questionDataModel.useranswer, new TypeToken<List<PostAnswerAnswerModel>>(){}.getType());
                }else{
                    postAnswerQuestionModel =  new Gson().fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
                }
            }

            if (postAnswerQuestionModel != null){
                postAnswerQuestionModels.add(postAnswerQuestionModel);
            }
        }
        return postAnswerQuestionModels;
    }

    /**
     * Keeps answerModel only when the source answer id equals its mapping id, and returns null
     * otherwise. The comment is the first answercontents entry of the source question, or else the
     * answer's saved other comment. For selected piping, when the mapping id equals either source
     * question's other-answer id, the comment is written to answerModel.comment before
     * getItemOptionModel builds the item. That write changes the shared answer model.
     */
    private ItemOptionModel filterItemModel(PostAnswerAnswerModel postAnswerAnswerModel, AnswerModel answerModel,
                                            PostAnswerQuestionModel pipingPostAnswerModel, boolean isSelected){
        if (postAnswerAnswerModel.answerid.equals(answerModel.getMappingId())){
            ItemOptionModel optionModel = new ItemOptionModel();
            String otherComment = getOtherComment(pipingPostAnswerModel);
            if (TextUtils.isEmpty(otherComment))
                otherComment = postAnswerAnswerModel.getSaveOtherComment();

            if (isSelected) {
                if (mPipingQuestionModel != null && !TextUtils.isEmpty(mPipingQuestionModel.getOtherAnswerId()) && mPipingQuestionModel.getOtherAnswerId().equals(answerModel.getMappingId())){
                    optionModel.othersComment = otherComment;
                    answerModel.comment = otherComment;
                }else if (mHPipingQuestionModel != null && !TextUtils.isEmpty(mHPipingQuestionModel.getOtherAnswerId()) && mHPipingQuestionModel.getOtherAnswerId().equals(answerModel.getMappingId())){
                    optionModel.othersComment = otherComment;
                    answerModel.comment = otherComment;
                }
            }
            return getItemOptionModel(answerModel);
        }
        return null;
    }

    /**
     * Matrix-source match: the source entry's hanswerid must equal this answer's mapping id, and
     * its answerid must equal the piping's hanswerid. For example, piping hanswerid "7" and a
     * source entry {answerid "7", hanswerid "12"} keep the answer mapped to "12".
     */
    private ItemOptionModel filterItemModelWithMatrix(PostAnswerAnswerModel postAnswerAnswerModel, AnswerModel answerModel,
                                                      PostAnswerQuestionModel pipingPostAnswerModel, boolean isSelected){

        if (!TextUtils.isEmpty(postAnswerAnswerModel.hanswerid) && postAnswerAnswerModel.hanswerid.equals(answerModel.getMappingId()) &&
                !TextUtils.isEmpty(postAnswerAnswerModel.answerid) && postAnswerAnswerModel.answerid.equals(mPipingModel.getHanswerid())){
            ItemOptionModel optionModel = new ItemOptionModel();
            String otherComment = getOtherComment(pipingPostAnswerModel);
            if (TextUtils.isEmpty(otherComment))
                otherComment = postAnswerAnswerModel.getSaveOtherComment();

            if (isSelected) {
                if (mPipingQuestionModel != null && !TextUtils.isEmpty(mPipingQuestionModel.getOtherAnswerId()) && mPipingQuestionModel.getOtherAnswerId().equals(answerModel.getMappingId())){
                    optionModel.othersComment = otherComment;
                    answerModel.comment = otherComment;
                }else if (mHPipingQuestionModel != null && !TextUtils.isEmpty(mHPipingQuestionModel.getOtherAnswerId()) && mHPipingQuestionModel.getOtherAnswerId().equals(answerModel.getMappingId())){
                    optionModel.othersComment = otherComment;
                    answerModel.comment = otherComment;
                }
            }
            return getItemOptionModel(answerModel);
        }
        return null;
    }

    /**
     * Like filterItemModelWithMatrix, but the source answerid is compared with the id passed in
     * (vhanswerid or hhanswerid). The saved other comment is set directly on the returned item
     * rather than on answerModel.
     */
    private ItemOptionModel filterItemModelWithMatrixToMatrix(PostAnswerAnswerModel postAnswerAnswerModel, AnswerModel answerModel, String piipinghanswerid){
        if (!TextUtils.isEmpty(postAnswerAnswerModel.hanswerid) && postAnswerAnswerModel.hanswerid.equals(answerModel.getMappingId()) &&
                !TextUtils.isEmpty(postAnswerAnswerModel.answerid) && postAnswerAnswerModel.answerid.equals(piipinghanswerid)){
            String otherComment = postAnswerAnswerModel.getSaveOtherComment();
            ItemOptionModel optionModel = getItemOptionModel(answerModel);
            optionModel.othersComment = otherComment;
            return optionModel;
        }
        return null;
    }

    /**
     * Plain answer-id match used for selected matrix piping with no answer-id keys. It sets the
     * source entry's saved other comment on the returned item.
     */
    private ItemOptionModel filterItemModelWithMatrixTemp(PostAnswerAnswerModel postAnswerAnswerModel, AnswerModel answerModel){
        if (!TextUtils.isEmpty(postAnswerAnswerModel.answerid) && postAnswerAnswerModel.answerid.equals(answerModel.getMappingId())){
            String otherComment = postAnswerAnswerModel.getSaveOtherComment();
            Log.e("Sang", "other: " + otherComment);
            ItemOptionModel optionModel = getItemOptionModel(answerModel);
            optionModel.othersComment = otherComment;
            return optionModel;
        }
        return null;
    }

    /**
     * Returns the first free-text content of the source question, or "" when there is none. An
     * empty result makes the callers fall back to the per-answer saved comment.
     */
    private String getOtherComment(PostAnswerQuestionModel pipingPostAnswerModel){
        List<String> answercontents = pipingPostAnswerModel.answercontents;
        if (answercontents != null && answercontents.size() > 0){
            return answercontents.get(0);
        }
        return "";
    }

    /**
     * Parses the task question JSON stored for the survey. Any exception, or a null parse result,
     * yields an empty list, so piping then finds no source question model and skips other-comment
     * copying.
     */
    private List<QuestionModel> getTaskSavedOnLocal(String surveyId){
        try {
            String questionData = AppHelper.dbHelper.getTaskListQuestionJson(surveyId);
            final TaskQuestionModel taskQuestionModel = ApiHelper.parseTaskOffline(questionData, null);
            if (taskQuestionModel != null) {
                return taskQuestionModel.arrQuestionModel;
            }
        }catch (Exception ex){
        }
        return new ArrayList<>();
    }

    @Override
    protected Gson getGSonBuilder() {
        return getGSonBuilder(new String[]{"unAnswer", "choiceContent", "content2",
                "content3", "numberD", "saveOtherComment", "unit_box"});
    }

    /**
     * Sends the answer as form fields: surveyid, questionid, and answers[0], answers[1], and so on
     * with each item's id in list order. urlContent is sent as answers[0] only when the list is
     * null. An empty list sends no answers key and ignores urlContent.
     */
    protected void sendRequestELearning(PostAnswerModel postAnswerModel, List<ItemOptionModel> listItemAnswer, String urlContent, boolean isEndSurvey){
        activity.showWaiting();

        Map<String, String> body = new HashMap<>();
        body.put("surveyid", DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid);
        body.put("questionid", mQuestionModel.questionid);
        if (listItemAnswer != null){
            for (int i = 0; i < listItemAnswer.size(); i++){
                body.put("answers" + "[" + i + "]", listItemAnswer.get(i).getId());
            }
        } else if (!TextUtils.isEmpty(urlContent)) {
            body.put("answers[0]", urlContent);
        }

        // Both callbacks return at once if isAddedActivity is false, before they touch the
        // activity.
        HttpRetrofitClientBase.getInstance().executePost("/RetailElearning/AnswerElearning", body, new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable e, String errorMessage) {
                if (!isAddedActivity()) return;

                activity.hideWaiting();
            }

            @Override
            public void onSuccess(JSONObject object, String message) {
                if (!isAddedActivity()) return;

                activity.hideWaiting();
                // Navigation runs on the UI thread. If the question model has been cleared in the
                // meantime, a generic error toast is shown instead.
                activity.runOnUiThread(() -> {
                    if (mQuestionModel != null) {
                        // Moves on using the question's index, the server response object and the
                        // end-of-survey flag. The last argument is null.
                        goNextQuestion(postAnswerModel, mQuestionModel.index, object, isEndSurvey, null);

                    } else {
                        Toast.makeText(AppHelper.getAppContext(), R.string.txt_having_error, Toast.LENGTH_SHORT).show();

                    }

                });
            }
        });
    }

    /**
     * Online matrix build with no piping: each answer goes to the horizontal or vertical list by
     * content type. Nothing is added when the question model is null, and the lists passed in are
     * appended to, not cleared.
     */
    protected void getListMatrixOnline(List<ItemOptionModel> listHOptionModel,
                                     List<ItemOptionModel> listVOptionModel){
        if (mQuestionModel != null) {
            for (int i = 0; i < mQuestionModel.getLstAnswer().size(); i++) {
                if ("h".equals(mQuestionModel.getLstAnswer().get(i).getContentType())){
                    listHOptionModel.add(getItemOptionModel(mQuestionModel.getLstAnswer().get(i)));
                }else if ("v".equals(mQuestionModel.getLstAnswer().get(i).getContentType())){
                    listVOptionModel.add(getItemOptionModel(mQuestionModel.getLstAnswer().get(i)));
                }
            }
        }
    }
}
