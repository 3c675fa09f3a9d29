/*
 * Runs one multiple-choice survey question: it builds a MultiChoiceQuestionChangeImprove view from
 * the question's options, checks the chosen options on submit, and sends the result onward. On
 * submit, checkAndSubmitResponse enforces the maxanswer count, skip and required-comment rules. It
 * then builds a PostAnswerModel from the question and from the task context held in
 * DataSingletonHelper, and passes it to getContradictionMessage. continueNextQuestion writes the
 * answer as JSON through AppHelper.dbHelper, then moves on, sends it to e-learning, or posts it
 * online. saveData stores the current selection without checks when going back, and
 * isAnswerChanged compares the view against that stored record. The isEndSurvey field is set
 * during submission and read in continueNextQuestion, so a submit must come before it.
 */
package com.torraro.retail.fragment.question;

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
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.MultiChoiceQuestionChangeImprove;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MultiChoiceQuestionFragment extends BaseChoiceQuestionFragment implements ItemActionChangeListener {
    /**
     * Created in initDataQuestion; saveData, submitSaveResponse and continueNextQuestion all read
     * it without a null check, so they assume that setup has already run.
     */
    private MultiChoiceQuestionChangeImprove multiChoiceQuestionChangeView;
    /**
     * Stays false until submitSaveResponse works it out from the chosen answers;
     * continueNextQuestion and the isEndSurvey() override both return this stored value.
     */
    private boolean isEndSurvey;

    @Override
    protected boolean isEndSurvey() {
        return isEndSurvey;
    }

    @Override
    public void saveData() {
        try {
            List<ItemOptionModel> lstAnswer = multiChoiceQuestionChangeView.getAnswer();
            // An empty selection returns before any database write, so a record stored earlier for
            // this question is left as it was.
            if (lstAnswer.size() <= 0 || mQuestionModel == null) {
                return;
            }
            List<PostAnswerAnswerModel> answers = new ArrayList<>();

            for (int i = 0; i < lstAnswer.size(); i++) {
                ItemOptionModel chosenAnswer = lstAnswer.get(i);
                PostAnswerAnswerModel postAnswer = new PostAnswerAnswerModel(chosenAnswer.getId());
                // getAnswerContent is looked up by position i, which assumes it uses the same
                // order as the list returned by getAnswer.
                postAnswer.setChoiceContent(multiChoiceQuestionChangeView.getAnswerContent(i));
                postAnswer.setSaveOtherComment(multiChoiceQuestionChangeView.saveOtherComment(chosenAnswer.getId()));
                answers.add(postAnswer);
            }

            // Options that were not chosen are also recorded with their saved other-comment, so
            // text typed next to an unselected option is kept in the local record.
            List<PostAnswerAnswerModel> unAnswers = new ArrayList<>();
            for (int i = 0; i < multiChoiceQuestionChangeView.getNoAnswer().size(); i++) {
                ItemOptionModel chosenAnswer = multiChoiceQuestionChangeView.getNoAnswer().get(i);
                PostAnswerAnswerModel postAnswer = new PostAnswerAnswerModel(chosenAnswer.getId());
                postAnswer.setSaveOtherComment(multiChoiceQuestionChangeView.saveOtherComment(chosenAnswer.getId()));
                unAnswers.add(postAnswer);
            }

            // Builds a dd/MM/yyyy date by hand: a day below 10 gets a leading zero, and because
            // Calendar.MONTH counts from zero, index 1 becomes "02" and index 11 becomes "12".
            PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel("" + ((calendar.get(Calendar.DATE) < 10) ? ("0" + calendar.get(Calendar.DATE)) : calendar.get(Calendar.DATE)) + "/"
                    + ((calendar.get(Calendar.MONTH) < 9) ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : (calendar.get(Calendar.MONTH) + 1)) + "/" + calendar.get(Calendar.YEAR)
                    , mQuestionModel.inputtype
                    , "" + mQuestionModel.imageonly, mQuestionModel.categoryid, mQuestionModel.typeFilter
                    , mQuestionModel.getQuestionId(), "" + mQuestionModel.endQuestion
                    , answers,mQuestionModel.getType()
                    ,multiChoiceQuestionChangeView.getOtherComment());
            postAnswerQuestionModel.setUnAnswer(unAnswers);
            // This model is built here only so its questions part can be stored below; a null
            // questionAnswered is replaced with an empty array.
            PostAnswerModel postAnswerModel = new PostAnswerModel(mQuestionModel.lastquestion
                    , getSp().getString("userid", "")
                    , "" + mQuestionModel.totalquestion
                    , DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter
                    , postAnswerQuestionModel
                    , DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid
                    , DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid
                    , (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null) ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[]{}
                    , DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid
                    , DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct
                    , DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid
                    , AppHelper.sp.getString("curStoreLocationId", "0")
                    , DataSingletonHelper.getInstance().recordId
                    , DataSingletonHelper.getInstance().rd_id);

            QuestionDataModel questionDataModel = new QuestionDataModel();
            questionDataModel.pubdate = "" + ((calendar.get(Calendar.DATE) < 10) ? ("0" + calendar.get(Calendar.DATE)) : calendar.get(Calendar.DATE)) + "/"
                    + ((calendar.get(Calendar.MONTH) < 9) ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : (calendar.get(Calendar.MONTH) + 1)) + "/" + calendar.get(Calendar.YEAR);

            // Takes the date from the question model built above, so the stored record and the
            // answer JSON carry the same pubdate string.
            questionDataModel.pubdate = postAnswerModel.questions.pubdate;
            questionDataModel.surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
            questionDataModel.panelistid = AppHelper.sp.getString("userid", "");
            questionDataModel.questionid = mQuestionModel.getQuestionId();
            // Only the question part is serialised, and isAnswerChanged later parses this JSON
            // back into a PostAnswerQuestionModel.
            questionDataModel.useranswer = new Gson().toJson(postAnswerModel.questions);
            AppHelper.dbHelper.createQuestionRecord(questionDataModel);

        } catch (Exception e) {
            // Any failure while building or storing the record, for example a missing current task
            // model, is only logged, and nothing is saved.
            Log.e(TAG, "Exception: " + e);
        }
    }

    @Override
    protected ItemOptionModel getItemOptionModel(AnswerModel answerModel) {
        // Copies an AnswerModel into a display option; a non-empty comment is added to both text
        // fields after ": ", so content "Other" with comment "shelf" shows as "Other: shelf".
        ItemOptionModel itemOptionModel = new ItemOptionModel();
        itemOptionModel.setId(answerModel.getAnswerId());
        if (TextUtils.isEmpty(answerModel.comment)) {
            itemOptionModel.setContent(answerModel.getContent());
            itemOptionModel.englishcontent = answerModel.englishcontent;
        } else {
            android.util.Log.e("QDebug","239  answerModel.comment: " + answerModel.comment);
            itemOptionModel.setContent(answerModel.getContent() + ": " + answerModel.comment);
            itemOptionModel.englishcontent = answerModel.englishcontent + ": " + answerModel.comment;
        }
        android.util.Log.e("QDebug","239  answerModel.getAnswerId: " + answerModel.getAnswerId());
        itemOptionModel.setOthers(answerModel.getOthers());
        itemOptionModel.mapping_id = answerModel.getMappingId();
        itemOptionModel.choosen = answerModel.choosen;
        itemOptionModel.correct_answer = answerModel.correct_answer;
        itemOptionModel.mandatory = answerModel.mandatory;
        return itemOptionModel;
    }

    @Override
    protected void initDataQuestion() {
        List<ItemOptionModel> lstOption = getListOptionModel();
        // Options are shuffled only when the task runs offline and randomanswer is exactly "1"; in
        // every other case the order from getListOptionModel is kept.
        if (activity.isDoingTaskOffline() && mQuestionModel.randomanswer != null && mQuestionModel.randomanswer.equals("1")) {
            lstOption = AppUtils.suffle(lstOption);
        }
        String questionName = this.mQuestionModel.getName();
        multiChoiceQuestionChangeView = new MultiChoiceQuestionChangeImprove(getActivity(), this.mQuestionModel.getQuestionId()
                , questionName, this.mQuestionModel.getQuestionImgs()
                , lstOption, this.mQuestionModel, null, this.mQuestionModel.video_url, SurveyQuestionSingleton.getInstance().isShowAnswer());
        // Registers this fragment as the view's listener, so each change to a selection reaches
        // onItemChanged.
        multiChoiceQuestionChangeView.setItemActionChangeListener(this);
        mBoxQuestion.addView(multiChoiceQuestionChangeView.getView());
        // Runs after the view is attached to mBoxQuestion.
        saveRedoData();
    }

    @Override
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isAuto) {
        Log.d("QDebug","continueNextQuestion");
        AppUtils.clearFocusEditText(activity);
        // The local record is written before any routing, so it exists on every branch below,
        // including the online post.
        QuestionDataModel questionRecord = new QuestionDataModel();
        questionRecord.pubdate = postAnswerModel.questions.pubdate;
        questionRecord.surveyid = postAnswerModel.surveyid;
        questionRecord.panelistid = postAnswerModel.panelistid;
        questionRecord.questionid = postAnswerModel.questions.questionid;
        questionRecord.useranswer = new Gson().toJson(postAnswerModel.questions);
        AppHelper.dbHelper.createQuestionRecord(questionRecord);
        // Show-answer mode moves on without posting; otherwise e-learning sends its own request,
        // an online task posts the answer, and an offline task moves straight to
        // mQuestionModel.nextquestion.
        if (SurveyQuestionSingleton.getInstance().isShowAnswer()) {
            goNextQuestion(postAnswerModel, mQuestionModel.index, null, isEndSurvey, null);
        } else {
            if (SurveyQuestionSingleton.getInstance().isFromELearningActivity()) {
                sendRequestELearning(postAnswerModel, multiChoiceQuestionChangeView.getAnswer(), "", isEndSurvey);
            } else {
                if (!isDoingTaskOffline())
                    postAnswerQuestion(postAnswerModel);
                else {
                    goNextQuestion(postAnswerModel, mQuestionModel.index, null, isEndSurvey, mQuestionModel.nextquestion);
                }
            }
        }
    }

    @Override
    protected void checkAndSubmitResponse(final boolean isFromButton) {
        // isFromButton is not used here, so a button press and any other trigger go through the
        // same checks.
        submitSaveResponse();
    }

    private void submitSaveResponse() {
        if (mQuestionModel == null)
            return;

        String otherComment = "";
        List<PostAnswerAnswerModel> listAnswers = new ArrayList<>();
        List<ItemOptionModel> lstAnswer = multiChoiceQuestionChangeView.getAnswer();
        boolean hasCategoryOfOther = false;
        for (int i = 0; i < lstAnswer.size(); i++) {
            ItemOptionModel itemOptionModel = lstAnswer.get(i);
            // The comment is reset for every option: only an option whose others value is "2"
            // carries its othersComment, and a null becomes "".
            otherComment = itemOptionModel.getOthers().equals("2") ? itemOptionModel.othersComment : "";

            if (otherComment == null) {
                otherComment = "";
            }

            // Any chosen option with others "3" or "4" sets this flag, which turns off the
            // maxanswer count checks further down.
            if(itemOptionModel.getOthers().equals("3") || itemOptionModel.getOthers().equals("4"))
                hasCategoryOfOther = true;
            PostAnswerAnswerModel postAnswerModel = new PostAnswerAnswerModel(itemOptionModel.getId()
                    , otherComment, true);
            // Both branches do the same thing: choiceContent gets the option content, or "" when
            // it is null.
            if (itemOptionModel.getOthers().equals("2")) {
                String answerContent = "";
                answerContent = itemOptionModel.content;
                if (answerContent == null)
                    answerContent = "";
                postAnswerModel.setChoiceContent(answerContent);
            } else {
                String answerContent = "";
                answerContent = itemOptionModel.content;
                if (answerContent == null)
                    answerContent = "";
                postAnswerModel.setChoiceContent(answerContent);
            }
            postAnswerModel.setSaveOtherComment(otherComment);
            listAnswers.add(postAnswerModel);
        }

        // maxanswertype 1 needs exactly maxanswer choices, 2 needs at least that many, and 3
        // allows at most that many; any other type skips the check. With maxanswer "2", three
        // choices fail type 1, while one choice passes type 3 but fails type 2.
        if(!TextUtils.isEmpty(mQuestionModel.maxanswer) && !hasCategoryOfOther) {
            switch (mQuestionModel.maxanswertype) {
                case 1:
                    if (listAnswers.size() != Integer.valueOf(mQuestionModel.maxanswer)) {
                        GeneralHelper.showToastMessage(mContext, getString(R.string.key_text_multiple_choice_max_allow, Integer.valueOf(mQuestionModel.maxanswer)));
                        return;
                    }
                    break;
                case 2:
                    if (listAnswers.size() < Integer.valueOf(mQuestionModel.maxanswer)) {
                        GeneralHelper.showToastMessage(mContext,  getString(R.string.key_text_multiple_choice_max_allow_over_to, Integer.valueOf(mQuestionModel.maxanswer)));
                        return;
                    }
                    break;
                case 3:
                    if (listAnswers.size() > Integer.valueOf(mQuestionModel.maxanswer)) {
                        GeneralHelper.showToastMessage(mContext, getString(R.string.key_text_multiple_choice_max_allow_up_to, Integer.valueOf(mQuestionModel.maxanswer)));
                        return;
                    }
                    break;
            }
        }

        boolean isSkipQuestion = false;
        // An empty selection passes as a skip when skip is "1", or when the view's isEmpty()
        // returns false; otherwise a toast is shown and submission stops.
        if (listAnswers.size() == 0) {
            if (mQuestionModel.skip != null && (mQuestionModel.skip.equals("1"))) {
                isSkipQuestion = true;
            } else {
                if (!multiChoiceQuestionChangeView.isEmpty()) {
                    isSkipQuestion = true;
                } else {
                    GeneralHelper.showToastMessage(mContext, getResources().getString(R.string.key_text_free_text_self_survey));
                    return;
                }
            }
        }

        // Runs after the count and skip checks, so a count error is shown before a missing-comment
        // message.
        if (multiChoiceQuestionChangeView.checkRequireInputComment()) {
            GeneralHelper.showToastMessage(mContext, getResources().getString(R.string.key_input_comment));
            return;
        }

        // Unchosen options are sent with their ids only, unlike saveData, which also attaches each
        // one's saved comment.
        List<PostAnswerAnswerModel> listAnswersUnChoice = new ArrayList<>();
        for (int i = 0; i < multiChoiceQuestionChangeView.getNoAnswer().size(); i++) {
            ItemOptionModel chosenAnswer = multiChoiceQuestionChangeView.getNoAnswer().get(i);
            listAnswersUnChoice.add(new PostAnswerAnswerModel(chosenAnswer.getId()));
        }
        PostAnswerQuestionModel questions = new PostAnswerQuestionModel("" + getPubDate(), mQuestionModel.inputtype, "" + mQuestionModel.imageonly,
                mQuestionModel.categoryid, mQuestionModel.typeFilter, mQuestionModel.getQuestionId(),
                mQuestionModel.endQuestion + "", listAnswers,mQuestionModel.getType(), multiChoiceQuestionChangeView.getOtherComment());
        questions.setUnAnswer(listAnswersUnChoice);
        if (isSkipQuestion)
            questions.isSkiped = "1";
        else
            questions.isSkiped = "0";

        // Stored in the field so that continueNextQuestion, which runs later, routes with the same
        // end-of-survey result.
        isEndSurvey = isEndSurvey(listAnswers, mQuestionModel, false);

        // Without a current task model, nothing is sent onward and no message is shown; the method
        // just ends.
        if(DataSingletonHelper.getInstance().currentTaskQuestionModel != null) {
            // basicquestionfilter and surveyid fall back to "" when they are null or empty, so the
            // post model never gets null for these two.
            String basicFilter = "";
            if(!TextUtils.isEmpty( DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter))
                basicFilter =  DataSingletonHelper.getInstance().currentTaskQuestionModel.basicquestionfilter;
            String surveyId = "";
            if(!TextUtils.isEmpty( DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid))
                surveyId =  DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;

            PostAnswerModel postAnswer = new PostAnswerModel(mQuestionModel.lastquestion, getSp().getString("userid", "")
                    , mQuestionModel.totalquestion + "", basicFilter
                    , questions, surveyId, DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproductid
                    , (DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered != null) ? DataSingletonHelper.getInstance().currentTaskQuestionModel.questionAnswered : new String[]{}
                    , DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid
                    , DataSingletonHelper.getInstance().currentTaskQuestionModel.existingproduct
                    , DataSingletonHelper.getInstance().currentTaskQuestionModel.parentsurveyid
                    , AppHelper.sp.getString("curStoreLocationId", "0")
                    , DataSingletonHelper.getInstance().recordId
                    , DataSingletonHelper.getInstance().rd_id);

            // The assembled answer goes to getContradictionMessage; this method does not call
            // continueNextQuestion itself.
            getContradictionMessage(mQuestionModel, postAnswer);
        }
    }

    @Override
    public void goBackQuestion() {
        // After the base class handles going back, the current selection is stored locally without
        // the submit checks, so it can be restored later.
        super.goBackQuestion();
        saveData();
    }

    @Override
    public boolean isAnswerChanged() {
        if (multiChoiceQuestionChangeView != null && mQuestionModel != null) {
            // Looks up the record stored under this survey and question id; a missing record, an
            // empty one or "[]" counts as unchanged, and the method returns false.
            QuestionDataModel answer = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
            if (answer != null && !TextUtils.isEmpty(answer.useranswer) && !answer.useranswer.equals("[]")) {
                PostAnswerQuestionModel dbAnswer = new Gson().fromJson(answer.useranswer, PostAnswerQuestionModel.class);
                List<String> prevComment = dbAnswer.answercontents;
                List<String> currComment = multiChoiceQuestionChangeView.getOtherComment();
                //In case comment is NULL
                if (prevComment != null && prevComment.size() > 0 && currComment != null && !currComment.isEmpty()) {
                    if (!prevComment.get(0).equals(currComment.get(0))) {
                        return true;
                    }
                } else {
                    if ((prevComment != null && prevComment.size() > 0) || (currComment != null && !currComment.isEmpty())) {
                        return true;
                    }
                }

                List<PostAnswerAnswerModel> prevAnswers = dbAnswer.answers;
                List<ItemOptionModel> currAnswers = multiChoiceQuestionChangeView.getAnswer();

                // Different counts mean changed; with equal counts, each stored answerid must
                // appear among the current option ids. Stored [a, b] against current [b, c] fails
                // on a and returns true.
                if (prevAnswers != null && prevAnswers.size() > 0 && currAnswers != null && currAnswers.size() > 0) {
                    if (prevAnswers.size() != currAnswers.size()) {
                        return true;
                    } else {
                        for (int i = 0; i < prevAnswers.size(); i++) {
                            boolean isValid = false;
                            for (ItemOptionModel optionModel : currAnswers) {
                                if (optionModel.getId().equals(prevAnswers.get(i).answerid)) {
                                    isValid = true;
                                    break;
                                }
                            }
                            if (!isValid) {
                                return true;
                            }
                        }
                    }
                } else {
                    // If exactly one side has answers, the answer counts as changed; if both are
                    // empty, the method falls through to false.
                    if ((prevAnswers != null && prevAnswers.size() > 0) || (currAnswers != null && currAnswers.size() > 0)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void onItemChanged() {
        // Marks the fragment as changed before calling answerChange, so the flag is already set
        // whenever answerChange runs.
        isChanged = true;
        answerChange();
    }
}
