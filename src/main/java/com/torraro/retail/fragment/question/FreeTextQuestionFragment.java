/*
 * Shows one free-text survey question through a FreeTextQuestionView, restores any earlier answer
 * into it, checks the input when the user submits, and saves a draft when the user goes back.
 * initDataQuestion builds the view and fills it from the first source that has data, then attaches
 * it to mBoxQuestion. submitSaveResponse checks the input by inputtype and the photo rules, then
 * builds a PostAnswerQuestionModel wrapped in a PostAnswerModel and hands it to the inherited
 * getContradictionMessage. continueNextQuestion writes to the database and then posts the answer
 * online or moves on offline. saveData and isAnswerChanged use the same view fields and the same
 * stored answer row.
 */
package com.torraro.retail.fragment.question;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torraro.retail.R;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.FreeTextQuestionView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemActionChangeListener so the view can report each edit back through onItemChanged.
 */
public class FreeTextQuestionFragment extends BaseQuestionFragment implements ItemActionChangeListener {

    /**
     * Created only in initDataQuestion. submitSaveResponse, onActivityResult and isAnswerChanged
     * check it for null; in saveData a null value ends in an exception that its catch absorbs, so
     * nothing is saved.
     */
    private FreeTextQuestionView mFreeTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so mFreeTextView and the
        // inherited state survive the activity being recreated.
        setRetainInstance(true);
    }

    @Override
    protected void initDataQuestion() {
        String questionName = mQuestionModel.getName();

        mFreeTextView = new FreeTextQuestionView(activity, mQuestionModel.getQuestionId(), questionName, mQuestionModel.getQuestionImgs(), mQuestionModel, null, mQuestionModel.video_url);
        mFreeTextView.setUnit();

        mFreeTextView.setItemActionChangeListener(this);
        // restore a previously stored answer, if any
        QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
        // Restore sources are tried in this order: a stored answer in the local database, then
        // redo data when the task is online, then the offline task-list record when editing
        // offline, then the redo list held by DataSingletonHelper.
        if (questionDataModel != null) {
            // useranswer holds a JSON PostAnswerQuestionModel; if Gson yields null, nothing is
            // restored.
            PostAnswerQuestionModel answerFreeText = gson.fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
            if (answerFreeText != null) {
                showOldData(answerFreeText.content, null);

                // The second argument is true only when the task is not being done offline.
                mFreeTextView.setPostAnswerQuestionModel(answerFreeText, !isDoingTaskOffline());
            }
        } else {
            // Redo data attached to the question model is used only online; offline work goes to
            // the task-list branch instead.
            if (!isDoingTaskOffline() && mQuestionModel.dataRedoObject != null) {
                if (mQuestionModel.dataRedoObject.content != null && mQuestionModel.dataRedoObject.content.trim().length() > 0) {
                    showOldData(mQuestionModel.dataRedoObject.content, null);
                }
                mFreeTextView.setImages(mQuestionModel.dataRedoObject.images);
            } else {
                if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                    // Looks up the rows by the record id kept in SurveyQuestionSingleton and uses
                    // only the first row.
                    List<AnswerOfflineModel> answerOfflineModels = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), mQuestionModel.getQuestionId());
                    if (answerOfflineModels != null && answerOfflineModels.size() > 0) {
                        AnswerOfflineModel answerOfflineModel = answerOfflineModels.get(0);
                        // answer_data holds a whole serialized PostAnswerModel; its questions part
                        // supplies the text and the image paths, which are shown as local images.
                        PostAnswerModel postAnswerModel = gson.fromJson(answerOfflineModel.answer_data, PostAnswerModel.class);
                        Log.e("Alden", "postAnswerModel.questions.urlimage " + postAnswerModel.questions.urlimage);
                        Log.e("Alden", "answerOfflineModels.get(0).image " + answerOfflineModels.get(0).image);
                        showOldData(postAnswerModel.questions.content, postAnswerModel.questions.urlimage);
                    }

                } else {
                    // Only the first redo entry for this question id is used, for both its text
                    // and its images.
                    List<AnswerSaleOut> answerDatas = DataSingletonHelper.getInstance().getListAnswerDataRedo(mQuestionModel.getQuestionId());
                    if (answerDatas != null && !answerDatas.isEmpty()) {
                        if (answerDatas.get(0).content != null && answerDatas.get(0).content.trim().length() > 0) {
                            showOldData(answerDatas.get(0).content, null);
                        }
                        mFreeTextView.setImages(answerDatas.get(0).images);
                    }
                }
            }
        }

        // Tapping either text field opens its matching spinner instead of editing the text
        // directly.
        mFreeTextView.et1.setOnClickListener(view -> mFreeTextView.sp1.performClick());

        mFreeTextView.et2.setOnClickListener(view -> mFreeTextView.sp2.performClick());

        mBoxQuestion.addView(mFreeTextView.getView());
        // Called only after the view has been added to mBoxQuestion, so the redo data reflects the
        // restored state.
        saveRedoData();
    }

    /**
     * Writes the same content into both edtFreeText and etComment. Inputtype "9" also selects the
     * spinner entry and "0" also fills the boxes. setLocalImages runs even when content is empty,
     * and most callers pass null for it.
     */
    private void showOldData(String content, List<String> localImages) {
        if (!TextUtils.isEmpty(content)) {
            mFreeTextView.edtFreeText.setText(content);
            mFreeTextView.etComment.setText(content);
            if (mQuestionModel.inputtype.equals("9")) {
                mFreeTextView.setSpinner(content);
            } else if (mQuestionModel.inputtype.equals("0")) {
                mFreeTextView.setTextForBoxes(content);
            }
        }
        mFreeTextView.setLocalImages(localImages);
    }

    @Override
    protected void checkAndSubmitResponse(boolean isNext) {
        submitSaveResponse(isNext);
    }

    @Override
    public void goBackQuestion() {
        super.goBackQuestion();
        // The draft is saved after the base class has handled going back, so the answer on screen
        // is kept even though it was not submitted.
        saveData();
    }

    private void submitSaveResponse(boolean isNext) {
        if (mFreeTextView == null)
            return;
        // Only the value 1 turns into isSkiped "1" further down; both -1 and 0 become "0".
        int skip = -1;//0 la hoi, 1 la skip
        // The numeric range check runs only when the text is non-empty. Any exception during the
        // check is absorbed, and submission then continues.
        if (mQuestionModel.inputtype.equals("3") ||
                mQuestionModel.inputtype.equals("4") ||
                mQuestionModel.inputtype.equals("5")) {
            try {
                if (!TextUtils.isEmpty(mFreeTextView.edtFreeText.getText())) {
                    String matterValue = mFreeTextView.edtFreeText.getText().toString().trim();
                    if (!isValidAnswers(matterValue)) {
                        return;
                    }
                }
            } catch (Exception e) {
            }

        } else if (mQuestionModel.inputtype.equals("53")) {
            // For inputtype "53", both values of skip apply the same rule: empty text passes, and
            // non-empty text must pass AppUtils.isEmailValid or an alert is shown and submission
            // stops.
            if (mQuestionModel.skip.equals("1")) {
                if (!TextUtils.isEmpty(mFreeTextView.edtFreeText.getText()) && !AppUtils.isEmailValid(mFreeTextView.edtFreeText.getText().toString())) {
                    DialogUtils.showAlertDialogOneButton(activity, activity.getResources().getString(R.string.key_email_invalid), null, true);
                    return;
                }
            } else {
                if (!TextUtils.isEmpty(mFreeTextView.edtFreeText.getText()) && !AppUtils.isEmailValid(mFreeTextView.edtFreeText.getText().toString())) {
                    DialogUtils.showAlertDialogOneButton(activity, activity.getResources().getString(R.string.key_email_invalid), null, true);
                    return;
                }
            }
        }
        // The answer is treated as offline when the task is done offline or when an offline task
        // list is being edited.
        boolean isEditTaskListOffline = isDoingTaskOffline();
        if (!isEditTaskListOffline)
            isEditTaskListOffline = SurveyQuestionSingleton.getInstance().isEditTaskListOffline();
        List<String> answerLstPathPhotosServer = mFreeTextView.getAnswerLstPathPhotosServer();
        List<String> answerLstPathPhotosLocal = mFreeTextView.getAnswerLstPathPhotosLocal();
        // Offline, a photo in either the local list or the server list counts; online, only the
        // server list counts.
        boolean hasNoPhotos = false;
        if (isEditTaskListOffline) {
            boolean hasNoLocalPhotos = answerLstPathPhotosLocal.size() <= 0;
            boolean hasNoServerPhotos = answerLstPathPhotosServer.size() <= 0;
            hasNoPhotos = hasNoLocalPhotos && hasNoServerPhotos;
        } else {
            hasNoPhotos = answerLstPathPhotosServer.size() <= 0;
        }
        // An image-only question with no photo is blocked with a toast unless skip is "1", in
        // which case the answer is marked as skipped.
        if (mQuestionModel.imageonly && hasNoPhotos) {
            if (TextUtils.isEmpty(mQuestionModel.skip) || !mQuestionModel.skip.equals("1")) {
                Toast.makeText(activity, getResources().getString(R.string.key_text_free_text_self_survey), Toast.LENGTH_SHORT).show();
                return;
            }
            skip = 1;
        }
        if(!mQuestionModel.imageonly) {
            // The view decides the outcome for questions that are not image-only: 0 stops
            // submission, 1 marks the answer as skipped, and any other value marks it as answered.
            int validInner = mFreeTextView.checkValidValue();
            if (validInner == 0)
                return;
            else if (validInner == 1)
                skip = 1;
            else
                skip = 0;
        }
        // Submission stops when the view reports the photo upload limit as reached.
        if (mFreeTextView.checkLimitedUploadingPhoto(true))
            return;

        // isNext is stored on the field only once every check has passed.
        this.isNext = isNext;

        // When there is no text, the answer value is the literal "imageonly".
        if (mFreeTextView.getAnswerFreeText().length() > 0)
            mQuestionModel.setAnswerValues(mFreeTextView.getAnswerFreeText());
        else
            mQuestionModel.setAnswerValues("imageonly");
        // The chosen photo list is joined with the ";|;" separator: local paths offline, server
        // paths online.
        mQuestionModel.urlimage = StringHelper.convertListToString(isEditTaskListOffline ? answerLstPathPhotosLocal : answerLstPathPhotosServer, ";|;");
        String content = "";

        // A dropdown question sends the name of the selected category. Otherwise a visible
        // etComment wins; in every remaining case the text comes from getAnswerFreeText.
        if (mQuestionModel.inputtype.equals("9")) { //dropdown list
            content = mQuestionModel.categories.get(mFreeTextView.selectedPosition).name;
        } else if (mFreeTextView.etComment.getVisibility() == View.VISIBLE) {
            content = mFreeTextView.etComment.getText().toString();
        } else if (mQuestionModel.inputtype.equals("0")) {
            content = mFreeTextView.getAnswerFreeText();
        } else {
            content = mFreeTextView.getAnswerFreeText();
        }

        // Only a dropdown question that is also image-only sends the selected id from selectId;
        // every other question sends its own categoryid.
        PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel(
                getPubDate(),
                mQuestionModel.inputtype,
                "" + mQuestionModel.imageonly,
                mQuestionModel.inputtype.equals("9") && mQuestionModel.isImageonly() ? mFreeTextView.selectId.get(mFreeTextView.selectedPosition) : mQuestionModel.categoryid,
                mQuestionModel.typeFilter,
                mQuestionModel.getQuestionId(),
                "" + mQuestionModel.endQuestion,
                content,
                isEditTaskListOffline ? answerLstPathPhotosLocal : answerLstPathPhotosServer, mQuestionModel.getType());

        // Guarantees a list exists before the locally saved task photos are appended to it.
        if (postAnswerQuestionModel.urlimage == null)
            postAnswerQuestionModel.urlimage = new ArrayList<String>();

        if (!mFreeTextView.getLstPathSaveTaskPhotosLocal().isEmpty()) {
            postAnswerQuestionModel.urlimage.addAll(mFreeTextView.getLstPathSaveTaskPhotosLocal());
        }

        Log.e("Alden", "postAnswerQuestionModel.urlimage submitSaveResponse: "+postAnswerQuestionModel.urlimage);
        // When offline, only the server entries that AppUtils.isURL accepts are copied into
        // urlOnlineImages.
        if (isEditTaskListOffline && !answerLstPathPhotosServer.isEmpty()) {
            if (postAnswerQuestionModel.urlOnlineImages == null)
                postAnswerQuestionModel.urlOnlineImages = new ArrayList<String>();
            for (String pathOnlineImage: answerLstPathPhotosServer) {
                if(AppUtils.isURL(pathOnlineImage)) {
                    postAnswerQuestionModel.urlOnlineImages.add(pathOnlineImage);
                }
            }
        }

        if (skip == 1)
            postAnswerQuestionModel.isSkiped = "1";
        else
            postAnswerQuestionModel.isSkiped = "0";
        // Without a current task model no PostAnswerModel is built, and submission ends without
        // any message.
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null) {
            PostAnswerModel postAnswerModel = new PostAnswerModel(
                    mQuestionModel.lastquestion,
                    getSp().getString("userid", ""),
                    "" + mQuestionModel.totalquestion,
                    !TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter) ? DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter : "",
                    postAnswerQuestionModel,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null
                            ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[0],
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                    AppHelper.sp.getString("curStoreLocationId", "0"),
                    DataSingletonHelper.getInstance().recordId,
                    DataSingletonHelper.getInstance().rd_id);

            getContradictionMessage(mQuestionModel, postAnswerModel);
        }
    }

    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isNext) {
        //xu ly luu database truoc

        saveToDatabase(postAnswerModel);

        postAnswerModel.questions.content = StringHelper.removeAllComma(postAnswerModel.questions.content);

        // Online, only the entries accepted by AppUtils.isURL are kept. If none are accepted, the
        // original list is posted unchanged; for example, a list of only local paths is sent
        // as-is.
        if (!isDoingTaskOffline()) {
            List<String> urlImages = new ArrayList<>();
            for(String urlimage : postAnswerModel.questions.urlimage){
                if(AppUtils.isURL(urlimage))
                    urlImages.add(urlimage);
            }
            if(!urlImages.isEmpty())
                postAnswerModel.questions.urlimage = urlImages;

            postAnswerQuestion(postAnswerModel);
        } else {
            // Offline, the next question is chosen from the question's index and nextquestion, and
            // only while the fragment still has an activity.
            if (activity != null)
                goNextQuestion(postAnswerModel, mQuestionModel.index, null, isEndSurvey(), mQuestionModel.nextquestion);
        }
    }

    private boolean isValidAnswers(String matterValue) {
        // Everything except digits, the decimal point and the minus sign is stripped. If the
        // result does not parse, Double.valueOf throws, the catch below absorbs it, and the answer
        // is accepted.
        matterValue = matterValue.replaceAll("[^\\d.\\-]", "");
        // Each bound is parsed as an integer, and 0 means no bound. A blank value, an unparseable
        // value such as "12.5", or any value of 0 or below is therefore treated as no bound at
        // all.
        int mMax = 0;
        int mMin = 0;
        if (mQuestionModel.value_max != null && mQuestionModel.value_max.trim().length() > 0) {
            try {
                mMax = Integer.valueOf(mQuestionModel.value_max.trim());
            } catch (Exception e) {
                mMax = 0;
            }
        }
        if (mQuestionModel.value_min != null && mQuestionModel.value_min.trim().length() > 0) {
            try {
                mMin = Integer.valueOf(mQuestionModel.value_min.trim());
            } catch (Exception e) {
                mMin = 0;
            }
        }
        try {
            // Example with value_min "5" and value_max "10": the input "abc7" becomes "7" and
            // passes, while "12" shows the between-range toast and returns false.
            if (mMax > 0 && mMin > 0) {
                if (Double.valueOf(matterValue) > mMax || Double.valueOf(matterValue) < mMin) {
                    Toast.makeText(activity, String.format(activity.getResources().getString(R.string.key_msg_between_number), mMin, mMax), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (mMax > 0) {
                if (Double.valueOf(matterValue) > mMax) {
                    Toast.makeText(activity, String.format(activity.getResources().getString(R.string.key_msg_less_number), mMax), Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else if (mMin > 0) {
                if (Double.valueOf(matterValue) < mMin) {
                    Toast.makeText(activity, String.format(activity.getResources().getString(R.string.key_msg_greater_number), mMin), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode and data are passed on to the view; resultCode is not used.
        if (mFreeTextView != null) {
            mFreeTextView.activityResult(requestCode, data);
        }
    }

    @Override
    public void saveData() {
        // Saves a draft without any of the checks done on submit. Any exception, including one
        // from a missing view or task model, is absorbed, and nothing is saved.
        try {
            List<String> answerLstPathPhotosServer = mFreeTextView.getAnswerLstPathPhotosServer();
            List<String> answerLstPathPhotosLocal = mFreeTextView.getAnswerLstPathPhotosLocal();

            boolean isEditTaskListOffline = isDoingTaskOffline();
            if (!isEditTaskListOffline)
                isEditTaskListOffline = SurveyQuestionSingleton.getInstance().isEditTaskListOffline();
            if (mFreeTextView.getAnswerFreeText().length() > 0)
                mQuestionModel.setAnswerValues(mFreeTextView.getAnswerFreeText());
            else
                mQuestionModel.setAnswerValues("imageonly");
            mQuestionModel.urlimage = StringHelper.convertListToString(isEditTaskListOffline ? answerLstPathPhotosLocal : answerLstPathPhotosServer, ";|;");
            String value = "";
            // Unlike submit, the last fallback here reads edtFreeText directly instead of
            // getAnswerFreeText, and empty fields leave value as "".
            if (mQuestionModel.inputtype.equals("9")) { //dropdown list
                value = mQuestionModel.categories.get(mFreeTextView.selectedPosition).name;
            } else if (mFreeTextView.etComment.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(mFreeTextView.etComment.getText())) {
                    value = mFreeTextView.etComment.getText().toString();
                }
            } else if (!TextUtils.isEmpty(mFreeTextView.edtFreeText.getText())) {
                value = mFreeTextView.edtFreeText.getText().toString();
            }
            // A non-image-only question that has no text and no photos returns here without
            // writing to the database. Every other combination is saved as a draft.
            if (TextUtils.isEmpty(value) && !mQuestionModel.isImageonly()
                    && answerLstPathPhotosServer.size() == 0 && answerLstPathPhotosLocal.size() == 0) {
                return;
            }

            PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel(
                    getPubDate(),
                    mQuestionModel.inputtype,
                    "" + mQuestionModel.imageonly,
                    mQuestionModel.inputtype.equals("9") && mQuestionModel.isImageonly() ? mFreeTextView.selectId.get(mFreeTextView.selectedPosition) : mQuestionModel.categoryid,
                    mQuestionModel.typeFilter,
                    mQuestionModel.getQuestionId(),
                    "" + mQuestionModel.endQuestion,
                    value,
                    isEditTaskListOffline ? answerLstPathPhotosLocal : answerLstPathPhotosServer, mQuestionModel.getType());

            if (postAnswerQuestionModel.urlimage == null)
                postAnswerQuestionModel.urlimage = new ArrayList<String>();

            if (!mFreeTextView.getLstPathSaveTaskPhotosLocal().isEmpty()) {
                postAnswerQuestionModel.urlimage.addAll(mFreeTextView.getLstPathSaveTaskPhotosLocal());
            }

            Log.e("Alden", "postAnswerQuestionModel.urlimage saveData: "+postAnswerQuestionModel.urlimage);
            if (isEditTaskListOffline && !answerLstPathPhotosServer.isEmpty()) {
                if (postAnswerQuestionModel.urlOnlineImages == null)
                    postAnswerQuestionModel.urlOnlineImages = new ArrayList<String>();
                for (String pathOnlineImage: answerLstPathPhotosServer) {
                    if(AppUtils.isURL(pathOnlineImage)) {
                        postAnswerQuestionModel.urlOnlineImages.add(pathOnlineImage);
                    }
                }
            }


            // Unlike submit, the current task model is not checked for null; if it is missing, the
            // resulting exception ends in the catch below. getSp is checked here and gives an
            // empty user id.
            PostAnswerModel postAnswerModel = new PostAnswerModel(
                    mQuestionModel.lastquestion,
                    getSp() == null ? "" : getSp().getString("userid", ""),
                    "" + mQuestionModel.totalquestion,
                    !TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter) ? DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter : "",
                    postAnswerQuestionModel,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null
                            ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[0],
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,
                    AppHelper.sp.getString("curStoreLocationId", "0"),
                    DataSingletonHelper.getInstance().recordId,
                    DataSingletonHelper.getInstance().rd_id);
            saveToDatabase(postAnswerModel);
        } catch (Exception e) {

        }
    }



    /**
     * Compares the text on screen with the answer stored in the database. When no row is stored,
     * or its JSON yields nothing, the answer counts as unchanged.
     */
    @Override
    public boolean isAnswerChanged() {
        if (mFreeTextView == null || mQuestionModel == null) {
            return false;
        }
        QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
        if (questionDataModel != null) {
            Gson gson = new Gson();
            PostAnswerQuestionModel answerFreeText = gson.fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
            if (answerFreeText == null) {
                return false;
            }
            // The condition reads as (content present and (inputtype "8" with comment text
            // present)) or edit text present. Inputtype "8" compares etComment and every other
            // type compares edtFreeText; for example, a stored "abc" against an on-screen "abcd"
            // returns true.
            if (answerFreeText.content != null && (mFreeTextView.etComment.getText() != null && mQuestionModel.inputtype.equals("8") || mFreeTextView.edtFreeText.getText() != null)) {
                return !(mQuestionModel.inputtype.equals("8") ? mFreeTextView.etComment.getText().toString() : mFreeTextView.edtFreeText.getText().toString()).equals(answerFreeText.content);
            } else {
                // Reached when the stored content is null or both field texts are null; the answer
                // counts as changed if any one of the three values is non-null.
                return answerFreeText.content != null || mFreeTextView.etComment.getText() != null || mFreeTextView.edtFreeText.getText() != null;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onItemChanged() {
        // Called by the view through the listener; it sets the inherited flag before answerChange
        // runs.
        isChanged = true;
        answerChange();
    }
}
