/*
 * Runs a barcode/QR-code survey question. On setup it builds the question view, restores any
 * answer saved earlier in the local database and shows it, and opens the scanner when none exists.
 * A scan result arrives in onActivityResult and becomes answerCode, the single piece of state that
 * every submit and save path reads. checkAndSubmitResponse checks and packages the answer and
 * hands it to getContradictionMessage. continueNextQuestion stores it locally, then either posts
 * it or moves on offline. saveData runs the same check but only stores locally.
 */
package com.torraro.retail.fragment.question.barcode;

import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.widget.Toast;

import com.torraro.retail.R;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.view.BaseQuestionView;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Scan results come back through onActivityResult, so setQRCode requires initDataQuestion to have
 * created baseQuestionView first.
 */
public class BarcodeQRCodeQuestionFragment extends BaseQuestionFragment {

  private BaseQuestionView baseQuestionView;

  /**
   * Stays null until a saved answer is restored or a scan returns content. A cancelled scan leaves
   * it unchanged.
   */
  private String answerCode;

  @Override
  protected void initDataQuestion() {
    mQuestionModel.description_flg = "1";

    baseQuestionView =
        new BaseQuestionView(getActivity(), R.layout.fragment_barcode_qrcode, "", mQuestionModel.getName(), mQuestionModel.getQuestionImgs(), "",
            mQuestionModel.getVideoId(), mQuestionModel);

    mBoxQuestion.addView(baseQuestionView.getView());

    // The saved record is looked up by survey id and question id. Its useranswer is the JSON that
    // saveToDb writes from PostAnswerQuestionModel, so the content field round-trips back into
    // answerCode.
    QuestionDataModel dataModel =
        AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
    if (dataModel != null) {
      // Gson returns null for a null JSON string, which the following null check handles.
      PostAnswerQuestionModel postAnswerQuestionModel = new Gson().fromJson(dataModel.useranswer, PostAnswerQuestionModel.class);
      if (postAnswerQuestionModel != null) {
        answerCode = postAnswerQuestionModel.content;
      }
    }

    if (baseQuestionView.getContainView() != null) {
      AppCompatTextView tvStartScan = baseQuestionView.getContainView().findViewById(R.id.tv_start_scan);
      if (tvStartScan != null) {
        tvStartScan.setOnClickListener(view -> startScan());
      }
      AppCompatTextView tvBarcode = baseQuestionView.getContainView().findViewById(R.id.tv_barcode);
      // The label shows a restored code only when it is non-empty, so the layout's default text
      // stays otherwise.
      if (tvBarcode != null && !TextUtils.isEmpty(answerCode)) {
        tvBarcode.setText(answerCode);
      }
    }
    // The scanner opens automatically only when there is no answer yet. For example, a first visit
    // opens it, but returning to a question whose code is stored does not.
    if (TextUtils.isEmpty(answerCode)) {
      startScan();
    }
    saveRedoData();
  }

  @Override
  public boolean isAnswerChanged() {
    // Answer changes are not tracked for this question type
    return false;
  }

  @Override
  protected void checkAndSubmitResponse(boolean isFinishContinue) {
    // Blocks submission when nothing was scanned and the question cannot be skipped (skip empty or
    // not "1").
    if (TextUtils.isEmpty(answerCode) && (TextUtils.isEmpty(mQuestionModel.skip) || !mQuestionModel.skip.equals("1"))) {
      Toast.makeText(activity, getResources().getString(R.string.key_text_free_text_self_survey), Toast.LENGTH_SHORT).show();
      return;
    }

    // The content is answerCode. This can still be null here when skip is "1".
    PostAnswerQuestionModel postAnswerQuestionModel =
        new PostAnswerQuestionModel(getPubDate(), mQuestionModel.inputtype, mQuestionModel.imageonly + "", mQuestionModel.categoryid,
            mQuestionModel.typeFilter, mQuestionModel.getQuestionId(), mQuestionModel.endQuestion + "", answerCode, null, mQuestionModel.getType());
    postAnswerQuestionModel.isSkiped = mQuestionModel.skip;
    // The user id defaults to "" when absent from preferences. A null questionAnswered is sent as
    // an empty array.
    PostAnswerModel postAnswerModel = new PostAnswerModel(mQuestionModel.lastquestion, this
        .getSp().getString(
                "userid", ""),
        mQuestionModel.totalquestion + "", DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
        postAnswerQuestionModel, DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
        DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
        DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[] {},
        DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid, DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
        DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid, DataSingletonHelper.getInstance().rd_id);

    // Nothing is saved or posted at this point. The model is only passed on to
    // getContradictionMessage.
    getContradictionMessage(mQuestionModel, postAnswerModel);
  }

  @Override
  protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isProcess) {
    // The record is serialized before the content goes through removeAllComma. The local copy
    // keeps the raw scanned text, while the posted model carries the processed text.
    saveToDb(postAnswerModel);

    postAnswerModel.questions.content = StringHelper.removeAllComma(postAnswerModel.questions.content);
    // When offline, the fragment advances to the next question without posting, and only while
    // still attached to an activity.
    if (!isDoingTaskOffline()) {
      postAnswerQuestion(postAnswerModel);
    } else if (activity != null) {
      goNextQuestion(postAnswerModel, mQuestionModel.index, null, isEndSurvey(), mQuestionModel.nextquestion);
    }
  }

  private void saveToDb(PostAnswerModel postAnswerModel) {
    QuestionDataModel dataModel = new QuestionDataModel();
    dataModel.pubdate = getPubDate() + "";
    dataModel.pubdate = postAnswerModel.questions.pubdate;
    dataModel.surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
    dataModel.panelistid = AppHelper.sp.getString("userid", "");
    dataModel.questionid = mQuestionModel.getQuestionId();
    // All of questions is stored as JSON, which initDataQuestion parses back later.
    dataModel.useranswer = new Gson().toJson(postAnswerModel.questions);
    AppHelper.dbHelper.createQuestionRecord(dataModel);
  }

  @Override
  public void saveData() {
    // This applies the same skip rule as checkAndSubmitResponse, but it only writes the local
    // record, with no contradiction check, posting or navigation.
    if (TextUtils.isEmpty(answerCode) && (TextUtils.isEmpty(mQuestionModel.skip) || !mQuestionModel.skip.equals("1"))) {
      Toast.makeText(activity, getResources().getString(R.string.key_text_free_text_self_survey), Toast.LENGTH_SHORT).show();
      return;
    }

    PostAnswerQuestionModel postAnswerQuestionModel =
        new PostAnswerQuestionModel(getPubDate(), mQuestionModel.inputtype, mQuestionModel.imageonly + "", mQuestionModel.categoryid,
            mQuestionModel.typeFilter, mQuestionModel.getQuestionId(), mQuestionModel.endQuestion + "", answerCode, null, mQuestionModel.getType());
    postAnswerQuestionModel.isSkiped = mQuestionModel.skip;
    PostAnswerModel postAnswerModel = new PostAnswerModel(mQuestionModel.lastquestion, this
        .getSp().getString(
                "userid", ""),
        mQuestionModel.totalquestion + "", DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter,
        postAnswerQuestionModel, DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid,
        DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid,
        DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[] {},
        DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid, DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
        DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid, DataSingletonHelper.getInstance().rd_id);

    saveToDb(postAnswerModel);
  }

  @SuppressWarnings("unused")
  private void displayToast(String message) {
    if (getActivity() != null && message != null) {
      Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
      toast.show();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    // parseActivityResult returns null for results that did not come from the scanner, so other
    // activity results are ignored.
    IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
    //check we have a valid result
    if (scanningResult != null) {
      //get content from Intent Result
      String scanContent;
      // Null contents means the scan was cancelled. The message appears in tv_barcode, but
      // answerCode keeps its previous value, so an earlier code would still be submitted.
      if (scanningResult.getContents() == null) {
        scanContent = "Cancelled. Please scan again!";
      } else {
        scanContent = scanningResult.getContents() + "";
        answerCode = scanContent;
      }

      setQRCode(scanContent);
    }
  }

  private void setQRCode(String content) {
    // Empty content is skipped, so the label keeps whatever it showed before.
    if (baseQuestionView.getContainView() != null && !TextUtils.isEmpty(content)) {
      AppCompatTextView tvBarcode = baseQuestionView.getContainView().findViewById(R.id.tv_barcode);
      if (tvBarcode != null) {
        tvBarcode.setText(content);
      }
    }
  }

  private void startScan() {
    // forSupportFragment makes the scan result come back to this fragment's onActivityResult and
    // not to the host activity's.
    IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(this);
    // The scan runs in ToolbarCaptureActivity with the beep turned off and the key_start_scan
    // prompt shown.
    intentIntegrator.setCaptureActivity(ToolbarCaptureActivity.class)
        .setBeepEnabled(false)
        .setPrompt(getString(R.string.key_start_scan))
        .initiateScan();
  }
}
