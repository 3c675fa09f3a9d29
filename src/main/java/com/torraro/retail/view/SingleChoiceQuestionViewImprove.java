/*
 * Shows a single-choice question as a RecyclerView list driven by an RVAdapterChoice. The
 * constructor restores the previous choice and any "other" comments from a saved local answer or
 * an offline task record, then adds redo data on top, before building the adapter from them. When
 * the question is a city filter or has inputtype "1", a search box filters the options by
 * case-insensitive substring and swaps in a fresh adapter on each keystroke. The answer getters
 * try, in order, the adapter's highlighted position, then the item last clicked, then the restored
 * id.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torraro.retail.R;
import com.torraro.retail.adapters.RVAdapterChoice;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.interfaces.SingleClickListener;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceQuestionViewImprove extends ChoiceBaseQuestionView implements SingleClickListener {
    private RecyclerView recyclerView;

    private RVAdapterChoice adapterChoice;

    public EditText etSearch;

    /**
     * Rebuilt on every search keystroke, and handed to the filtered adapter as its item list.
     */
    private List<ItemOptionModel> lstItemOptionForSearch = new ArrayList<>();

    /**
     * Set by a click, and also by getContent; it points to the same option object held in the
     * adapter's list.
     */
    private ItemOptionModel itemOptionModelSelected;

    private ItemActionChangeListener itemActionChangeListener;

    /**
     * Restored "other" comments handed to the adapter; never null once the constructor has run.
     */
    private List<String> answerContents;

    private String currentSelected;

    /**
     * An answer id supplied by the caller. When it is non-empty, it takes priority over
     * currentSelected as the adapter's initial selection.
     */
    private String answerValues;

    public SingleChoiceQuestionViewImprove(final Activity mActivity, String questionId, String questionName, String noteQuestion, List<ItemOptionModel> lstItemOptions, String answerValues, QuestionModel mQuestionModel, String surveyId, String note, boolean isLearning) {
        super(mActivity, R.layout.view_question_single_choice, questionId, questionName, noteQuestion, surveyId, note, mQuestionModel);
        this.mQuestionModel = mQuestionModel;
        this.lstItemOptions = lstItemOptions;
        this.answerValues = answerValues;
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        if (isLearning) {
            LinearLayout llMessageSuccess = (LinearLayout) view.findViewById(R.id.ll_status_icon_success);
            llMessageSuccess.setVisibility(View.VISIBLE);
        }

        // Resets the inherited answer field.
        answer = "";

        String surveyIdNew = this.mQuestionModel.getSurveyId();
        String questionNew = this.mQuestionModel.getQuestionId();
        // In the e-learning flow the model may carry no survey or question id, so they are taken
        // from DataSingletonHelper. In that case its currentQuestionModel must be non-null.
        if (SurveyQuestionSingleton.getInstance().isFromELearningActivity()) {
            if (TextUtils.isEmpty(surveyIdNew)) surveyIdNew = DataSingletonHelper.getInstance().surveyId;
            if (TextUtils.isEmpty(questionNew)) questionNew = DataSingletonHelper.getInstance().currentQuestionModel.getQuestionId();
        }
        QuestionDataModel answerModel = AppHelper.dbHelper.getQuestionAnswer(surveyIdNew, questionNew);
        if (answerModel != null) {
            // An empty string or "[]" counts as no saved answer.
            if (!TextUtils.isEmpty(answerModel.useranswer) && !answerModel.useranswer.equals("[]")) {
                Gson gson = new Gson();
                PostAnswerQuestionModel item = gson.fromJson(answerModel.useranswer, PostAnswerQuestionModel.class);
                answerContents = item.answercontents;
                if (item.answers != null && item.answers.size() > 0 ) {
                    currentSelected = item.answers.get(0).answerid;
                }
            }
        } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()){
            Gson gson = new Gson();
            String recordId = SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId();
            String offlineQuestionId = this.mQuestionModel.getQuestionId();
            List<AnswerOfflineModel> answerOfflineModelList = AppHelper.dbHelper.getTaskListOfflineByRecordId(recordId, offlineQuestionId);
            if (answerOfflineModelList != null && answerOfflineModelList.size() > 0) {
                AnswerOfflineModel answerOfflineModel = answerOfflineModelList.get(0);
                PostAnswerModel postAnswerModel = gson.fromJson(answerOfflineModel.answer_data, PostAnswerModel.class);
                answerContents = postAnswerModel.questions.answercontents;
                if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
                    currentSelected = postAnswerModel.questions.answers.get(0).answerid;
                }
            }
        }
        // Must be non-null before redo content is appended just below.
        if (answerContents == null) answerContents = new ArrayList<>();
        // This step runs whether or not an answer was restored above. The model's own redo data
        // appends only its content, while the shared redo list also replaces currentSelected with
        // its answerid.
        if (mQuestionModel.data_redo != null && !mQuestionModel.data_redo.isEmpty() && mQuestionModel.data_redo.get(0) != null) {
            answerContents.add(mQuestionModel.data_redo.get(0).content);
        } else {
            //check with data redo
            List<AnswerSaleOut> listAnswerDataRedo = DataSingletonHelper.getInstance().getListAnswerDataRedo(questionNew);
            if (listAnswerDataRedo != null && !listAnswerDataRedo.isEmpty() && listAnswerDataRedo.get(0) != null) {
                answerContents.add(listAnswerDataRedo.get(0).content);
                currentSelected = listAnswerDataRedo.get(0).answerid;
            }
        }

        // Must run after the restore steps, because it hands answerContents and currentSelected to
        // the adapter. It must also run before the next line, which uses the adapter it creates.
        addRecyclerView();

        adapterChoice.setLearning(isLearning);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateViewTextChanged(s, before);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        };
        // && binds tighter than ||, so the search box shows when typeFilter is "city" or when
        // inputtype is "1".
        if (mQuestionModel.typeFilter != null && mQuestionModel.typeFilter.equals("city") || mQuestionModel.inputtype != null && mQuestionModel.inputtype.equals("1")) {
            etSearch.setVisibility(VISIBLE);
            etSearch.addTextChangedListener(watcher);
            view.findViewById(R.id.tvNotiLocation).setVisibility(VISIBLE);
        } else {
            etSearch.setVisibility(GONE);
            etSearch.removeTextChangedListener(watcher);
            view.findViewById(R.id.tvNotiLocation).setVisibility(GONE);
        }

    }

    public SingleChoiceQuestionViewImprove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceQuestionViewImprove(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemOptionModel getItemOptionModelSelected() {
        return itemOptionModelSelected;
    }

    /**
     * Builds the unfiltered list; the search path later replaces this adapter.
     */
    private void addRecyclerView() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        adapterChoice = new RVAdapterChoice(mActivity);
        adapterChoice.setItemInfoList(lstItemOptions);
        adapterChoice.setQuestionModel(mQuestionModel);
        adapterChoice.setGetOtherComment(answerContents);
        adapterChoice.setCurrentSelected(!TextUtils.isEmpty(answerValues) ? answerValues : currentSelected);
        adapterChoice.setOnItemClickListener(this);
        // The RecyclerView takes focus before its rows, and an item view cache the size of the
        // option list keeps off-screen rows instead of rebinding them. Nested scrolling is turned
        // off so the list does not join nested scrolling with a scrolling parent.
        recyclerView.setPreserveFocusAfterLayout(false);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        recyclerView.setAdapter(adapterChoice);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(lstItemOptions.size());
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    /**
     * Called on every text change with the full current text. It builds a new adapter over the
     * matching options, and that adapter is not given answerContents or a current selection, so a
     * highlight only comes from a click in the filtered list.
     */
    private void updateViewTextChanged(CharSequence s, int before) {
            recyclerView.removeAllViews();
            lstItemOptionForSearch.clear();
            // A positive before means characters were replaced or deleted, and at that point the
            // location notice is hidden for good.
            if (before > 0) {
                try {
                    view.findViewById(R.id.tvNotiLocation).setVisibility(GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The match is a case-insensitive substring test, so an empty query keeps every
            // option. Each option's content must be non-null.
            for (int i = 0; i < lstItemOptions.size(); i++) {
                if (lstItemOptions.get(i).getContent().toLowerCase().contains(s.toString().toLowerCase())) {
                    lstItemOptionForSearch.add(lstItemOptions.get(i));
                }
            }

            adapterChoice = new RVAdapterChoice(mActivity);
            adapterChoice.setItemInfoList(lstItemOptionForSearch);
            adapterChoice.setQuestionModel(mQuestionModel);
            adapterChoice.setOnItemClickListener(this);
            recyclerView.setAdapter(adapterChoice);
    }
    @Override
    public List<ItemOptionModel> getLstItemOptions() {
        return lstItemOptions;
    }

    /**
     * With no selection, this returns a new empty list. Otherwise it returns the view's own option
     * list, not a copy, with the selected option removed from it.
     */
    public List<ItemOptionModel> getNoAnswers() {
        List<ItemOptionModel> items = new ArrayList<>();
        if (itemOptionModelSelected != null) {
            items = lstItemOptions;
            if (items.remove(itemOptionModelSelected)) {

            }
        }
        return items;
    }

    /**
     * The order is: the adapter's highlighted row, indexed into the adapter's current list, which
     * may be the filtered one; then the clicked option; then the restored currentSelected; then
     * answerValues when currentSelected is empty.
     */
    @Override
    public String getAnswerId() {
        if (adapterChoice != null && adapterChoice.getCurrentlyPos() != -1 && adapterChoice.getCurrentlyPos() < adapterChoice.getItemCount()) {
            return adapterChoice.getLocationInfoList().get(adapterChoice.getCurrentlyPos()).getId();
        }
        if (itemOptionModelSelected == null) return TextUtils.isEmpty(currentSelected) ? answerValues : currentSelected;
        return itemOptionModelSelected.getId();
    }

    @Override
    public String getAnswerContent() {
        // A clicked option returns its bare content. Otherwise getContent reads the adapter's
        // highlighted row and, as a side effect, stores it in itemOptionModelSelected.
        if (itemOptionModelSelected == null) {
            return getContent();
        }
        return itemOptionModelSelected.getContent();
    }

    private String getContent() {
        if (adapterChoice != null && adapterChoice.getCurrentlyPos() != -1 && adapterChoice.getCurrentlyPos() < adapterChoice.getItemCount()) {
            itemOptionModelSelected = adapterChoice.getLocationInfoList().get(adapterChoice.getCurrentlyPos());
            // An option whose others value is "2" carries a free-text comment, which is appended
            // after a colon. For example, content "Other" with comment "blue" returns
            // "Other:blue".
            if (itemOptionModelSelected.getOthers().equals("2")) {
                return itemOptionModelSelected.content + ":" + itemOptionModelSelected.othersComment;
            }
            return itemOptionModelSelected.content;
        }

        return "";
    }

    /**
     * Finds the option in the adapter's current list whose id equals answer, and returns its
     * comment only when that option's others value is "2". Otherwise it returns "". answer must be
     * non-null.
     */
    @Override
    public String saveOtherComment(String answer) {
        if (adapterChoice != null) {
            for (int i =0; i < adapterChoice.getLocationInfoList().size(); i++) {
                if (answer.equals(adapterChoice.getLocationInfoList().get(i).getId())
                        && adapterChoice.getLocationInfoList().get(i).getOthers().equals("2")) {
                    Log.d("Sang", "saveOtherComment " + answer + " - " + adapterChoice.getLocationInfoList().get(i).othersComment);
                    return adapterChoice.getLocationInfoList().get(i).othersComment;
                }
            }
        }
        return "";
    }

    /**
     * Returns at most one comment. A non-empty comment on the clicked option wins; otherwise the
     * comment of the adapter's highlighted row is used, but only when that row's others value is
     * "2".
     */
    @Override
    public List<String> getOtherComment() {
        List<String> lstComment = new ArrayList<String>();
        if (itemOptionModelSelected != null && !TextUtils.isEmpty(itemOptionModelSelected.othersComment)) {
            lstComment.add(itemOptionModelSelected.othersComment);
            Log.d("Sang", "getOtherComment " + itemOptionModelSelected.othersComment);
        } else {
            if (adapterChoice != null && adapterChoice.getCurrentlyPos() != -1 && adapterChoice.getCurrentlyPos() < adapterChoice.getLocationInfoList().size() && adapterChoice.getLocationInfoList().get(adapterChoice.getCurrentlyPos()).getOthers().equals("2")) {
                lstComment.add(adapterChoice.getLocationInfoList().get(adapterChoice.getCurrentlyPos()).othersComment);
                Log.d("Sang", "getOtherComment else  "+  adapterChoice.getLocationInfoList().get(adapterChoice.getCurrentlyPos()).othersComment);
            }
        }
        return lstComment;
    }


    /**
     * The comment is written onto the shared option object, so later calls to getOtherComment and
     * saveOtherComment see it. The listener is notified even when pos is out of range.
     */
    @Override
    public void onItemClickListener(int pos, View v, String otherComment) {
        // pos indexes the current adapter's list, which may be the filtered one.
        if (pos < adapterChoice.getLocationInfoList().size()) {
            itemOptionModelSelected = adapterChoice.getLocationInfoList().get(pos);
            itemOptionModelSelected.othersComment = otherComment;
        }
        if (itemActionChangeListener != null) {
            itemActionChangeListener.onItemChanged();
        }
    }

    /**
     * Empty means the adapter has no highlighted row and nothing was restored into
     * currentSelected. Neither answerValues nor a clicked option is considered.
     */
    @Override
    public boolean isEmpty() {
        Log.d("Sang", "SingleChoiceQuestionViewImprove adapterChoice.getCurrentPos(): " + adapterChoice.getCurrentlyPos());
        return adapterChoice != null && adapterChoice.getCurrentlyPos() == -1 && TextUtils.isEmpty(currentSelected);
    }

    public void setItemActionChangeListener(ItemActionChangeListener itemActionChangeListener) {
        this.itemActionChangeListener = itemActionChangeListener;
    }

}
