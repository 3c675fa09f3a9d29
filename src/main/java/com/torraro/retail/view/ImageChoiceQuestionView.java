/*
 * Shows a survey question as a grid of image options, two per row, with single-choice or
 * multi-choice behaviour, and an optional free-text box for an option whose others value is "2".
 * The constructor first restores a previous answer. It tries the locally stored question answer,
 * then the question's data_redo list, then the offline task-list record. It marks the matching
 * options and passes them to addAnswerImages, which builds one ImageChoiceView per option. Taps
 * come back through the onChoice callback, which keeps the selection rules, including the "all of
 * above" and "none of above" exclusions in multi-choice mode. The getter methods read the current
 * selection and comment text from the option views when the answer is collected.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torraro.retail.R;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.custom.CustomEditText;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ImageChoiceQuestionView extends BaseQuestionView {
    private LinearLayout rlImgChoice;
    /**
     * Ids restored from a saved answer in multi-choice mode, filled by the constructor and read
     * again in addAnswerImages to pre-select views.
     */
    List<String> lstAnswerValues = new ArrayList<String>();
    /**
     * One ImageChoiceView per option, in option order; every selection query and every rule method
     * walks this list rather than the models.
     */
    private List<ImageChoiceView> listImangeChoice;
    /**
     * Starts as the empty string so that addAnswerImages can call equals on it when no saved
     * answer exists; getAnswerSingleChoice falls back to it when no view is chosen.
     */
    private String answerSingleChoice;
    /**
     * Reused by getAnswerMultiChoice, which clears and refills it on each call.
     */
    private List<String> answerMultiChoice;
    private boolean isSelfSurvey;
    private Activity activity;
    private List<ItemOptionModel> lstItemOptions;
    /**
     * Created only when an option has others equal to "2"; stays null otherwise, so every use
     * checks it first.
     */
    private CustomEditText tvOtherComment;
    private String categoryImage;
    private boolean isSingleChoice;

    private View lnAnswers;
    /**
     * Comment text restored from a saved answer, or null; addAnswerImages shows the comment box
     * only when this is non-null.
     */
    String otherCommentEdit;
    public ImageChoiceQuestionView(Activity activity,
                                   Context context, String questionTitle,
                                   String text_below_question,
                                   String text_below_answer,
                                   List<ItemOptionModel> mLstItemOption,
                                   String categoryImage, boolean isSingleChoice,
                                   boolean isSelfSurvey,
                                   String custom_textUE_NOTICE,
                                   String expected_duration_display_UE,
                                   QuestionModel questionModel) {
        super(activity, R.layout.view_question_image_choice, questionTitle, text_below_question, text_below_answer, custom_textUE_NOTICE, expected_duration_display_UE, questionModel);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lnAnswers = inflater.inflate(R.layout.self_survey_image_choice_answer, null);
        rlImgChoice = (LinearLayout) lnAnswers;
        this.isSingleChoice = isSingleChoice;
        listImangeChoice = new ArrayList<>();
        this.isSelfSurvey = isSelfSurvey;
        this.activity = activity;
        LinearLayout llTipSingleChoice = (LinearLayout) view.findViewById(R.id.ll_tip_single_choice);
        LinearLayout llTipMultiChoice = (LinearLayout) view.findViewById(R.id.ll_tip_multi_choice);
        this.lstItemOptions = mLstItemOption;
        answerSingleChoice = "";
        answerMultiChoice = new ArrayList<>();
        otherCommentEdit = null;
        // The saved answer is looked up before the mode branch because both modes check the same
        // three sources in the same order: the stored answer, then data_redo, then the offline
        // record (only when offline editing is on). The first source that exists wins, even if it
        // holds no answers.
        QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(mQuestionModel.getSurveyId(), mQuestionModel.getQuestionId());
        if (isSingleChoice) {

            if (questionDataModel!= null)
            {
                // The stored useranswer is JSON for a PostAnswerQuestionModel; in single-choice
                // mode only its first answer counts, and the comment comes from answercontents
                // rather than from the answer's content field.
                PostAnswerQuestionModel postAnswerQuestionModel = new Gson().fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);

                if (postAnswerQuestionModel.answers!= null && postAnswerQuestionModel.answers.size() > 0) {
                    answerSingleChoice = postAnswerQuestionModel.answers.get(0).answerid;
                    if (isOtherComment(mQuestionModel, postAnswerQuestionModel.answers.get(0).answerid)
                            && postAnswerQuestionModel.answercontents != null && postAnswerQuestionModel.answercontents.size() > 0)
                    {
                        otherCommentEdit = postAnswerQuestionModel.answercontents.get(0);
                    }
                }
            } else if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {
                // In data_redo entries the option id is carried in brandid and the comment text in
                // number_unit.
                answerSingleChoice = mQuestionModel.data_redo.get(0).brandid;
                if (isOtherComment(mQuestionModel,mQuestionModel.data_redo.get(0).brandid)) {
                    otherCommentEdit = mQuestionModel.data_redo.get(0).number_unit;
                }
            }
            else {
                if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                    Gson gson = new Gson();
                    List<AnswerOfflineModel> listAnswer = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), mQuestionModel.getQuestionId());
                    if (listAnswer != null && listAnswer.size() > 0) {
                        // The offline record keeps the whole post body as JSON, so the answer sits
                        // one level down under questions.
                        PostAnswerModel answerModel = gson.fromJson(listAnswer.get(0).answer_data, PostAnswerModel.class);
                        String imageName = listAnswer.get(0).image;
                        if (answerModel.questions.answers != null && answerModel.questions.answers.size() > 0) {
                            answerSingleChoice = answerModel.questions.answers.get(0).answerid;
                            if (isOtherComment(mQuestionModel, answerModel.questions.answers.get(0).answerid)
                                    && answerModel.questions.answercontents != null && answerModel.questions.answercontents.size() > 0)
                            {
                                otherCommentEdit = answerModel.questions.answercontents.get(0);
                            }
                        }
                    }
                }
            }
            llTipMultiChoice.setVisibility(View.GONE);
            // Marks exactly the restored option as chosen and clears every other one; if the
            // restored id was null the flags are left as they came in.
            for (int i = 0; i < lstItemOptions.size(); i++) {
                if (answerSingleChoice != null) {
                    if (answerSingleChoice.equals(lstItemOptions.get(i).getId())) {
                        lstItemOptions.get(i).isChosen = true;
                    } else {
                        lstItemOptions.get(i).isChosen = false;
                    }
                }
            }
        } else {
            if (questionDataModel!= null)
            {
                PostAnswerQuestionModel postAnswerQuestionModel = new Gson().fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);

                // In multi-choice mode every saved answer id is kept. The comment is read from
                // each answer's own content field, so if more than one answer counts as an "other"
                // option, the last one processed sets the text.
                if (postAnswerQuestionModel.answers!= null && postAnswerQuestionModel.answers.size() > 0) {
                    for (int i = 0; i < postAnswerQuestionModel.answers.size(); i++) {
                        lstAnswerValues.add(postAnswerQuestionModel.answers.get(i).answerid);
                        if (isOtherComment(mQuestionModel, postAnswerQuestionModel.answers.get(i).answerid)) {
                            otherCommentEdit = postAnswerQuestionModel.answers.get(i).content;
                        }
                    }
                }
            } else if (questionModel.data_redo != null && questionModel.data_redo.size() > 0) {
                for (int i = 0; i < questionModel.data_redo.size(); i++) {
                    lstAnswerValues.add(questionModel.data_redo.get(i).brandid);
                    if (isOtherComment(mQuestionModel,questionModel.data_redo.get(i).brandid)) {
                        otherCommentEdit = questionModel.data_redo.get(i).number_unit;
                    }
                }
            }
            else {
                if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                    List<AnswerOfflineModel> listAnswer = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), mQuestionModel.getQuestionId());
                    Gson gson = new Gson();
                    if (listAnswer != null && listAnswer.size() > 0) {
                        PostAnswerModel answerModel = gson.fromJson(listAnswer.get(0).answer_data, PostAnswerModel.class);
                        if (answerModel.questions.answers != null && answerModel.questions.answers.size() > 0) {
                            for (int i = 0; i < answerModel.questions.answers.size(); i++) {
                                lstAnswerValues.add(answerModel.questions.answers.get(i).answerid);
                                if (isOtherComment(mQuestionModel, answerModel.questions.answers.get(i).answerid)) {
                                    otherCommentEdit = answerModel.questions.answers.get(i).content;
                                }

                            }
                        }

                    }
                }
            }
            // Only sets flags to true; options not found in lstAnswerValues keep whatever isChosen
            // value they already had.
            for (int i = 0; i < lstItemOptions.size(); i++) {
                for (int j = 0; j < lstAnswerValues.size(); j++) {
                    if (lstAnswerValues.get(j)!= null && lstAnswerValues.get(j).equals(lstItemOptions.get(i).getId())) {
                        lstItemOptions.get(i).isChosen = true;
                    }
                }
            }
            llTipSingleChoice.setVisibility(View.GONE);
        }
        // mLstItemOption is the same list as lstItemOptions, so the views are built from the
        // models whose isChosen flags were just set.
        addAnswerImages(mLstItemOption);
    }

    /**
     * Lays out the options in rows of two: an even index starts a new row and adds it to the
     * container right away, and an odd index joins the row opened just before it. For example,
     * five options give rows [0,1], [2,3] and [4], the last one half filled because of the weight
     * sum of 2. The comment box is then placed under all rows, and the whole block is added to the
     * base view's answer area.
     */
    private void addAnswerImages(List<ItemOptionModel> aLstItemOption) {
        LinearLayout llRow = null;
        for (int i = 0; i < aLstItemOption.size(); i++) {
            ImageChoiceView imageChoiceView = new ImageChoiceView(activity, isSingleChoice,aLstItemOption.get(i), onChoice);
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // two images per row
            if (i % 2 == 0) {
                llRow = new LinearLayout(activity);
                llRow.setOrientation(LinearLayout.HORIZONTAL);
                llRow.setWeightSum(2);
                llRow.setTag(i);
                llRow.setLayoutParams(layoutParam);
            }
            llRow.addView(imageChoiceView.getView());
            if (i % 2 == 0) {
                rlImgChoice.addView(llRow);
            }

            listImangeChoice.add(imageChoiceView);
            if (isSingleChoice)
            {
                // Pre-selects the view whose id equals the restored single answer; with the empty
                // default no view matches.
                if (answerSingleChoice.equals(aLstItemOption.get(i).getId())) {
                    imageChoiceView.setChoice(true);
                }
            } else
            {
                if (StringHelper.isExistInLstStringIds(lstAnswerValues,lstItemOptions.get(i).getId())){
                    imageChoiceView.setChoice(true);
                }
            }
            // A new edit box is made for each option with others equal to "2", but the field holds
            // only the last one, and only that one is added below the grid.
            if(aLstItemOption.get(i).getOthers()!= null && aLstItemOption.get(i).getOthers().equals("2"))
            {

                tvOtherComment = new CustomEditText(activity);
                tvOtherComment.setHint(getResources().getString(R.string.key_input));
                tvOtherComment.setBackground(getResources().getDrawable(R.drawable.et_login_shape));
                tvOtherComment.setPadding(DataSingletonHelper.dpToPixel(activity,getResources().getDimension(R.dimen.dp_5))
                        ,DataSingletonHelper.dpToPixel(activity,getResources().getDimension(R.dimen.dp_5)),
                        DataSingletonHelper.dpToPixel(activity,getResources().getDimension(R.dimen.dp_5)),
                        DataSingletonHelper.dpToPixel(activity,getResources().getDimension(R.dimen.dp_5))
                );

                // A restored comment makes the box visible from the start; otherwise it appears
                // only when the "other" option is tapped.
                if (otherCommentEdit!= null)
                {
                    tvOtherComment.setText(otherCommentEdit);
                    tvOtherComment.setVisibility(View.VISIBLE);

                }
                else {
                    tvOtherComment.setVisibility(View.GONE);
                }

            }

        }

        // The comment box is added to the grid before the grid is attached, so it always sits
        // below the last row.
        if (rlImgChoice!= null)
        {
            if (tvOtherComment!= null)
            {
                rlImgChoice.addView(tvOtherComment);
            }
            linearQuestionAnswer.addView(lnAnswers);
        }


    }


    /**
     * Handles a tap reported by an ImageChoiceView. In single-choice mode it clears every view and
     * selects the tapped one, whatever isChoice says. In multi-choice mode it applies isChoice to
     * the tapped view and then lets changeOtherItems fix up the exclusive options.
     */
    private ImageChoiceView.OnChoice onChoice = new ImageChoiceView.OnChoice() {
        @Override
        public void onChoiceImage(boolean isChoice, ImageChoiceView view) {
            if (isSingleChoice) {
                for (ImageChoiceView imageChoice : listImangeChoice) {
                    imageChoice.setChoice(false);
                }
                view.setChoice(true);
                // The comment box is shown only while the tapped option is the "other" one and
                // isChoice is true; tapping any other option hides it, because single choice
                // allows only one selected option.
                if (view.getItemOption().getOthers()!= null && view.getItemOption().getOthers().equals("2") && tvOtherComment!= null) {

                    if (isChoice) {
                        tvOtherComment.setVisibility(View.VISIBLE);
                    } else {
                        tvOtherComment.setVisibility(View.GONE);
                    }
                } else {
                    if (tvOtherComment != null)
                    {
                        tvOtherComment.setVisibility(View.GONE);
                    }
                }
            } else {
                // Multi-choice taps leave the other views alone, apart from the exclusive-option
                // rules. The comment box changes only when the "other" option itself is tapped.
                String key = view.getItemOption().getId();
                view.setChoice(isChoice);
                changeOtherItems(key, isChoice);
                if (view.getItemOption().getOthers()!=null && view.getItemOption().getOthers().equals("2") && tvOtherComment != null) {
                    if (isChoice) {
                        tvOtherComment.setVisibility(View.VISIBLE);
                    } else {
                        tvOtherComment.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Keeps the exclusive options consistent after a multi-choice tap. Selecting an option with
     * othersType "4" selects every option that is not a "3" or "4" one (checked through
     * getOthers). Selecting a "3" option clears all the others. Selecting any other option clears
     * the "none of above" option. Deselecting an ordinary option clears the "all of above" option,
     * since not everything is selected any more.
     */
    private void changeOtherItems(String key, boolean isChoice) {
        if (key == null || lstItemOptions == null)
            return;
        if (isChoice) {
            // Finds the tapped model by id and stops at the first match, so duplicate ids only use
            // the first model's othersType.
            for (ItemOptionModel item : lstItemOptions)
                if (item.id.equals(key)) {
                    //If is All one
                    if (item.othersType != null && item.othersType.equals("4")) {
                        checkAllItem();
                    }
                    //If is None of above
                    else if (item.othersType != null && item.othersType.equals("3")) {
                        uncheckAll(key);

                    } else {
                        uncheckNoneOfAbove();
                    }
                    break;
                }
        } else {
            if (!isAllOrNoneOther(key)) {
                unCheckAllOfAboveItem(key);
            }
        }

    }

    /**
     * Clears only the first option whose others value is "3"; the loop stops at it whether or not
     * it was selected.
     */
    private void uncheckNoneOfAbove() {
        if (listImangeChoice != null) {
            for (ImageChoiceView imageChoice : listImangeChoice) {
                if (isNoneOfAboveItem(imageChoice.getItemOption().getId())) {
                    if (imageChoice.isChoice()) {
                        imageChoice.setChoice(false);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Clears only the first option whose others value is "4"; key is only null-checked and does
     * not affect which view is cleared.
     */
    private void unCheckAllOfAboveItem(String key) {
        if (listImangeChoice != null && key != null) {
            for (ImageChoiceView imageChoice : listImangeChoice) {
                if (isAllOfAboveItem(imageChoice.getItemOption().getId())) {
                    if (imageChoice.isChoice()) {
                        imageChoice.setChoice(false);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Finds the first model with this id and reports whether its others value is "4"; an unknown
     * id gives false.
     */
    private boolean isAllOfAboveItem(String key) {
        if (lstItemOptions != null) {
            for (ItemOptionModel item : lstItemOptions) {
                if (key.equals(item.id)) {
                    if (item.getOthers().equals("4")) {
                        return true;
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as isAllOfAboveItem, testing for "3" instead.
     */
    private boolean isNoneOfAboveItem(String key) {
        if (lstItemOptions != null) {
            for (ItemOptionModel item : lstItemOptions) {
                if (key.equals(item.id)) {
                    if (item.getOthers().equals("3")) {
                        return true;
                    }
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Deselects every view except the one with this id, so choosing "none of above" leaves it as
     * the only selection.
     */
    private void uncheckAll(String key) {
        if (listImangeChoice != null) {
            for (ImageChoiceView imageChoice : listImangeChoice) {
                if (!imageChoice.getItemOption().getId().equals(key)) {
                    imageChoice.setChoice(false);
                }
            }
        }
    }

    /**
     * Selects every ordinary option. Options marked "3" or "4" keep their current state, so a
     * selected "none of above" is not cleared here.
     */
    private void checkAllItem() {
        if (listImangeChoice != null) {
            for (ImageChoiceView imageChoice : listImangeChoice) {
                if (!(isAllOrNoneOther(imageChoice.getItemOption().getId()))) {
                    if (!imageChoice.isChoice()) {
                        imageChoice.setChoice(true);
                    }
                }
            }
        }
    }

    /**
     * Reports true when the first model with this id has others "3" or "4". A null others value
     * gives false, so such an option is treated as ordinary.
     */
    private boolean isAllOrNoneOther(String id) {
        for (ItemOptionModel item : lstItemOptions) {
            if (id.equals(item.id)) {
                if (item.getOthers() != null &&  (item.getOthers().equals("4") || item.getOthers().equals("3"))) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Returns the id of the first selected view in list order; if none is selected, it returns the
     * restored answer, which is the empty string when nothing was restored.
     */
    public String getAnswerSingleChoice() {
        for (ImageChoiceView item: listImangeChoice) {
            if (item.isChoice()) {
                return item.getItemOption().getId();
            }
        }
        return answerSingleChoice;
    }

    /**
     * The returned list is the shared field, so a later call clears and refills the list a caller
     * may still hold. Ids come back in option order, not tap order.
     */
    public List<String> getAnswerMultiChoice() {
        answerMultiChoice.clear();
        for (ImageChoiceView item : listImangeChoice) {
            if (item.isChoice()) {
                answerMultiChoice.add(item.getItemOption().getId());
            }
        }
        return answerMultiChoice;
    }

    /**
     * True only when no option views were built; it says nothing about whether any option is
     * selected.
     */
    public Boolean isEmpty() {
        if (listImangeChoice != null && listImangeChoice.size() > 0) {
            return false;
        }

        return true;
    }

    /**
     * Looks the id up in the question's answer list after trimming it, and reports whether that
     * answer's others value is "2". It stops at the first matching id, so an unknown id gives
     * false.
     */
    @Override
    public boolean isOtherComment(QuestionModel aQuestion, String answerid) {
        for (AnswerModel item : aQuestion.getLstAnswer()) {
            if(item.answerId.equals(answerid.trim())) {
                if (item.others!= null && item.others.equals("2")) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Gives a list with one element when the box holds non-blank text, or an empty list otherwise;
     * the text is added untrimmed, since trimming is only used for the blank check.
     */
    public ArrayList<String> getOtherCommentArr() {
        ArrayList<String> arrOtherComment = new ArrayList<>();
        if (tvOtherComment != null && tvOtherComment.getText().toString().trim().length() > 0) {
            arrOtherComment.add(tvOtherComment.getText().toString());
        }

        return arrOtherComment;
    }

    /**
     * Like getOtherCommentArr but returns null instead of an empty list; text of only spaces
     * counts as no comment.
     */
    public String getOtherComment() {
        if (tvOtherComment != null && tvOtherComment.getText().toString().trim().length() > 0) {
            return tvOtherComment.getText().toString();
        }
        return null;
    }

    /**
     * Returns the content of the first option with this id. It returns "" when the list is null or
     * empty or no option matches, and whatever getContent gives when one does.
     */
    public String getAnswerContent(String id) {
        String content = "";

        if (lstItemOptions == null || lstItemOptions.isEmpty()) {
            return "";
        }
        for (ItemOptionModel item : lstItemOptions) {
            if (item.getId() != null && item.getId().equals(id)) {
                content = item.getContent();
                break;
            }
        }
        return content;
    }

    /**
     * Ids of every view not selected at the time of the call, in option order.
     */
    public List<String> getUnAnswerMultiChoice() {
        List<String> lstValue = new ArrayList<>();
        for (ImageChoiceView item: listImangeChoice) {
            if (!item.isChoice()) {
                lstValue.add(item.getItemOption().getId());
            }
        }

        return lstValue;
    }

    /**
     * Builds the same list as getUnAnswerMultiChoice, so in single-choice mode it holds every
     * option except the chosen one.
     */
    public List<String> getUnAnswerSingleChoice() {
        List<String> lstValue = new ArrayList<>();
        for (ImageChoiceView item: listImangeChoice) {
            if (!item.isChoice()) {
                lstValue.add(item.getItemOption().getId());
            }
        }

        return lstValue;
    }
}
