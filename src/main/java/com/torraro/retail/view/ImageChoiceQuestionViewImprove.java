/*
 * Shows one survey question as a vertical list of image options, in either single-choice or
 * multi-choice mode. The constructor first restores any earlier answer, trying in order a locally
 * stored answer, the question's data_redo entries, an offline task record when editing offline,
 * and finally the redo list held by DataSingletonHelper. It sets isChosen on the options and
 * gathers "other" comment texts, and only then does addRecyclerView build the adapter for the
 * mode. The getters later read the live selection back from that adapter. Adapter item changes are
 * passed on through onItemChanged to an optional ItemActionChangeListener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torraro.retail.R;
import com.torraro.retail.adapters.RVAdapterChoiceImage;
import com.torraro.retail.adapters.RVAdapterChoiceMultiImage;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.interfaces.OnItemChangeClickListener;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ImageChoiceQuestionViewImprove extends BaseQuestionView implements OnItemChangeClickListener {

    private boolean isSingleChoice; // loai cau hoi là SINGLE or MULTI choice
    /**
     * The list passed to the constructor, used as is: the constructor sets isChosen on its
     * elements, and addRecyclerView gives the same list to the adapter.
     */
    private List<ItemOptionModel> lstItemOptions;

    private String answerSingleChoice; // lưu id của câu trả lời single
    private List<String> answerMultiChoice; // lưu id của câu trả lời multi
    /**
     * Filled only as a side effect of getAnswerMultiChoice, so getUnAnswerMultiChoice gives
     * current ids only after that call.
     */
    private List<String> unAnswerMultiChoice = new ArrayList<>();
    private List<String> answerContents; // lưu nội dung các câu trả lời other

    private RVAdapterChoiceImage adapterSingleChoice;
    private RVAdapterChoiceMultiImage adapterChoiceMultiImage;
    private RecyclerView recyclerView;
    private ItemActionChangeListener itemActionChangeListener;
    /**
     * Option ids restored for multi-choice mode, handed to the multi adapter through
     * setArrAnsweredId in addRecyclerView.
     */
    private List<String> lstAnswerValues = new ArrayList<>();

    public ImageChoiceQuestionViewImprove(Activity activity, String questionType, String mandatory,
                                          String title, List<ItemOptionModel> itemOptions,
                                          boolean isSingleChoice, String state, String url, QuestionModel questionModel, boolean isLearning) {

        // The superclass constructor runs before the field initializers, and the fields view,
        // mQuestionModel and mActivity used below come from it.
        super(activity, R.layout.self_survey_image_choice_answer,
                 questionType, mandatory, title, state, url, questionModel);
        this.isSingleChoice = isSingleChoice;


        // In learning mode the status icon row is shown, and its icon matches the choice type: a
        // single or multi unchecked-correct drawable.
        if (isLearning) {
            LinearLayout ll_status_success = (LinearLayout) view.findViewById(R.id.ll_status_icon_success);
            ll_status_success.setVisibility(View.VISIBLE);

            ImageView img_choice_type = (ImageView) view.findViewById(R.id.img_choice_type);
            if (isSingleChoice) {
                img_choice_type.setImageResource(R.drawable.icon_unchecked_correct_single_thick);
            } else {
                img_choice_type.setImageResource(R.drawable.icon_unchecked_correct_multi_thick);
            }
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        lstItemOptions = itemOptions;
        answerSingleChoice = "";
        answerMultiChoice = new ArrayList<>();
        if (answerContents == null) {
            answerContents = new ArrayList<>();
        }
        String surveyId = mQuestionModel.getSurveyId();
        String questionId = mQuestionModel.getQuestionId();
        // In the e-learning flow, an empty survey or question id on the model falls back to the
        // ids held by DataSingletonHelper.
        if (SurveyQuestionSingleton.getInstance().isFromELearningActivity()) {
            if (TextUtils.isEmpty(surveyId)) {
                surveyId = DataSingletonHelper.getInstance().surveyId;
            }
            if (TextUtils.isEmpty(questionId)) {
                questionId = DataSingletonHelper.getInstance().currentQuestionModel.getQuestionId();
            }
        }
        // A null result means nothing is stored for this question, which sends the restore to the
        // data_redo, offline and singleton fallbacks below.
        QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(surveyId, questionId);

        if (isSingleChoice) {
            if (questionDataModel != null) {
                // Skips both empty text and the literal "[]", an empty JSON array that cannot be
                // parsed into a PostAnswerQuestionModel object.
                if (!TextUtils.isEmpty(questionDataModel.useranswer) && !questionDataModel.useranswer.equals("[]")) {
                    PostAnswerQuestionModel postAnswerQuestionModel = new Gson().fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
                    // Replaces the list made above with the parsed one, which Gson leaves null
                    // when the JSON has no answercontents; the later null check guards that.
                    answerContents = postAnswerQuestionModel.answercontents;
                    if (postAnswerQuestionModel.answers != null && postAnswerQuestionModel.answers.size() > 0) {
                        // Single mode keeps only the first stored answer id.
                        answerSingleChoice = postAnswerQuestionModel.answers.get(0).answerid;
                    }

                }

            } else {
                // Single mode takes the first redo entry's brandid, and for an other-comment
                // option its number_unit as the comment text; the multi branch reads content
                // instead.
                if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {

                    answerSingleChoice = mQuestionModel.data_redo.get(0).brandid;

                    if (isOtherComment(mQuestionModel, mQuestionModel.data_redo.get(0).brandid)) {
                        String answerContent = mQuestionModel.data_redo.get(0).number_unit;
                        answerContents.add(answerContent);
                    }
                } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                    // Offline edit: only the first record is parsed, and its questions object
                    // supplies both the comment texts and the chosen id.
                    Gson gson = new Gson();
                    List<AnswerOfflineModel> answerOfflineModelList = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), mQuestionModel.getQuestionId());
                    if (answerOfflineModelList != null && answerOfflineModelList.size() > 0) {
                        PostAnswerModel postAnswerModel = gson.fromJson(answerOfflineModelList.get(0).answer_data, PostAnswerModel.class);
                        answerContents = postAnswerModel.questions.answercontents;
                        if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
                            answerSingleChoice = postAnswerModel.questions.answers.get(0).answerid;
                        }
                    }
                } else {
                    // Last fallback, used when there is no stored answer, no data_redo and no
                    // offline edit; the first entry must be non-null to be used.
                    List<AnswerSaleOut> lst = DataSingletonHelper.getInstance().getListAnswerDataRedo(questionId);
                    if (lst != null && !lst.isEmpty() && lst.get(0) != null) {
                        answerSingleChoice = lst.get(0).brandid;
                        if (isOtherComment(mQuestionModel, lst.get(0).brandid)) {
                            String answerContent = lst.get(0).number_unit;
                            answerContents.add(answerContent);
                        }
                    }

                }


            }

            // Every option's flag is overwritten by id equality, so exactly the matching options
            // end up chosen. For example, answerSingleChoice "7" with option ids "5" and "7" gives
            // false, true. A null restored id leaves all flags untouched.
            for (int i = 0; i < lstItemOptions.size(); i++) {
                if (answerSingleChoice != null) {
                    lstItemOptions.get(i).isChosen = answerSingleChoice.equals(lstItemOptions.get(i).getId());
                }
            }
            // Runs whichever restore branch was taken, so with data_redo the first entry's content
            // is added too, beside any number_unit text added earlier.
            if (questionModel.data_redo != null && !questionModel.data_redo.isEmpty() &&
                    questionModel.data_redo.get(0) != null && answerContents != null &&
                    !TextUtils.isEmpty(questionModel.data_redo.get(0).content)) {
                answerContents.add(questionModel.data_redo.get(0).content);
            }

        } else {
            // Multi mode uses the same source order as single mode but keeps every answer id in
            // lstAnswerValues instead of one.
            if (questionDataModel != null) {
                if (!TextUtils.isEmpty(questionDataModel.useranswer) && !questionDataModel.useranswer.equals("[]")) {
                    PostAnswerQuestionModel postAnswerQuestionModel = new Gson().fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
                    answerContents = postAnswerQuestionModel.answercontents;
                    if (postAnswerQuestionModel.answers != null && postAnswerQuestionModel.answers.size() > 0) {
                        for (int i = 0; i < postAnswerQuestionModel.answers.size(); i++) {
                            lstAnswerValues.add(postAnswerQuestionModel.answers.get(i).answerid);
                        }
                    }
                }

            } else {
                if (questionModel.data_redo != null && questionModel.data_redo.size() > 0) {
                    if (answerContents == null) {
                        answerContents = new ArrayList<>();
                    }
                    // Every redo entry contributes its brandid, and entries for other-comment
                    // options also add their content text.
                    for (int i = 0; i < questionModel.data_redo.size(); i++) {
                        lstAnswerValues.add(questionModel.data_redo.get(i).brandid);
                        if (isOtherComment(mQuestionModel, questionModel.data_redo.get(i).brandid)) {
                            String answerContent = questionModel.data_redo.get(i).content;
                            answerContents.add(answerContent);
                        }
                    }

                } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                    Gson gson = new Gson();
                    List<AnswerOfflineModel> answerOfflineModelList = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), mQuestionModel.getQuestionId());
                    if (answerOfflineModelList != null && answerOfflineModelList.size() > 0) {
                        PostAnswerModel postAnswerModel = gson.fromJson(answerOfflineModelList.get(0).answer_data, PostAnswerModel.class);
                        answerContents = postAnswerModel.questions.answercontents;
                        if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
                            for (int i = 0; i < postAnswerModel.questions.answers.size(); i++) {
                                lstAnswerValues.add(postAnswerModel.questions.answers.get(i).answerid);
                            }
                        }
                    }
                } else {
                    if (answerContents == null) {
                        answerContents = new ArrayList<>();
                    }
                    List<AnswerSaleOut> lst = DataSingletonHelper.getInstance().getListAnswerDataRedo(questionId);
                    if (lst != null && !lst.isEmpty() && lst.get(0) != null) {
                        for (int i = 0; i < lst.size(); i++) {
                            lstAnswerValues.add(lst.get(i).brandid);
                            if (isOtherComment(mQuestionModel, lst.get(i).brandid)) {
                                String answerContent = lst.get(i).content;
                                answerContents.add(answerContent);
                            }
                        }
                    }

                }
            }
            // When no saved answer was found, this step runs after the branches above and adds
            // redo or singleton ids again.
            // lstAnswerValues can therefore hold duplicates, for example the same brandid twice
            // when data_redo has one entry. The matching loop only sets flags to true, so
            // duplicates do no harm there.
            if (questionDataModel == null && questionModel.data_redo != null && !questionModel.data_redo.isEmpty() &&
                    questionModel.data_redo.get(0) != null) {
                for (int i = 0; i < questionModel.data_redo.size(); i++) {
                    lstAnswerValues.add(questionModel.data_redo.get(i).brandid);
                }

            } else if (questionDataModel == null) {
                List<AnswerSaleOut> lst = DataSingletonHelper.getInstance().getListAnswerDataRedo(questionId);
                if (lst != null && !lst.isEmpty() && lst.get(0) != null) {
                    for (int i = 0; i < lst.size(); i++) {
                        lstAnswerValues.add(lst.get(i).brandid);
                    }
                }
            }

            // This loop only sets flags to true and never resets them. For example, with
            // lstAnswerValues ["3","3"] and option ids "1" and "3", option "3" becomes chosen
            // while option "1" keeps whatever flag it had.
            for (int i = 0; i < lstItemOptions.size(); i++) {
                for (int j = 0; j < lstAnswerValues.size(); j++) {
                    if (lstAnswerValues.get(j) != null && lstAnswerValues.get(j).equals(lstItemOptions.get(i).getId())) {
                        lstItemOptions.get(i).isChosen = true;

                    }
                }
            }

        }


        // Built last so the adapter receives the restored isChosen flags, comment texts and ids.
        addRecyclerView(isSingleChoice, isLearning);

    }

    /**
     * This constructor and the next one only call super: no restore or adapter setup runs, so
     * recyclerView and both adapters stay null.
     */
    public ImageChoiceQuestionViewImprove(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageChoiceQuestionViewImprove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called by whichever adapter is active, with this view registered through
     * setOnItemChangeClickListener.
     */
    @Override
    public void onItemChanged() {
        handleItemChange();
    }

    /**
     * Prefers the adapter's live selection when its position is valid. For example, current
     * position 2 with 4 items returns item 2's id, while -1, or no single adapter at all, returns
     * the id restored in the constructor.
     */
    public String getAnswerSingleChoice() {
        if (adapterSingleChoice != null && adapterSingleChoice.getCurrentPos() != -1 && adapterSingleChoice.getCurrentPos() < adapterSingleChoice.getItemCount()) {

            return adapterSingleChoice.getLocationInfoList().get(adapterSingleChoice.getCurrentPos()).getId();

        }

        return answerSingleChoice;
    }

    /**
     * Returns the option list itself, carrying the isChosen flags set during restore.
     */
    public List<ItemOptionModel> getListAnswerSingleChoice() {
        return lstItemOptions;
    }

    /**
     * True only in single mode with nothing selected, and false in multi mode, where
     * adapterSingleChoice is null.
     */
    public boolean isEmpty() {

        return adapterSingleChoice != null && adapterSingleChoice.getCurrentPos() == -1;
    }


    /**
     * One pass over the adapter's options splits the ids by isChosen into both lists. The returned
     * list is the field itself, so it is cleared and refilled by the next call.
     */
    public List<String> getAnswerMultiChoice() {
        if (answerMultiChoice != null) {
            answerMultiChoice.clear();
            unAnswerMultiChoice.clear();
            for (int i = 0; i < adapterChoiceMultiImage.getLocationInfoList().size(); i++) {
                if (adapterChoiceMultiImage.getLocationInfoList().get(i).isChosen) {
                    answerMultiChoice.add(adapterChoiceMultiImage.getLocationInfoList().get(i).getId());
                } else {
                    unAnswerMultiChoice.add(adapterChoiceMultiImage.getLocationInfoList().get(i).getId());
                }
            }
            return answerMultiChoice;
        }
        return new ArrayList<>();
    }

    public List<String> getUnAnswerMultiChoice() {
        return unAnswerMultiChoice;
    }

    /**
     * Builds a new list each call that holds the chosen option objects themselves.
     */
    public List<ItemOptionModel> getItemMultiChoice() {
        List<ItemOptionModel> list = new ArrayList<>();
        for (int i = 0; i < adapterChoiceMultiImage.getLocationInfoList().size(); i++) {
            if (adapterChoiceMultiImage.getLocationInfoList().get(i).isChosen) {
                list.add(adapterChoiceMultiImage.getLocationInfoList().get(i));
            }
        }
        return list;
    }

    /**
     * Matches only options that are chosen. Returns null when there is no match or no multi
     * adapter, and id must be non-null because equals is called on it.
     */
    public ItemOptionModel getItemOptionModelById(String id) {
        if (adapterChoiceMultiImage != null && adapterChoiceMultiImage.getLocationInfoList() != null) {
            for (int i = 0; i < adapterChoiceMultiImage.getLocationInfoList().size(); i++) {
                if (adapterChoiceMultiImage.getLocationInfoList().get(i).isChosen && id.equals(adapterChoiceMultiImage.getLocationInfoList().get(i).getId())) {
                    return adapterChoiceMultiImage.getLocationInfoList().get(i);

                }
            }
        }

        return null;
    }

    /**
     * Yields at most one text: the comment of the selected single option when its getOthers() is
     * "2" and the comment is non-empty.
     */
    public List<String> getOtherCommentArr() {
        List<String> _answerContents = new ArrayList<>();
        if (adapterSingleChoice != null && adapterSingleChoice.getCurrentPos() != -1 &&
                adapterSingleChoice.getCurrentPos() < adapterSingleChoice.getLocationInfoList().size()) {

            ItemOptionModel itemOptionModel = adapterSingleChoice.getLocationInfoList().get(adapterSingleChoice.getCurrentPos());
            // getOthers() must not return null here, because equals is called on its result.
            if (itemOptionModel != null && itemOptionModel.getOthers().equals("2") && !TextUtils.isEmpty(itemOptionModel.othersComment)) {
                _answerContents.add(itemOptionModel.othersComment);
            }

        }

        return _answerContents;
    }

    /**
     * True only when the selected option's getOthers() is "2", its othersComment is empty and its
     * mandatory is "1".
     */
    public boolean checkSingleRequireComment() {
        boolean isOtherRequire = false;
        if (adapterSingleChoice != null && adapterSingleChoice.getCurrentPos() != -1 &&
                adapterSingleChoice.getCurrentPos() < adapterSingleChoice.getLocationInfoList().size()) {
            ItemOptionModel itemOptionModel = adapterSingleChoice.getLocationInfoList().get(adapterSingleChoice.getCurrentPos());
            if (itemOptionModel != null && itemOptionModel.getOthers().equals("2") && TextUtils.isEmpty(itemOptionModel.othersComment) &&
                    "1".equals(itemOptionModel.mandatory)) {
                isOtherRequire = true;
            }
        }

        return isOtherRequire;
    }

    /**
     * Takes the first option whose id matches and whose getOthers() is "2", and returns its
     * othersComment, which may be null. Returns "" when nothing matches or there is no multi
     * adapter.
     */
    public String getOtherComment(String id) {
        String othersComment = "";
        if (adapterChoiceMultiImage != null) {
            for (int i = 0; i < adapterChoiceMultiImage.getLocationInfoList().size(); i++) {
                if (adapterChoiceMultiImage.getLocationInfoList().get(i).getId().equals(id) &&
                        adapterChoiceMultiImage.getLocationInfoList().get(i).getOthers().equals("2")) {
                    othersComment = adapterChoiceMultiImage.getLocationInfoList().get(i).othersComment;
                    break;
                }
            }
        }

        return othersComment;
    }

    /**
     * An id match whose getOthers() is not "2" keeps scanning. The first match with "2" decides,
     * returning whether its mandatory is "1".
     */
    public boolean checkMultiRequireComment(String id) {
        boolean isOtherRequire = false;

        if (adapterChoiceMultiImage != null) {
            for (int i = 0; i < adapterChoiceMultiImage.getLocationInfoList().size(); i++) {
                if (adapterChoiceMultiImage.getLocationInfoList().get(i).getId().equals(id)) {
                    ItemOptionModel itemOptionModel = adapterChoiceMultiImage.getLocationInfoList().get(i);
                    if ("2".equals(itemOptionModel.getOthers())) {
                        isOtherRequire = "1".equals(itemOptionModel.mandatory);
                        break;
                    }
                }
            }
        }

        return isOtherRequire;
    }

    /**
     * Searches the constructor's option list in either mode and returns the first matching
     * option's content, or "" when none matches.
     */
    public String getAnswerContent(String id) {
        if (lstItemOptions != null && !lstItemOptions.isEmpty()) {
            for (ItemOptionModel itemOptionModel : lstItemOptions) {
                if (itemOptionModel.getId() != null && itemOptionModel.getId().equals(id)) {
                    return itemOptionModel.getContent();
                }
            }
        }

        return "";
    }

    /**
     * Exactly one adapter is created, chosen by mode, so the other adapter field stays null for
     * the life of the view.
     */
    private void addRecyclerView(boolean isSingleChoice, boolean isLearning) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        if (isSingleChoice) {
            adapterSingleChoice = new RVAdapterChoiceImage(mActivity);
            adapterSingleChoice.setLearning(isLearning);
            adapterSingleChoice.setItemInfoList(lstItemOptions);
            adapterSingleChoice.setQuestionModel(mQuestionModel);
            adapterSingleChoice.setGetOtherComment(answerContents);
            // Passes the restored single id to the adapter as its starting selection.
            adapterSingleChoice.setCurrentSelected(answerSingleChoice);

            adapterSingleChoice.setOnItemChangeClickListener(this);
            recyclerView.setAdapter(adapterSingleChoice);
        } else {
            adapterChoiceMultiImage = new RVAdapterChoiceMultiImage(mActivity);
            adapterChoiceMultiImage.setLearning(isLearning);
            adapterChoiceMultiImage.setItemInfoList(lstItemOptions);
            adapterChoiceMultiImage.setQuestionModel(mQuestionModel);
            adapterChoiceMultiImage.setGetOtherComment(answerContents);
            adapterChoiceMultiImage.setCurrentSelected(answerSingleChoice);
            // Only the multi adapter also receives the restored id list.
            adapterChoiceMultiImage.setArrAnsweredId(lstAnswerValues);
            adapterChoiceMultiImage.setOnItemChangeClickListener(this);
            recyclerView.setAdapter(adapterChoiceMultiImage);
        }

        if (lstItemOptions != null && !lstItemOptions.isEmpty()) {
            // Sizing the view cache to the option count keeps every option's view cached, so views
            // scrolled off screen come back without being rebound.
            recyclerView.setItemViewCacheSize(lstItemOptions.size());

        }

        recyclerView.setPreserveFocusAfterLayout(false);
        // With FOCUS_AFTER_DESCENDANTS the list itself takes focus only when none of its option
        // views want it.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // Turning off nested scrolling lets the list move with an enclosing scrolling parent
        // instead of scrolling on its own.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

    }

    /**
     * Asks the adapter for the current mode, so it needs addRecyclerView to have run.
     */
    public boolean isChangeText() {
        if (isSingleChoice) {
            return adapterSingleChoice.isChangeNote();
        } else {
            return adapterChoiceMultiImage.isChangeNote();
        }
    }

    public void setItemActionChangeListener(ItemActionChangeListener itemActionChangeListener) {
        this.itemActionChangeListener = itemActionChangeListener;
    }

    /**
     * A missing listener is allowed, and then item changes are simply dropped.
     */
    private void handleItemChange() {
        if (itemActionChangeListener != null) {
            itemActionChangeListener.onItemChanged();
        }
    }
}
