/*
 * Shows a single-choice survey question as a radio group of striped option rows. It can also show
 * a free-text box for an option flagged "2" as "other", and a search field that rebuilds the rows
 * as the user types. Each constructor first restores an earlier answer from the local database or
 * an offline task record, then builds the rows and pre-checks any given answer id. It then
 * installs a change listener that recolors the checked row and shows or hides the comment box. The
 * getters at the end read the checked row's tag, its label and the comment box back out for
 * saving.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.torraro.retail.R;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.custom.CustomEditText;
import com.torraro.retail.fragment.question.custom.CustomRadioButton;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructors rely on fields from the base view: mQuestionModel, lstItemOptions, answer,
 * isHaveChoose, view and mActivity. The base view is built from the single-choice layout, and that
 * layout must contain rg_choice, et_search and tvNotiLocation. The first constructor also needs
 * ll_status_icon_success.
 */
public class SingleChoiceQuestionView extends ChoiceBaseQuestionView {

    /**
     * Holds the id of the row checked before the current one, or -1 while the listener has not run
     * yet. The listener uses this id's parity to put back that row's stripe color.
     */
    private int previousCheck = -1;
    /**
     * Holds the option list, or an empty list when the constructor receives null, so the search
     * watcher can loop over it without a null check.
     */
    private List<ItemOptionModel> lstItemOption;
    /**
     * Refers to the search box from the layout. It is shown and wired to the filter only for
     * city-filtered questions or input type "1".
     */
    public EditText etSearch;
    private RadioGroup radioGroup;
    /**
     * Free-text box for the "other" option. The first constructor always creates it. The second
     * creates it only when some option is flagged "2", so every use there is guarded by a null
     * check.
     */
    private CustomEditText tvOtherComment;
    /**
     * Container that receives the comment box. Both constructors point it at the radio group
     * itself, so the box sits after the option rows and removeAllViews removes it along with them.
     */
    private LinearLayout ll_other_comment;

    /**
     * Holds the option id restored from a saved answer, an offline record or (second constructor
     * only) redo data. The second constructor checks and highlights the row whose id equals it.
     */
    private String currentSelected;
    /**
     * Holds the option id the caller wants pre-checked. A matching row is checked, and answer and
     * isHaveChoose are set, both at build time and on every search rebuild.
     */
    private String answerValues;

    private LinearLayout llStatusIconSuccess;
    /**
     * Holds the comment texts from a restored answer; only the first entry is copied into the
     * comment box.
     */
    private List<String> answerContents;

    /**
     * Displays an answered question together with its correct option. Order matters here: the
     * restored comment is set first and may be overwritten by the question's own other comment
     * when the "other" row is built. The final listener is installed only after all rows exist.
     */
    public SingleChoiceQuestionView(
            final Activity activity,
            Context context,
            String title,
            String imgPath,
            String score,
            List<ItemOptionModel> lstItemOptions,
            String answerValues,
            QuestionModel mQuestionModel,
            String subScript,
            String disclaim, boolean showStatus) {

        // Passes the single-choice layout to the base view, so `view` is inflated before the
        // findViewById calls below.
        super(
                activity,
                R.layout.view_question_single_choice,
                title,
                imgPath,
                score,
                subScript,
                disclaim,
                mQuestionModel);
        this.mQuestionModel = mQuestionModel;
        this.lstItemOptions = lstItemOptions;
        this.answerValues = answerValues;
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_choice);
        // The radio group doubles as the comment container, so the text box becomes one of the
        // group's children.
        ll_other_comment = radioGroup;

        llStatusIconSuccess = (LinearLayout) view.findViewById(R.id.ll_status_icon_success);
        llStatusIconSuccess.setVisibility(View.VISIBLE);

        // Created here in every case and without hint or styling, so this path never leaves the
        // box null.
        tvOtherComment = new CustomEditText(mActivity);

        // Null input becomes an empty list for the filter. The build loop below still reads the
        // list exactly as it was passed in.
        lstItemOption = lstItemOptions == null ? new ArrayList<>() : lstItemOptions;
        answer = "";

        // A locally stored answer takes priority. The offline task record is read only when no
        // stored answer exists and offline task editing is active.
        QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(this.mQuestionModel.getSurveyId(), this.mQuestionModel.getQuestionId());

        if (questionDataModel != null) {
            Gson gson = new Gson();
            // The stored useranswer is JSON, which Gson maps onto the answer model. Only the first
            // comment and the first answer id are used.
            PostAnswerQuestionModel saveAnwerQuestionModel = gson.fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
            answerContents = saveAnwerQuestionModel.answercontents;
            if (answerContents != null && answerContents.size() > 0) {
                tvOtherComment.setText(answerContents.get(0));
            }
            if (saveAnwerQuestionModel.answers != null && saveAnwerQuestionModel.answers.size() > 0) {
                currentSelected = saveAnwerQuestionModel.answers.get(0).answerid;
            }

        } else if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            // In offline edit mode the record is looked up by the current record id and this
            // question's id. Only the first record returned is used.
            Gson gson = new Gson();
            List<AnswerOfflineModel> answerOfflineList = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), this.mQuestionModel.getQuestionId());
            // A null or empty result leaves currentSelected and the comment box as they are.
            if (answerOfflineList == null || answerOfflineList.size() <= 0) {
            } else {
                // The offline answer_data JSON wraps the question's answers under `questions`,
                // unlike the stored answer read above.
                PostAnswerModel postAnswerModel = gson.fromJson(answerOfflineList.get(0).answer_data, PostAnswerModel.class);
                String imgUri = answerOfflineList.get(0).image;

                answerContents = postAnswerModel.questions.answercontents;
                if (answerContents != null && answerContents.size() > 0) {
                    tvOtherComment.setText(answerContents.get(0));
                }
                if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
                    currentSelected = postAnswerModel.questions.answers.get(0).answerid;
                }
            }
        }

        // Builds one row per option. The row's id is its index i and its tag is the option id,
        // which getAnswerId later returns.
        for (int i = 0; i < lstItemOptions.size(); i++) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            final CustomRadioButton btnAnswer = new CustomRadioButton(mActivity);

            // Each row is set non-clickable in this read-back form, so its checked state comes
            // from the option flags below.
            btnAnswer.setClickable(false);

            if (lstItemOptions.get(i) != null) {
                // A non-empty othersComment is appended to the label after a colon. For example,
                // content "Other" with comment "red" shows "Other:red".
                if (lstItemOptions.get(i).othersComment != null && TextUtils.isEmpty(lstItemOptions.get(i).othersComment) == false) {
                    btnAnswer.setText(lstItemOptions.get(i).getContent() + ":" + lstItemOptions.get(i).othersComment);
                } else {
                    btnAnswer.setText(lstItemOptions.get(i).getContent());
                }
            }

            btnAnswer.setTag(lstItemOptions.get(i).getId());
            btnAnswer.setId(i);

            // Mark the correct answer ("2") and the option the user chose ("1")
            String correct_answer = lstItemOptions.get(i).correct_answer;
            String choosen = lstItemOptions.get(i).choosen;
            // There are three cases. An option that is both correct and chosen gets checked, the
            // correct icon and orange text. An option that is only correct gets the
            // unchecked-correct icon, and one that is only chosen is checked in orange. An option
            // with neither flag keeps its plain look.
            if (correct_answer.equals("2") && choosen.equals("1")) {
                btnAnswer.setChecked(true);
                btnAnswer.setImage(R.drawable.icon_checked_correct_single_thick);
                btnAnswer.setTextColor(context.getResources().getColor(R.color.colorOrange));
            } else if (correct_answer.equals("2")) {
                btnAnswer.setImage(R.drawable.icon_unchecked_correct_single_thick);
            } else if (choosen.equals("1")) {
                btnAnswer.setChecked(true);
                btnAnswer.setTextColor(context.getResources().getColor(R.color.colorOrange));
            }

            // Stripes alternate by index: even rows use cell_1 and odd rows cell_2, so row 3 gets
            // cell_2. The highlight listener uses the same parity to restore a row once another
            // row is checked.
            if ((i % 2) == 0) {
                btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_1));

            } else {
                btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_2));
            }

            radioGroup.addView(btnAnswer);

            // Checking through the group makes this row the group's checked id, which the getters
            // read later. Presetting answer means getAnswerId returns the id even before any
            // lookup.
            if (answerValues != null) {
                if (answerValues.equals(lstItemOptions.get(i).getId())) {
                    radioGroup.check(btnAnswer.getId());
                    answer = answerValues;
                    isHaveChoose = true;
                }
            }

            // The comment box is wired up only when the question names an "other" answer id and
            // this option is flagged "2".
            if (mQuestionModel.getOtherAnswerId() != null && mQuestionModel.getOtherAnswerId() != "") {

                if (lstItemOptions.get(i).getOthers() != null && lstItemOptions.get(i).getOthers().equals("2")) {
                    if (mQuestionModel.getOtherComment() != null) {
                        tvOtherComment.setText(mQuestionModel.getOtherComment());
                    }
                    // The parent check stops the box from being added twice, since adding a view
                    // that already has a parent throws IllegalStateException.
                    if (tvOtherComment.getParent() == null) {
                        ll_other_comment.addView(tvOtherComment);
                    }
                    tvOtherComment.setVisibility(View.GONE);

                    // With nothing checked, the group reports -1 and findViewById returns null, so
                    // the box stays hidden. It is shown only when a pre-checked row carries the
                    // other answer id.
                    CustomRadioButton checkedRadioButton = (CustomRadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                    if (checkedRadioButton != null && checkedRadioButton.getTag().toString().equals(mQuestionModel.getOtherAnswerId())) {
                        tvOtherComment.setVisibility(View.VISIBLE);
                    }

                    // A RadioGroup keeps a single change listener, so this one is replaced by the
                    // listener set after the loop.
                    radioGroup
                            .setOnCheckedChangeListener(
                                    new RadioGroup.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                        }
                                    });
                }
            }

        }

        // Runs on each change of the checked row. It restores the previous row's stripe, paints
        // the new row dark orange, and shows the comment box only if the new row's tag equals the
        // other answer id. Otherwise it hides the box and closes the keyboard.
        radioGroup
                .setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                                if (previousCheck != -1) {
                                    // The previous row may be missing once the search has rebuilt
                                    // the rows, and findViewById then returns null. The resulting
                                    // exception is caught and printed so that the new row is still
                                    // highlighted.
                                    try {
                                        if ((previousCheck % 2) == 0) {
                                            group
                                                    .findViewById(previousCheck)
                                                    .setBackgroundColor(
                                                            ContextCompat.getColor(getContext(), R.color.cell_1));
                                        } else {
                                            group
                                                    .findViewById(previousCheck)
                                                    .setBackgroundColor(
                                                            ContextCompat.getColor(getContext(), R.color.cell_2));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                group
                                        .findViewById(checkedId)
                                        .setBackgroundColor(
                                                ContextCompat.getColor(getContext(), R.color.qandme_orange_dark));

                                // The tag comparison is against the question's other answer id,
                                // not against the option's "2" flag.
                                CustomRadioButton radioButton = (CustomRadioButton) radioGroup.findViewById(checkedId);
                                if (radioButton != null && radioButton.getTag().toString().equals(mQuestionModel.getOtherAnswerId())) {
                                    tvOtherComment.setVisibility(View.VISIBLE);
                                } else {
                                    tvOtherComment.setVisibility(View.GONE);
                                    AppHelper.hideKeyboard(activity);
                                }

                                // Stored last so that the next change knows which row to restore.
                                previousCheck = checkedId;
                            }
                        });

        etSearch = view.findViewById(R.id.et_search);

        // Filters the rows as the user types. Every change clears the group and re-adds the
        // matching options, so checked state, colors and the comment box are all rebuilt from
        // scratch.
        final TextWatcher textWatcher = new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the group also detaches the comment box, because the box lives inside
                // the group.
                radioGroup.removeAllViews();
                // `before` counts the characters this change replaced. The location hint is
                // therefore hidden once the user deletes or overwrites text, not on the first
                // keystroke.
                if (before > 0) {
                    try {
                        view.findViewById(R.id.tvNotiLocation).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A single character matches, ignoring case, options whose content starts with it
                // or starts with "tp." followed by it. For example, "a" matches "Abc" but not
                // "xAb".
                if (s.toString().length() == 1) {
                    // In this branch the id counts only matching rows, so matches get 0, 1, 2 in
                    // order and their stripes alternate by visible position.
                    int id = 0;

                    for (int i = 0; i < lstItemOption.size(); i++) {
                        if (lstItemOption
                                .get(i)
                                .getContent()
                                .toLowerCase()
                                .startsWith(("tp." + s.toString()).toLowerCase())
                                || lstItemOption
                                .get(i)
                                .getContent()
                                .toLowerCase()
                                .startsWith(s.toString().toLowerCase())) {
                            final CustomRadioButton btnAnswer = new CustomRadioButton(mActivity);

                            btnAnswer.setText(lstItemOption.get(i).getContent());
                            btnAnswer.setTag(lstItemOption.get(i).getId());
                            btnAnswer.setId(id);
                            try {
                                if ((id % 2) == 0) {
                                    btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_1));
                                } else {
                                    btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_2));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }
                            // The id is incremented only inside the match, which keeps the ids
                            // dense.
                            id = id + 1;

                            radioGroup.addView(btnAnswer);

                            // A preset answer that survives the filter is checked again, so the
                            // filter doesn't lose it.
                            if (answerValues != null) {
                                if (answerValues.equals(lstItemOption.get(i).getId())) {
                                    radioGroup.check(btnAnswer.getId());
                                    answer = answerValues;
                                    isHaveChoose = true;
                                }
                            }

                            // The box was detached by removeAllViews above, so it can be added
                            // here and then hidden until the checked row carries the other answer
                            // id.
                            if (mQuestionModel.getOtherAnswerId() != null && mQuestionModel.getOtherAnswerId() != "") {
                                if (lstItemOption.get(i).getOthers() != null && lstItemOption.get(i).getOthers().equals("2")) {
                                    if (mQuestionModel.getOtherComment() != null) {
                                        tvOtherComment.setText(mQuestionModel.getOtherComment());
                                    }
                                    ll_other_comment.addView(tvOtherComment);
                                    tvOtherComment.setVisibility(View.GONE);

                                    int radioButtonID = radioGroup.getCheckedRadioButtonId();
                                    CustomRadioButton radioButton = (CustomRadioButton) radioGroup.findViewById(radioButtonID);
                                    if (radioButton != null && radioButton.getTag().toString().equals(mQuestionModel.getOtherAnswerId())) {
                                        tvOtherComment.setVisibility(View.VISIBLE);
                                    }

                                    // Replaces the highlighting listener. After this rebuild a
                                    // change only toggles the comment box and the keyboard, and
                                    // row colors keep their stripes.
                                    radioGroup
                                            .setOnCheckedChangeListener(
                                                    new RadioGroup.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                            CustomRadioButton radioButton = (CustomRadioButton) radioGroup.findViewById(checkedId);
                                                            if (radioButton != null && radioButton.getTag().toString().equals(mQuestionModel.getOtherAnswerId())) {
                                                                tvOtherComment.setVisibility(View.VISIBLE);
                                                            } else {
                                                                tvOtherComment.setVisibility(View.GONE);
                                                                AppHelper.hideKeyboard(activity);
                                                            }
                                                        }
                                                    });
                                }
                            }
                        }
                    }
                } else {
                    // With zero or several characters, an option matches if its content contains
                    // the text, ignoring case. An empty string is contained in every label, so
                    // clearing the box brings all options back.
                    int id = 0;
                    for (int i = 0; i < lstItemOption.size(); i++) {
                        if (lstItemOption.get(i).getContent().toLowerCase().contains(s.toString().toLowerCase())) {
                            final CustomRadioButton btnAnswer = new CustomRadioButton(mActivity);
                            btnAnswer.setText(lstItemOption.get(i).getContent());
                            btnAnswer.setTag(lstItemOption.get(i).getId());
                            btnAnswer.setId(id);

                            radioGroup.addView(btnAnswer);

                            try {
                                if ((id % 2) == 0) {
                                    btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_1));
                                } else {
                                    btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_2));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }
                            if (answerValues != null) {
                                if (answerValues.equals(lstItemOption.get(i).getId())) {
                                    radioGroup.check(btnAnswer.getId());
                                    answer = answerValues;
                                    isHaveChoose = true;
                                }
                            }

                            if (mQuestionModel.getOtherAnswerId() != null && mQuestionModel.getOtherAnswerId() != "") {
                                if (lstItemOption.get(i).getOthers() != null && lstItemOption.get(i).getOthers().equals("2")) {
                                    if (mQuestionModel.getOtherComment() != null) {
                                        tvOtherComment.setText(mQuestionModel.getOtherComment());
                                    }
                                    ll_other_comment.addView(tvOtherComment);
                                    tvOtherComment.setVisibility(View.GONE);

                                    int radioButtonID = radioGroup.getCheckedRadioButtonId();
                                    CustomRadioButton radioButton = (CustomRadioButton) radioGroup.findViewById(radioButtonID);
                                    if (radioButton != null && radioButton.getTag().toString().equals(mQuestionModel.getOtherAnswerId())) {
                                        tvOtherComment.setVisibility(View.VISIBLE);
                                    }

                                    radioGroup
                                            .setOnCheckedChangeListener(
                                                    new RadioGroup.OnCheckedChangeListener() {
                                                        @Override
                                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                            CustomRadioButton radioButton = (CustomRadioButton) radioGroup.findViewById(checkedId);
                                                            if (radioButton != null && radioButton.getTag().toString().equals(mQuestionModel.getOtherAnswerId())) {
                                                                tvOtherComment.setVisibility(View.VISIBLE);
                                                            } else {
                                                                tvOtherComment.setVisibility(View.GONE);
                                                                AppHelper.hideKeyboard(activity);
                                                            }
                                                        }
                                                    });

                                }
                            }
                        }
                        // The id advances for every option, matched or not, so a row's id equals
                        // its index in the list. For example, matches at indices 1 and 4 get ids 1
                        // and 4, with colors cell_2 and cell_1.
                        id++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Because && binds tighter than ||, this is the same test as in the second constructor: a
        // city filter or input type "1". Only then is the watcher attached and the location hint
        // shown.
        if (mQuestionModel.typeFilter != null && mQuestionModel.typeFilter.equals("city") || (mQuestionModel.inputtype != null && mQuestionModel.inputtype.equals("1"))) {
            etSearch.setVisibility(View.VISIBLE);
            etSearch.addTextChangedListener(textWatcher);
            view.findViewById(R.id.tvNotiLocation).setVisibility(View.VISIBLE);
        } else {
            etSearch.setVisibility(View.GONE);
            // Outside search questions the field stays hidden, and the rows built above are never
            // filtered.
            etSearch.removeTextChangedListener(textWatcher);
            view.findViewById(R.id.tvNotiLocation).setVisibility(View.GONE);
        }
    }


    /**
     * Used when the user answers the question. It styles the comment box only if an option is
     * flagged "other", and restores an earlier choice through a three-step fallback. It then
     * checks and highlights that row, and empties the comment when the user moves off the "other"
     * row.
     */
    public SingleChoiceQuestionView(
            final Activity activity,
            String title,
            String imgPath,
            String score,
            List<ItemOptionModel> lstItemOptions,
            String answerValues,
            QuestionModel mQuestionModel,
            String subScript,
            String disclaim) {
        super(
                activity,
                R.layout.view_question_single_choice,
                title,
                imgPath,
                score,
                subScript,
                disclaim,
                mQuestionModel);

        this.mActivity = activity;
        this.mQuestionModel = mQuestionModel;
        this.lstItemOptions = lstItemOptions;
        this.answerValues = answerValues;
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_choice);
        ll_other_comment = radioGroup;

        lstItemOption = lstItemOptions == null ? new ArrayList<>() : lstItemOptions;
        // Only an option flagged as "other" gets a free-text input
        for (ItemOptionModel item : lstItemOption) {
            if (item.getOthers() != null && item.getOthers().equals("2")) {
                // If several options carry the flag, a new box is made for each one and only the
                // last is kept.
                tvOtherComment = new CustomEditText(mActivity);
                tvOtherComment.setHint(getResources().getString(R.string.key_input));
                tvOtherComment.setBackground(mActivity.getResources().getDrawable(R.drawable.et_login_shape));
                // Applies equal padding on all four sides, from the dp_5 dimension passed through
                // dpToPixel.
                tvOtherComment.setPadding(DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)),
                        DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)),
                        DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)),
                        DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5))
                );
            }
        }

        // Starts empty, so getAnswerId returns "" until a row is checked or answerValues matches
        // an option.
        answer = "";

        // Tries three sources in order: a locally saved answer, then the question's redo data,
        // then an offline record while editing offline. Only the first source found is used.
        QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(this.mQuestionModel.getSurveyId(), this.mQuestionModel.getQuestionId());

        if (questionDataModel != null) {
            Gson gson = new Gson();
            PostAnswerQuestionModel saveAnwerQuestionModel = gson.fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
            answerContents = saveAnwerQuestionModel.answercontents;
            if(answerContents != null && answerContents.size() > 0) {
                if(tvOtherComment != null) {
                    tvOtherComment.setText(answerContents.get(0));
                }
            }
            // As in the first constructor, only the first saved answer id becomes the selection.
            if(saveAnwerQuestionModel.answers != null && saveAnwerQuestionModel.answers.size() > 0) {
                currentSelected = saveAnwerQuestionModel.answers.get(0).answerid;
            }

        } else if (mQuestionModel.data_redo != null && mQuestionModel.data_redo.size() > 0) {
            // Redo data uses its first entry. Its brandid is compared with each trimmed option id:
            // brandid "7" matches option id "7 ". If the matching option is flagged "other", the
            // entry's number_unit fills the comment box.
            for (int i = 0; i < lstItemOption.size(); i++) {
                if (mQuestionModel.data_redo.get(0).brandid.equals(lstItemOption.get(i).getId().trim())) {
                    if (lstItemOption.get(i).getOthers() != null && lstItemOption.get(i).getOthers().equals("2")) {
                        if(tvOtherComment != null) {
                            tvOtherComment.setText(mQuestionModel.data_redo.get(0).number_unit);
                        }
                    }
                }
            }
            // The selection is taken from brandid whether or not any option matched in the loop
            // above.
            currentSelected = mQuestionModel.data_redo.get(0).brandid;
        }else if(SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            // Offline edit mode reads the first record for this question and unwraps its answers
            // from `questions`, guarding the comment box against null.
            Gson gson = new Gson();
            List<AnswerOfflineModel> answerOfflineList = AppHelper.dbHelper.getTaskListOfflineByRecordId(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(), this.mQuestionModel.getQuestionId());
            if(answerOfflineList == null || answerOfflineList.size() <= 0) {
            } else {
                PostAnswerModel postAnswerModel = gson.fromJson(answerOfflineList.get(0).answer_data, PostAnswerModel.class);
                String imgUri = answerOfflineList.get(0).image;

                answerContents = postAnswerModel.questions.answercontents;
                if(answerContents != null && answerContents.size() > 0) {
                    if(tvOtherComment != null) {
                        tvOtherComment.setText(answerContents.get(0));
                    }
                }
                if(postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
                    currentSelected = postAnswerModel.questions.answers.get(0).answerid;
                }
            }
        }

        // Rows here stay clickable, unlike in the first constructor, so the user can change the
        // choice.
        for (int i = 0; i < lstItemOptions.size(); i++) {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            CustomRadioButton btnAnswer = new CustomRadioButton(mActivity);

            // TextUtils.isEmpty treats null and "" alike, so either one gives the bare content.
            if (TextUtils.isEmpty(lstItemOption.get(i).othersComment))
                btnAnswer.setText(lstItemOptions.get(i).getContent());
            else
                btnAnswer.setText(lstItemOptions.get(i).getContent() + ":" + lstItemOption.get(i).othersComment);

            btnAnswer.setTag(lstItemOptions.get(i).getId());
            btnAnswer.setId(i);

            if ((i % 2) == 0) {
                btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_1));
            } else {
                btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_2));
            }
            // The restored selection is checked and painted dark orange as it is built. This only
            // happens when both ids are non-null and equal.
            if (lstItemOptions.get(i).getId() != null && currentSelected != null) {
                if (lstItemOptions.get(i).getId().equals(currentSelected)) {
                    btnAnswer.setChecked(true);
                    btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.qandme_orange_dark));
                }
            }

            radioGroup.addView(btnAnswer);

            // answerValues is applied after the restored selection, so if it names a different
            // option, that option becomes the group's checked row.
            if (answerValues != null) {
                if (answerValues.equals(lstItemOptions.get(i).getId())) {
                    radioGroup.check(btnAnswer.getId());
                    answer = answerValues;
                    isHaveChoose = true;
                }
            }

            if (mQuestionModel.getOtherAnswerId() != null && mQuestionModel.getOtherAnswerId() != "") {

                if (lstItemOptions.get(i).getOthers() != null && lstItemOptions.get(i).getOthers().equals("2")) {
                    // The box exists only if some option carried the "other" flag, so this guard
                    // covers questions that have an other answer id but no flagged option.
                    if(tvOtherComment != null) {

                        if (mQuestionModel.getOtherComment() != null) {
                            tvOtherComment.setText(mQuestionModel.getOtherComment());
                        }

                        if (tvOtherComment.getParent() == null) {
                            ll_other_comment.addView(tvOtherComment);
                        }
                        tvOtherComment.setVisibility(View.GONE);

                        // The box is shown only when the row already checked at this point carries
                        // the other answer id.
                        CustomRadioButton checkedRadioButton = (CustomRadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                        if (checkedRadioButton != null && checkedRadioButton.getTag().toString().equals(mQuestionModel.getOtherAnswerId())) {
                            tvOtherComment.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // Uses the same highlight logic as the first constructor, but leaving the "other" row also
        // empties the comment box. This matters because getOtherComment reads the text whether or
        // not the box is visible.
        radioGroup
                .setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // The restore can fail with an exception, and the catch keeps the
                                // new highlight going.
                                if (previousCheck != -1) {
                                    try {
                                        if ((previousCheck % 2) == 0) {
                                            group
                                                    .findViewById(previousCheck)
                                                    .setBackgroundColor(
                                                            ContextCompat.getColor(getContext(), R.color.cell_1));
                                        } else {
                                            group
                                                    .findViewById(previousCheck)
                                                    .setBackgroundColor(
                                                            ContextCompat.getColor(getContext(), R.color.cell_2));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                group
                                        .findViewById(checkedId)
                                        .setBackgroundColor(
                                                ContextCompat.getColor(getContext(), R.color.qandme_orange_dark));

                                CustomRadioButton radioButton = (CustomRadioButton) radioGroup.findViewById(checkedId);
                                if(tvOtherComment != null) {
                                    if (radioButton != null && radioButton.getTag().toString().equals(mQuestionModel.getOtherAnswerId())) {
                                        tvOtherComment.setVisibility(View.VISIBLE);
                                    }
                                    else {
                                        tvOtherComment.setVisibility(View.GONE);
                                        tvOtherComment.setText("");
                                        AppHelper.hideKeyboard(mActivity);
                                    }
                                }

                                // Stored last so that the next change knows which row to restore.
                                previousCheck = checkedId;
                            }
                        });

        etSearch = view.findViewById(R.id.et_search);

        // Applies the same filter rules as the first constructor's watcher, with every touch of
        // the comment box guarded against null.
        final TextWatcher textWatcher = new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                radioGroup.removeAllViews();
                if (before > 0) {
                    try {
                        view.findViewById(R.id.tvNotiLocation).setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // A single character is matched as a prefix, either directly or after "tp.", with
                // dense ids counting only matches.
                if (s.toString().length() == 1) {
                    int id = 0;

                    for (int i = 0; i < lstItemOption.size(); i++) {
                        if (lstItemOption
                                .get(i)
                                .getContent()
                                .toLowerCase()
                                .startsWith(("tp." + s.toString()).toLowerCase())
                                || lstItemOption
                                .get(i)
                                .getContent()
                                .toLowerCase()
                                .startsWith(s.toString().toLowerCase())) {
                            final CustomRadioButton btnAnswer = new CustomRadioButton(mActivity);

                            btnAnswer.setText(lstItemOption.get(i).getContent());
                            btnAnswer.setTag(lstItemOption.get(i).getId());
                            btnAnswer.setId(id);
                            try {
                                if ((id % 2) == 0) {
                                    btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_1));
                                } else {
                                    btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_2));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }
                            id = id + 1;

                            radioGroup.addView(btnAnswer);

                            if (answerValues != null) {
                                if (answerValues.equals(lstItemOption.get(i).getId())) {
                                    radioGroup.check(btnAnswer.getId());
                                    answer = answerValues;
                                    isHaveChoose = true;
                                }
                            }

                            // The box was detached when the group was cleared, so it is re-added
                            // here, hidden, and shown only if the checked row carries the other
                            // answer id.
                            if (mQuestionModel.getOtherAnswerId() != null && mQuestionModel.getOtherAnswerId() != "") {
                                if (lstItemOption.get(i).getOthers() != null && lstItemOption.get(i).getOthers().equals("2")) {
                                    if(tvOtherComment != null) {

                                        if (mQuestionModel.getOtherComment() != null) {
                                            tvOtherComment.setText(mQuestionModel.getOtherComment());
                                        }
                                        ll_other_comment.addView(tvOtherComment);
                                        tvOtherComment.setVisibility(View.GONE);

                                        int radioButtonID = radioGroup.getCheckedRadioButtonId();
                                        CustomRadioButton radioButton = (CustomRadioButton) radioGroup.findViewById(radioButtonID);
                                        if (radioButton != null && radioButton.getTag().toString().equals(mQuestionModel.getOtherAnswerId())) {
                                            tvOtherComment.setVisibility(View.VISIBLE);
                                        }

                                        // Replaces the highlight listener. From here on, changes
                                        // only toggle the box and the keyboard, and the text is no
                                        // longer cleared.
                                        radioGroup
                                                .setOnCheckedChangeListener(
                                                        new RadioGroup.OnCheckedChangeListener() {
                                                            @Override
                                                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                                CustomRadioButton radioButton = (CustomRadioButton) radioGroup.findViewById(checkedId);
                                                                if (radioButton != null && radioButton.getTag().toString().equals(mQuestionModel.getOtherAnswerId())) {
                                                                    tvOtherComment.setVisibility(View.VISIBLE);
                                                                }
                                                                else {
                                                                    tvOtherComment.setVisibility(View.GONE);
                                                                    AppHelper.hideKeyboard(activity);
                                                                }
                                                            }
                                                        });
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Other lengths use a case-insensitive contains test. Ids follow the option's
                    // index because the counter advances for every option.
                    int id = 0;
                    for (int i = 0; i < lstItemOption.size(); i++) {
                        if (lstItemOption.get(i).getContent().toLowerCase().contains(s.toString().toLowerCase())) {
                            final CustomRadioButton btnAnswer = new CustomRadioButton(mActivity);
                            btnAnswer.setText(lstItemOption.get(i).getContent());
                            btnAnswer.setTag(lstItemOption.get(i).getId());
                            btnAnswer.setId(id);

                            // The row is added to the group before its stripe is set. Either order
                            // gives the same result.
                            radioGroup.addView(btnAnswer);

                            try {
                                if ((id % 2) == 0) {
                                    btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_1));
                                } else {
                                    btnAnswer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_2));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }
                            if (answerValues != null) {
                                if (answerValues.equals(lstItemOption.get(i).getId())) {
                                    radioGroup.check(btnAnswer.getId());
                                    answer = answerValues;
                                    isHaveChoose = true;
                                }
                            }

                            if (mQuestionModel.getOtherAnswerId() != null && mQuestionModel.getOtherAnswerId() != "") {
                                if (lstItemOption.get(i).getOthers() != null && lstItemOption.get(i).getOthers().equals("2")) {
                                    if(tvOtherComment != null) {

                                        if (mQuestionModel.getOtherComment() != null) {
                                            tvOtherComment.setText(mQuestionModel.getOtherComment());
                                        }
                                        ll_other_comment.addView(tvOtherComment);
                                        tvOtherComment.setVisibility(View.GONE);

                                        int radioButtonID = radioGroup.getCheckedRadioButtonId();
                                        CustomRadioButton radioButton = (CustomRadioButton) radioGroup.findViewById(radioButtonID);
                                        if (radioButton != null && radioButton.getTag().toString().equals(mQuestionModel.getOtherAnswerId())) {
                                            tvOtherComment.setVisibility(View.VISIBLE);
                                        }

                                        radioGroup
                                                .setOnCheckedChangeListener(
                                                        new RadioGroup.OnCheckedChangeListener() {
                                                            @Override
                                                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                                CustomRadioButton radioButton = (CustomRadioButton) radioGroup.findViewById(checkedId);
                                                                if (radioButton != null && radioButton.getTag().toString().equals(mQuestionModel.getOtherAnswerId())) {
                                                                    tvOtherComment.setVisibility(View.VISIBLE);
                                                                }
                                                                else {
                                                                    tvOtherComment.setVisibility(View.GONE);
                                                                    AppHelper.hideKeyboard(activity);
                                                                }
                                                            }
                                                        });
                                    }
                                }
                            }
                        }
                        id++;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Shows the search field for city-filtered questions or input type "1", and otherwise
        // hides it together with the location hint.
        if ((mQuestionModel.typeFilter != null && mQuestionModel.typeFilter.equals("city")) || (mQuestionModel.inputtype != null && mQuestionModel.inputtype.equals("1"))) {
            etSearch.setVisibility(View.VISIBLE);
            etSearch.addTextChangedListener(textWatcher);
            view.findViewById(R.id.tvNotiLocation).setVisibility(View.VISIBLE);
        } else {
            etSearch.setVisibility(View.GONE);
            etSearch.removeTextChangedListener(textWatcher);
            view.findViewById(R.id.tvNotiLocation).setVisibility(View.GONE);
        }
    }

    /**
     * Returns the list as passed in, which may be null, rather than the null-safe copy.
     */
    @Override
    public List<ItemOptionModel> getLstItemOptions() {
        return lstItemOptions;
    }

    /**
     * Reads the tag (the option id) of the checked row and caches it in answer. When nothing is
     * checked, the group reports -1 and the last cached value is returned, which starts as "" or
     * the preset answerValues.
     */
    @Override
    public String getAnswerId() {
        int selectedId = radioGroup.getCheckedRadioButtonId();
        if (selectedId != -1) {
            RadioButton btnSelected = radioGroup.findViewById(selectedId);
            if (btnSelected != null && btnSelected.isChecked())
                answer = btnSelected.getTag().toString();
        }
        return answer;
    }

    /**
     * Returns the checked row's label, or the literal "content" when nothing is checked, plus ":"
     * and the comment while the box is visible. Row "Other" with comment "blue" gives
     * "Other:blue". An empty comment adds nothing because every string contains "", and a label
     * that already includes the comment is left as is.
     */
    @Override
    public String getAnswerContent() {
        String content = "content";

        int selectedId = radioGroup.getCheckedRadioButtonId();
        if (selectedId != -1) {
            RadioButton btnSelected = radioGroup.findViewById(selectedId);
            if (btnSelected != null && btnSelected.isChecked())
                content = btnSelected.getText().toString();
        }

        if(tvOtherComment != null) {
            if (tvOtherComment.getVisibility() == View.VISIBLE) {
                if(!content.contains(tvOtherComment.getText().toString())) {
                    content += ":" + tvOtherComment.getText().toString();
                }
            }
        }

        return content;
    }

    /**
     * Returns the comment text only while the box is visible, and null when it is hidden or no box
     * exists. The passed-in value is overwritten, so the caller's string is never returned.
     */
    @Override
    public String saveOtherComment(String other) {
        if (tvOtherComment != null) {
            if(tvOtherComment.getVisibility() == View.VISIBLE) {
                other = "" + tvOtherComment.getText().toString();
            }
            else return null;
        }
        else return null;

        return other;
    }

    /**
     * Returns a one-item list holding the untrimmed comment when it has non-blank content,
     * otherwise an empty list. Visibility is not checked here.
     */
    @Override
    public ArrayList<String> getOtherComment() {
        ArrayList<String> value = new ArrayList<>();
        if (tvOtherComment != null && tvOtherComment.getText().toString().trim().length() > 0) {

            value.add(tvOtherComment.getText().toString());
        }
        return value;
    }
}
