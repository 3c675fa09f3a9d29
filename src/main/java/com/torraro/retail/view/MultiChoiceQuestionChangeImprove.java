/*
 * Builds a multiple-choice survey question view. The constructor first collects the IDs of options
 * already chosen, plus any free-text contents, from one stored source. It then hands them and the
 * option list to an RVAdapterChoiceMulti shown in a RecyclerView. The sources are tried in a fixed
 * order: the saved question answer in the database, then the offline task record, then the model's
 * redo data, then redo data from DataSingletonHelper. In e-learning mode, answers held by the
 * activity are appended afterwards. From then on the adapter's item list (getLocationInfoList) is
 * the live state, and every query method scans it for isChosen, getOthers() and othersComment.
 * Item changes reported by the adapter are forwarded to an optional ItemActionChangeListener.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.adapters.RVAdapterChoiceMulti;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.custom.CustomEditText;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.interfaces.OnItemChangeClickListener;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnItemChangeClickListener so the adapter built in addRecyclerView can report item
 * changes back to this view.
 */
public class MultiChoiceQuestionChangeImprove extends BaseQuestionView implements OnItemChangeClickListener {

	/**
	 * Option list given to the constructor and passed to the adapter through setItemInfoList.
	 */
	private List<ItemOptionModel> lstItemOptions;
	private RecyclerView recyclerView;
	private RVAdapterChoiceMulti adapterChoice;
	/**
	 * Reused buffer that getAnswerNoCheck clears and refills, so every getAnswer call returns this
	 * same list instance, and an earlier result changes on the next call.
	 */
	private List<ItemOptionModel> answer;
	/**
	 * IDs of options to show as chosen. It is filled in the constructor before addRecyclerView,
	 * and e-learning answers are appended after whatever the earlier branch added.
	 */
	private List<String> arrAnsweredId = new ArrayList<>();
	/**
	 * Restored free-text contents. It stays null when the database record exists but holds no
	 * answer, or when no offline record is found, and it is passed to the adapter as it is.
	 */
	private List<String> answerContents;
	private ItemActionChangeListener itemActionChangeListener;

    /**
     * The order matters: super must run first because it inflates the layout into view, which the
     * findViewById calls need. arrAnsweredId and answerContents must be complete before
     * addRecyclerView, because the adapter receives them only there.
     */
    public MultiChoiceQuestionChangeImprove(Activity activity,
                                            String nameQuestion, String maxLength, String count,
                                            List<ItemOptionModel> lstItemOptions, QuestionModel questionModel, String dateFrom, String dateTo, boolean isFromELearningActivity) {
		
		super(activity, R.layout.view_question_multi_choice, nameQuestion,
				maxLength, count, dateFrom, dateTo, questionModel);
        this.mQuestionModel = questionModel;
        if(isFromELearningActivity){
            LinearLayout ll_status_icon_success = (LinearLayout) view.findViewById(R.id.ll_status_icon_success);
            ll_status_icon_success.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        CustomEditText editComment = new CustomEditText(mActivity);
		this.lstItemOptions = lstItemOptions;
		answer = new ArrayList<ItemOptionModel>();


        //kiem tra doi voi truong hop hien thi lai dap an
        String surveyId = mQuestionModel.getSurveyId();
        String questionId = mQuestionModel.getQuestionId();

        // In e-learning mode, an empty survey or question ID on the model is replaced from
        // DataSingletonHelper, so the lookup below uses those IDs.
        if (SurveyQuestionSingleton.getInstance().isFromELearningActivity()) {
            if (TextUtils.isEmpty(surveyId)) {
                surveyId = DataSingletonHelper.getInstance().surveyId;
            }
            if (TextUtils.isEmpty(questionId)) {
                questionId = DataSingletonHelper.getInstance().currentQuestionModel.getQuestionId();
            }
        }
        // A non-null record here takes priority and skips the offline and redo sources entirely,
        // even when its useranswer is empty or "[]" and nothing is restored.
        QuestionDataModel questionData = AppHelper.dbHelper
                .getQuestionAnswer(surveyId, questionId);
        if (questionData != null) {
            if (!TextUtils.isEmpty(questionData.useranswer)
                    && !questionData.useranswer.equals("[]")) {

                Gson gson = new Gson();

                // useranswer holds a JSON PostAnswerQuestionModel. For example, answers with
                // answerid "a" and "b" give arrAnsweredId ["a", "b"], and answercontents is kept
                // unchanged.
                PostAnswerQuestionModel temp = gson.fromJson(
                        questionData.useranswer, PostAnswerQuestionModel.class);
                answerContents = temp.answercontents;
                List<PostAnswerAnswerModel> answers = temp.answers;

                for (int i = 0; i < answers.size(); i++) {
                    arrAnsweredId.add(answers.get(i).answerid);
                }
            }
        } else {
            // Offline edit mode looks up records by the stored record ID and this question's ID.
            // Only the first record is used, and its answer_data is parsed as a PostAnswerModel
            // whose questions field holds the answer.
            if (SurveyQuestionSingleton.getInstance()
                    .isEditTaskListOffline()) {
                Gson mGson = new Gson();
                String recordId = SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId();
                List<AnswerOfflineModel> lstOfflineQuestionDatas = AppHelper.dbHelper.getTaskListOfflineByRecordId(recordId, this.mQuestionModel.getQuestionId());
                if (lstOfflineQuestionDatas != null && lstOfflineQuestionDatas.size() > 0) {
                    PostAnswerModel m =
                            mGson.fromJson(lstOfflineQuestionDatas.get(0).answer_data,
                                    PostAnswerModel.class);
                    answerContents = m.questions.answercontents;
                    if (answerContents != null && answerContents.size() > 0) {
                        editComment.setText(answerContents.get(0));
                    }
                    List<PostAnswerAnswerModel> answers = m.questions.answers;

                    // The null check sits in the loop condition, so a missing answers list adds
                    // nothing.
                    for (int i = 0; answers != null && i < answers.size(); i++) {
                        arrAnsweredId.add(answers.get(i).answerid);
                    }
                }
            } else {
                // Each redo entry's brandid is marked chosen. Content is kept only for entries
                // where isOtherComment returns true, so answerContents lists just those contents
                // in data_redo order.
                if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {
                    if (answerContents == null) {
                        answerContents = new ArrayList<>();
                    }
                    for (int i = 0; i < mQuestionModel.data_redo.size(); i++) {
                        arrAnsweredId.add(mQuestionModel.data_redo.get(i).brandid);

                        if (isOtherComment(mQuestionModel, mQuestionModel.data_redo.get(i).brandid)) {
                            String content = mQuestionModel.data_redo.get(i).content;
                            answerContents.add(content);
                        }
                    }

                } else {
                    // answerContents is created empty here even when no redo data turns up, so on
                    // this branch the adapter always gets a non-null list.
                    if (answerContents == null) {
                        answerContents = new ArrayList<>();
                    }
                    List<AnswerSaleOut> listAnswerDataRedo = DataSingletonHelper.getInstance()
                            .getListAnswerDataRedo(questionId);
                    // A list whose first entry is null is skipped as a whole.
                    if (listAnswerDataRedo != null && !listAnswerDataRedo.isEmpty() && listAnswerDataRedo.get(0) != null) {
                        for (int i = 0; i < listAnswerDataRedo.size(); i++) {
                            arrAnsweredId.add(listAnswerDataRedo.get(i).brandid);

                            //check xem cau hang nay co can nhap mo ta khong
                            if (isOtherComment(mQuestionModel, listAnswerDataRedo.get(i).brandid)) {
                                String content = listAnswerDataRedo.get(i).content;
                                answerContents.add(content);
                            }
                        }
                    }
                }
            }
        }
        // Requires the activity to be a SurveyQuestionActivity whenever the flag is true,
        // otherwise the cast throws ClassCastException. The PostAnswerModel at the activity's
        // currentQuestion index supplies the extra answer IDs.
        if(isFromELearningActivity){
            SurveyQuestionActivity surveyQuestionActivity = (SurveyQuestionActivity)activity;
            int currentQuestion = surveyQuestionActivity.currentQuestion;
            // Bounds check, so an index past the stored answers adds nothing.
            if(currentQuestion < surveyQuestionActivity.arrPostAnswerModel.size()) {
                PostAnswerModel m = surveyQuestionActivity.arrPostAnswerModel.get(currentQuestion);
                if(m != null && m.questions != null) {
                    List<PostAnswerAnswerModel> answers = m.questions.answers;
                    for (int i = 0; i < answers.size(); i++) {
                        arrAnsweredId.add(answers.get(i).answerid);
                    }
                }
            }
        }
        addRecyclerView(isFromELearningActivity);
	}

	/**
	 * The XML constructors leave every field unset, including adapterChoice. Only the methods that
	 * test adapterChoice for null give a result in that state.
	 */
	public MultiChoiceQuestionChangeImprove(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiChoiceQuestionChangeImprove(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    /**
     * Called by the adapter; does nothing when no listener has been set.
     */
    @Override
    public void onItemChanged() {
        if (itemActionChangeListener != null) {
            itemActionChangeListener.onItemChanged();
        }
    }

    /**
     * Configures the list and binds the adapter, which receives the option list, the question
     * model, the e-learning flag and the restored IDs and contents.
     */
    private void addRecyclerView(boolean isFromELearningActivity) {
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(llm);
        recyclerView.setPreserveFocusAfterLayout(false);
        // FOCUS_BEFORE_DESCENDANTS lets the RecyclerView itself take focus before any of its rows.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        adapterChoice = new RVAdapterChoiceMulti(mActivity);
        adapterChoice.setItemInfoList(lstItemOptions);
        adapterChoice.setQuestionModel(mQuestionModel);
        adapterChoice.setLearning(isFromELearningActivity);
        adapterChoice.setArrAnsweredId(arrAnsweredId);
        adapterChoice.setArrAnsweredOthers(answerContents);
        adapterChoice.setOnItemChangeClickListener(this);
        recyclerView.setAdapter(adapterChoice);
        if(lstItemOptions != null){
            if(!lstItemOptions.isEmpty()){
                // A cache size equal to the option count lets every row's view be kept once
                // created instead of rebound. For example, 8 options give a cache of 8.
                recyclerView.setItemViewCacheSize(lstItemOptions.size());
            }
        }
        // Keeps the list out of nested scrolling with any scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }
	
	public List<ItemOptionModel> getLstItemOptions() {
		return lstItemOptions;
	}

    /**
     * Collects the chosen items in adapter order into the shared answer list. With the XML
     * constructors answer is null, and null is returned without touching the adapter.
     */
    private List<ItemOptionModel> getAnswerNoCheck(){
        if (answer != null){
            answer.clear();
            for (int i = 0; i < adapterChoice.getLocationInfoList().size(); i++) {
                if(adapterChoice.getLocationInfoList().get(i).isChosen)
                    answer.add(adapterChoice.getLocationInfoList().get(i));
            }
        }

        return answer;
    }


    /**
     * Returns a fresh list of the unchosen items in adapter order. Together with getAnswer it
     * splits the adapter list by isChosen.
     */
    public List<ItemOptionModel> getNoAnswer(){
        List<ItemOptionModel> answers = new ArrayList<>();
        for (int i = 0; i < adapterChoice.getLocationInfoList().size(); i++) {
            if(!adapterChoice.getLocationInfoList().get(i).isChosen)
               answers.add(adapterChoice.getLocationInfoList().get(i));
        }
        return answers;
    }

	public List<ItemOptionModel> getAnswer() {
		return getAnswerNoCheck();
	}

	/**
	 * True when no item is chosen or when no adapter exists.
	 */
	public boolean isEmpty() {
		if (adapterChoice != null){
            for (int i = 0; i < adapterChoice.getLocationInfoList().size(); i++) {
                if(adapterChoice.getLocationInfoList().get(i).isChosen)
                {
                    return false;
                }
            }
        }
		return true;
	}

	/**
	 * Collects othersComment from chosen items whose getOthers() is "2", in list order.
	 * getOthers() is only read for chosen items, so those must return non-null.
	 */
	public List<String> getOtherComment() {
        List<String> answers = new ArrayList<>();
		if (adapterChoice != null){
            for (int i = 0; i < adapterChoice.getLocationInfoList().size(); i++) {
                if(adapterChoice.getLocationInfoList().get(i).isChosen && adapterChoice.getLocationInfoList().get(i).getOthers().equals("2"))
                {
                    answers.add(adapterChoice.getLocationInfoList().get(i).othersComment);
                }
            }
        }

        return answers;
	}


    /**
     * Returns true at the first chosen item whose getOthers() is "2", whose mandatory is "1", and
     * whose othersComment is null or "". "1".equals keeps a null mandatory from throwing.
     */
    public boolean checkRequireInputComment() {
        if (adapterChoice != null){
            for (int i = 0; i < adapterChoice.getLocationInfoList().size(); i++) {
                if(adapterChoice.getLocationInfoList().get(i).isChosen
                        && adapterChoice.getLocationInfoList().get(i).getOthers().equals("2")
                        && "1".equals(adapterChoice.getLocationInfoList().get(i).mandatory)
                        && TextUtils.isEmpty(adapterChoice.getLocationInfoList().get(i).othersComment)) {
                    return true;
                }
            }
        }

        return false;
    }

	/**
	 * Returns the othersComment of the first item with this ID that is chosen and has getOthers()
	 * of "2". Otherwise it returns "", including when no adapter exists. id must be non-null.
	 */
	public String saveOtherComment(String id) {
		if (adapterChoice != null){
			for (int i = 0; i < adapterChoice.getLocationInfoList().size(); i++) {
				if(id.equals(adapterChoice.getLocationInfoList().get(i).getId()) &&
						adapterChoice.getLocationInfoList().get(i).isChosen &&
						adapterChoice.getLocationInfoList().get(i).getOthers().equals("2"))
				{
					return adapterChoice.getLocationInfoList().get(i).othersComment;
				}
			}
		}
		return "";
	}

    /**
     * pos must be a valid index into the adapter list. A chosen item with getOthers() of "2"
     * yields othersComment, which may be null; any other chosen item yields content, and an
     * unchosen one yields "".
     */
    public String getAnswerContent(int pos) {
        if (adapterChoice.getLocationInfoList().get(pos).isChosen) {
            if (adapterChoice.getLocationInfoList().get(pos).getOthers().equals("2")) {
                return adapterChoice.getLocationInfoList().get(pos).othersComment;
            }
            return adapterChoice.getLocationInfoList().get(pos).content;
        }
        return "";
    }

    /**
     * Same lookup as saveOtherComment, but without the null check on adapterChoice.
     */
    public String getOtherComment(String id) {
        for (int i = 0; i < adapterChoice.getLocationInfoList().size(); i++) {
            if(id.equals(adapterChoice.getLocationInfoList().get(i).getId()) &&
                    adapterChoice.getLocationInfoList().get(i).isChosen &&
                    adapterChoice.getLocationInfoList().get(i).getOthers().equals("2"))
            {
                return adapterChoice.getLocationInfoList().get(i).othersComment;
            }
        }
        return "";
    }

    public void setItemActionChangeListener(ItemActionChangeListener itemActionChangeListener) {
        this.itemActionChangeListener = itemActionChangeListener;
    }
}
