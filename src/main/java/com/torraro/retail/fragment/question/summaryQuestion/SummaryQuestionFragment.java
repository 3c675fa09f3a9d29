/*
 * Shows the survey's summary step and passes it on as an answer. onCreateView binds the views, and
 * initView then reads the QuestionModel argument to fill the progress text and bar, the order list
 * adapter and four collection amounts. On Next, checkAndSubmitResponse builds a PostAnswerModel
 * from the question, the stored user and store ids, and the current task held by
 * DataSingletonHelper, and hands it to the base class's getContradictionMessage. The
 * continueNextQuestion override stores that answer locally as JSON and then either posts it or
 * moves to the next question offline. The static questionModel and the base field mQuestionModel
 * hold the same question and are shared by these steps.
 */
package com.torraro.retail.fragment.question.summaryQuestion;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.adapters.RVAdapterShowSummaryQuestion;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

public class SummaryQuestionFragment extends BaseQuestionFragment {
    /**
     * Static, so every instance shares it and each initView overwrites it; saveData and
     * checkAndSubmitResponse read whatever was stored last.
     */
    public static QuestionModel questionModel;
    /**
     * This and the view fields below are filled by SummaryQuestionFragment_ViewBinding when
     * ButterKnife.bind runs.
     */
    TextView et_cash;
    TextView et_voucher;
    TextView et_total;
    TextView et_gap;
    RecyclerView rv_order;
    TextView tvNumOfQuestions;
    ProgressBar pb_index_indicator;
    RecyclerView rv_indicator;

    ArrayList<AnswerOfflineModel> answerOfflineModels;
    RVAdapterShowSummaryQuestion rvAdapterShowSummaryQuestion;

    int numOfPages;
    private View rootView;
    /**
     * Created once per fragment instance, so every pubdate built below is the date when the
     * fragment was created, not the date when Next is pressed.
     */
    public Calendar calendar = Calendar.getInstance();
    private LinearLayoutManager llm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_show_summary_question, container, false);
        // Binding must come before initView, which writes into the bound views.
        ButterKnife.bind(this, rootView);
        initView();
        saveRedoData();
        return rootView;
    }

    private void initView() {
        try {
            // A missing arguments bundle or a value that is not a QuestionModel throws here and
            // ends in the toast below.
            questionModel = (QuestionModel) getArguments().getSerializable("question");
            mQuestionModel = questionModel;
            if (questionModel != null) {
                // For example, index 3 with totalquestion 10 shows "3 / 10" and sets the bar to 3
                // out of 10.
                int index = questionModel.index;
                int totalquestion = questionModel.totalquestion;
                tvNumOfQuestions.setText(index + " / " + totalquestion);
                pb_index_indicator.setMax(totalquestion);
                pb_index_indicator.setProgress(index);

                // The activity field comes from the base class; its base context builds the
                // vertical list layout.
                llm = new LinearLayoutManager(activity.getBaseContext());
                rvAdapterShowSummaryQuestion = new RVAdapterShowSummaryQuestion(activity);

                rv_order.setLayoutManager(llm);
                rv_order.setAdapter(rvAdapterShowSummaryQuestion);

                // Each level is null-checked separately, so any missing part leaves that view with
                // the text it already has.
                if (questionModel.summary != null) {
                    if (questionModel.summary.order != null) {
                        rvAdapterShowSummaryQuestion.setOrderSummaries(questionModel.summary.order);
                    }
                    if (questionModel.summary.collection != null) {
                        if (questionModel.summary.collection.cash != null) {
                            if (questionModel.summary.collection.cash.amt != null) {
                                et_cash.setText(questionModel.summary.collection.cash.amt);
                            }
                        }
                        if (questionModel.summary.collection.voucher != null) {
                            if (questionModel.summary.collection.voucher.amt != null) {
                                et_voucher.setText(questionModel.summary.collection.voucher.amt);
                            }
                        }

                        if (questionModel.summary.collection.total != null) {
                            if (questionModel.summary.collection.total.amt != null) {
                                et_total.setText(questionModel.summary.collection.total.amt);
                            }
                        }
                        if (questionModel.summary.collection.gap != null) {
                            if (questionModel.summary.collection.gap.amt != null) {
                                et_gap.setText(questionModel.summary.collection.gap.amt);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while filling the screen shows a short error toast instead of crashing.
            Toast.makeText(AppHelper.getAppContext(), R.string.txt_having_error, Toast.LENGTH_SHORT).show();
        }
        // Runs outside the try, so it also runs when reading the argument failed.
        setQuestionIndicatorData(mQuestionModel, rv_indicator);
    }

    /**
     * Saves before navigating back so the saved state reflects this screen.
     */
    public void onBackClick() {
        saveData();
        activity.goBackQuestion();
    } // onClick Back

    @Override
    public void saveData() {
        try {
            ArrayList<PostAnswerAnswerModel> answers = new ArrayList<>();
            if (answers.size() > 0) {
                // pubdate as dd/MM/yyyy
                PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel("" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "/" + (calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1)) + "/" + calendar.get(Calendar.YEAR), questionModel.inputtype, "" + questionModel.imageonly, questionModel.categoryid, questionModel.typeFilter, questionModel.getQuestionId(), questionModel.endQuestion + "", answers, questionModel.getType());
                //Summary model
                postAnswerQuestionModel.summary = questionModel.summary;
                // A null questionAnswered becomes an empty array, and a missing store location id
                // defaults to "0".
                PostAnswerModel postAnswerModel = new PostAnswerModel(questionModel.lastquestion, AppHelper.sp.getString("userid", ""), "" + questionModel.totalquestion, DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter, postAnswerQuestionModel, DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid, DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid, DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[]{},
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                        DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,

                        AppHelper.sp.getString("curStoreLocationId", "0"),
                        DataSingletonHelper.getInstance().recordId,
                        DataSingletonHelper.getInstance().rd_id);
                QuestionDataModel questionDataModel = new QuestionDataModel();
                questionDataModel.pubdate = "" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "/" + (calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1)) + "/" + calendar.get(Calendar.YEAR);
                questionDataModel.pubdate = postAnswerModel.questions.pubdate;
                questionDataModel.surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
                questionDataModel.panelistid = AppHelper.sp.getString("userid", "");
                questionDataModel.questionid = questionModel.getQuestionId();
                // The answers list is serialized to JSON with Gson and stored as the user answer.
                questionDataModel.useranswer = new Gson().toJson(postAnswerModel.questions.answers);
                AppHelper.dbHelper.createQuestionRecord(questionDataModel);
                AppHelper.hideKeyboard(getActivity());

            }

        } catch (Exception e) {
        }
    }

    /**
     * Hides the keyboard before checking so it does not stay open over the next screen.
     */
    public void onNextClick() {
        AppHelper.hideKeyboard(getActivity());
        checkAndSubmitResponse(true);
    } // onClick Next

    @Override
    protected void checkAndSubmitResponse(boolean isNextQuestion) {
        //user answer
        PostAnswerQuestionModel postAnswerQuestionModel;
        // Day and month are zero-padded, and Calendar.MONTH counts from 0, so month index 2
        // becomes "03" and day 5 becomes "05". The answers argument is null because the data
        // travels in the summary field.
        postAnswerQuestionModel = new PostAnswerQuestionModel("" + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "/" + (calendar.get(Calendar.MONTH) + 1 < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1)) + "/" + calendar.get(Calendar.YEAR), questionModel.inputtype, "" + questionModel.imageonly, questionModel.categoryid, questionModel.typeFilter, questionModel.getQuestionId(), questionModel.endQuestion + "", null, questionModel.getType());
        //Summary model
        postAnswerQuestionModel.summary = questionModel.summary;
        // Takes the same fields as saveData, with the same fallbacks for questionAnswered and the
        // store id.
        PostAnswerModel postAnswerModel = new PostAnswerModel(questionModel.lastquestion, AppHelper.sp.getString("userid", ""), "" + questionModel.totalquestion, DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter, postAnswerQuestionModel, DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid, DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid, DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[]{},
                DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct,
                DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid,

                AppHelper.sp.getString("curStoreLocationId", "0"),
                DataSingletonHelper.getInstance().recordId,
                DataSingletonHelper.getInstance().rd_id
        );
        // Hands the built answer to the base class check and does nothing further here.
        getContradictionMessage(mQuestionModel, postAnswerModel);

    } // Check and Submit

    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isNextQuestion) {
            // Reads every field from postAnswerModel rather than from questionModel, so the stored
            // record matches exactly what is posted.
            QuestionDataModel questionDataModel = new QuestionDataModel();
            questionDataModel.pubdate = postAnswerModel.questions.pubdate;
            questionDataModel.surveyid = postAnswerModel.surveyid;
            questionDataModel.panelistid = postAnswerModel.panelistid;
            questionDataModel.questionid = postAnswerModel.questions.questionid;
            questionDataModel.useranswer = new Gson().toJson(postAnswerModel.questions.answers);

            AppHelper.dbHelper.createQuestionRecord(questionDataModel);

            // When online, the answer is posted. When offline, the fragment moves on directly,
            // using the current index, the AppUtils.isEndSurvey result and the question's
            // nextquestion.
            if (!isDoingTaskOffline()) {
                postAnswerQuestion(postAnswerModel);
            } else {
                goNextQuestion(postAnswerModel, questionModel.index, null,
                        AppUtils.isEndSurvey(questionModel), questionModel.nextquestion);
            }
    }


    @Override
    protected void initDataQuestion() {

    }


    /**
     * Always false: this screen has no editable answer to report as changed.
     */
    @Override
    public boolean isAnswerChanged() {
        return false;
    }
}
