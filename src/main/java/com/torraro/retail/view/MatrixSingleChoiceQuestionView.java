/*
 * Builds a matrix single-choice question in which each row is a sub-question shown one at a time
 * and each option column holds one radio cell per row. The constructor creates the row titles,
 * then builds one strip of cells per option, each strip holding one cell per row. It then restores
 * saved selections by matching row and option id tags, and adds numbered buttons plus swipe
 * handling for moving between rows. Cells are found again through string tags ending in the row
 * index, which getAnswer, setOtherInput, isAnswered and getUnAnswerQuestionIndex all depend on.
 * Selection changes and navigation are reported through the optional ItemActionChangeListener.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomEditText;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.fragment.question.custom.SoftRadioButton;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.interfaces.OnItemChangeClickListener;
import com.torraro.retail.interfaces.OnSwipeTouchListener;
import com.torraro.retail.models.ItemOptionMatrixSingleChoiceModel;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.Log;
import com.torraro.retail.helpers.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MatrixSingleChoiceQuestionView extends MatrixChoiceBaseQuestionView implements OnItemChangeClickListener {
    /**
     * Root view searched by tag whenever the radios or "other" text fields of a row must be found
     * again.
     */
    private LinearLayout linearContent;

    private HorizontalScrollView svButtonNumber;
    /**
     * One button per row; list index equals the zero-based row index.
     */
    private List<Button> listButtonNumber;
    /**
     * Cell containers in creation order, option by option: the cell for option i and row j sits at
     * i * rowCount + j, which showQuestion relies on.
     */
    private List<LinearLayout> listAnswerHorizontal;
    /**
     * Row title views; list index equals the row index.
     */
    private List<CustomTextView> listQuestionVertical;
    /**
     * Zero-based index of the row currently shown, changed by number buttons and swipes.
     */
    private int currentPos = 0;
    private ItemActionChangeListener itemActionChangeListener;

    /**
     * Width in pixels used when measuring option text with getHeight.
     */
    private static final int CELL_WIDTH = 250;
    private List<ItemOptionModel> lstItemOptions, lstItemRows;
    /**
     * Checked cells collected by getAnswer; the constructor starts it empty, and getAnswer clears
     * and refills this same list.
     */
    private List<ItemOptionMatrixSingleChoiceModel> answer;
    /**
     * Unchecked cells from the last getAnswer call; stays null until getAnswer has run once.
     */
    private List<ItemOptionMatrixSingleChoiceModel> unAnswer;

    /**
     * lstItemRows are the sub-questions and lstItemOptions the answer columns. The answer
     * parameter holds saved selections and hides the field of the same name, which starts empty
     * here.
     */
    public MatrixSingleChoiceQuestionView(Activity activity, String text, String subText, String instruction, List<ItemOptionModel> lstItemOptions, List<ItemOptionModel> lstItemRows, List<PostAnswerAnswerModel> answer, QuestionModel question, String choseLimit, String choseMaximum) {
        super(activity, R.layout.view_question_matrix, text, subText, instruction, choseLimit, choseMaximum, question);
        mQuestionModel = question;

        linearContent = (LinearLayout) view.findViewById(R.id.linearContent);

        LinearLayout llAnswersRegion = (LinearLayout) view.findViewById(R.id.ll_answers_region);
        LinearLayout llNumberQuestionID = (LinearLayout) view.findViewById(R.id.ll_number_question_id);
        svButtonNumber = (HorizontalScrollView) view.findViewById(R.id.sv_button_num);
        // Null lists become empty lists, so the later size checks and loops see zero items instead
        // of null.
        this.lstItemOptions = lstItemOptions == null ? new ArrayList<ItemOptionModel>() : lstItemOptions;
        this.lstItemRows = lstItemRows == null ? new ArrayList<ItemOptionModel>() : lstItemRows;
        this.answer = new ArrayList<>();

        // Unless there is at least one option and one row, no titles or cells are built,
        // listQuestionVertical stays null and no number buttons are added.
        if (this.lstItemOptions.size() > 0 && this.lstItemRows.size() > 0) {
            TextView textViewAuxiliary = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewAuxiliary.setLayoutParams(layoutParams);
            textViewAuxiliary.setTextAppearance(mActivity, android.R.style.TextAppearance_DeviceDefault_Medium);
            textViewAuxiliary.setLines(2);
            textViewAuxiliary.setMaxLines(2);
            //Set text Views ---------------------------------------------
            int maxHeight = 0;
            int height;
            for (int i = 0; i < this.lstItemOptions.size(); i++) {
                textViewAuxiliary.setText(formatText(this.lstItemOptions.get(i).getContent()));
                height = getHeight(textViewAuxiliary, CELL_WIDTH);
                if (height > maxHeight) {
                    maxHeight = height;
                }

            }

            listQuestionVertical = new ArrayList<>();
            LinearLayout lln = (LinearLayout) view.findViewById(R.id.linear_content_matrix_single_choice_);
            lln.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int i = 0; i < this.lstItemRows.size(); i++) {
                CustomTextView cellTextView = new CustomTextView(mActivity);
                LinearLayout.LayoutParams layoutParamsLinearRadio = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = AppUtils.dpToPx(getResources(), 10);
                layoutParamsLinearRadio.setMargins(margin, margin, margin, margin);
                cellTextView.setLayoutParams(layoutParamsLinearRadio);
                String title;
                // Builds the row prefix. For example, numbertitle "Q5" and row i = 2 give "Q5.3.
                // ". With no numbertitle and a question index of 4, the same row gives "4.3. ".
                if (mQuestionModel.numbertitle == null || mQuestionModel.numbertitle.equals("")) {
                    title = mQuestionModel.index + "." + (i + 1) + ". ";
                } else {
                    title = mQuestionModel.numbertitle + "." + (i + 1) + ". ";
                }

                // A row with othersComment shows it after the content, separated by a colon.
                if (TextUtils.isEmpty(this.lstItemRows.get(i).othersComment)) {
                    cellTextView.setText(title + this.lstItemRows.get(i).getContent());
                } else {
                    cellTextView.setText(title + this.lstItemRows.get(i).getContent() + ": " + this.lstItemRows.get(i).othersComment);
                }
                cellTextView.setTextAppearance(mActivity, android.R.style.TextAppearance_DeviceDefault_Medium);
                cellTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.qandme_blue_dark));
                cellTextView.setTextSize(16);
                cellTextView.setIncludeFontPadding(false);
                cellTextView.setLines(2);
                cellTextView.setMaxLines(2);
                lln.addView(cellTextView);

                listQuestionVertical.add(cellTextView);
            }


        /*
        Create matrix single choice question
         */
            listAnswerHorizontal = new ArrayList<>();
            // One strip per option, with one cell per row inside it, so the cells belonging to one
            // row are spread across all strips.
            for (int i = 0; i < this.lstItemOptions.size(); i++) {
                // Create layout horizontal
                LinearLayout mLinear = new LinearLayout(mActivity);
                LinearLayout.LayoutParams llsParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                llsParam.setMargins(0, 0, 0, 0);
                mLinear.setLayoutParams(llsParam);
                mLinear.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout lnSub = new LinearLayout(mActivity);
                LinearLayout.LayoutParams lnsbParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lnSub.setLayoutParams(lnsbParam);
                lnSub.setOrientation(LinearLayout.HORIZONTAL);

                //add button choice
                for (int j = 0; j < this.lstItemRows.size(); j++) {
                    LinearLayout llCellContainer = new LinearLayout(mActivity);
                    llCellContainer.setLayoutParams(lnsbParam);
                    llCellContainer.setOrientation(LinearLayout.VERTICAL);
                    // Every radio in row j gets the same group string, whatever its option.
                    SoftRadioButton radioMatrixSingleChoice = new SoftRadioButton(mActivity, "groupSoftRadioMatrix" + j);

                    if (TextUtils.isEmpty(this.lstItemOptions.get(i).othersComment)) {
                        radioMatrixSingleChoice.setText(this.lstItemOptions.get(i).getContent());
                    } else {
                        radioMatrixSingleChoice.setText(this.lstItemOptions.get(i).getContent() + ": " + this.lstItemOptions.get(i).othersComment);
                    }
                    // The plain tag is the key for getViewsByTag lookups by row. The keyed tags
                    // carry the option id and row id, which are read back when restoring and
                    // collecting answers. The view id is the option index, so ids repeat across
                    // rows.
                    radioMatrixSingleChoice.setTag("groupSoftRadioMatrixValue" + j);
                    radioMatrixSingleChoice.setTag(R.string.key_tag_matrix_question_option_id, this.lstItemOptions.get(i).getId());
                    radioMatrixSingleChoice.setTag(R.string.key_tag_matrix_question_row_id, this.lstItemRows.get(j).getId());
                    radioMatrixSingleChoice.setId(i);
                    radioMatrixSingleChoice.setLines(2);
                    radioMatrixSingleChoice.setMaxLines(2);
                    // Selection changes come back through onItemChanged, which forwards them to
                    // the outside listener.
                    radioMatrixSingleChoice.setItemActionChangeListener(this);


                    llCellContainer.addView(radioMatrixSingleChoice);


                    // Background alternates by option index, so neighbouring option strips differ
                    // in colour.
                    if (i % 2 == 0) {
                        llCellContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_1));
                    } else {
                        llCellContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_2));
                    }

                    // xu li nhap cau hoi khac o
                    if (this.lstItemOptions.get(i).getOthers().equals("2")) {
                        final CustomEditText tvOtherContent = new CustomEditText(mActivity);
                        tvOtherContent.setHint(getResources().getString(R.string.key_input));
                        tvOtherContent.setBackground(getResources().getDrawable(R.drawable.et_login_shape));
                        tvOtherContent.setPadding(DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)), DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)), DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)), DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)));

                        LinearLayout.LayoutParams layoutParamsEdtOther = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParamsEdtOther.setMargins(DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)), DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)),
                                DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)), DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)));
                        tvOtherContent.setLayoutParams(layoutParamsEdtOther);

                        final LinearLayout lnOther = new LinearLayout(mActivity);
                        LinearLayout.LayoutParams layoutParamsLinearOther = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lnOther.setLayoutParams(layoutParamsLinearOther);
                        lnOther.setOrientation(LinearLayout.HORIZONTAL);
                        lnOther.addView(tvOtherContent);
                        lnOther.setVisibility(View.VISIBLE);

                        llCellContainer.addView(lnOther);
                        tvOtherContent.setTag("tvOtherCommentMatrixValue" + j);
                        tvOtherContent.setTag(R.string.key_tag_matrix_question_option_id, this.lstItemOptions.get(i).getId());


                        // On check, the radio turns orange with white text and focus moves to the
                        // text field; on uncheck, the colours revert. The field stays visible in
                        // both cases.
                        radioMatrixSingleChoice.setOnCheckedChangeListener((buttonView, isChecked) -> {
                            Drawable drawable = null;
                            if (isChecked) {
                                drawable = getContext().getResources().getDrawable(R.drawable.icon_checked_single);
                                buttonView.setBackgroundColor(getResources().getColor(R.color.qandme_orange_dark));
                                buttonView.setTextColor(Color.WHITE);
                                lnOther.setVisibility(View.VISIBLE);
                                tvOtherContent.requestFocus();
                            } else {
                                drawable = getContext().getResources().getDrawable(R.drawable.icon_unchecked_single);
                                buttonView.setBackgroundColor(Color.TRANSPARENT);
                                buttonView.setTextColor(getContext().getResources().getColor(R.color.qandme_blue_dark));
                                lnOther.setVisibility(View.VISIBLE);
                            }
                            // The state icon is drawn at the right end of the radio, 35 dp square.
                            int iconSize = UIHelper.getPxFromDp(getContext(), 35);
                            drawable.setBounds(0, 0, iconSize, iconSize);
                            buttonView.setCompoundDrawables(null, null, drawable, null);
                            handleItemChange();
                        });
                    }

                    mLinear.addView(llCellContainer);
                    // Adding inside the row loop, nested in the option loop, gives the
                    // option-major order that showQuestion indexes into.
                    listAnswerHorizontal.add(llCellContainer);
                }

                // add layout
                lnSub.addView(mLinear, 0);
                llAnswersRegion.addView(lnSub);
            }

            // A saved entry checks a radio only when its answerid equals the radio's row id and
            // its hanswerid equals its option id. Here j, a position among the row's radios, is
            // used as the option index.
            if (answer != null && answer.size() > 0) {
                for (int i = 0; i < this.lstItemRows.size(); i++) {
                    List<SoftRadioButton> lstChecked = GeneralHelper.getViewsByTag(this.linearContent, "groupSoftRadioMatrixValue" + i);
                    for (int j = 0; j < lstChecked.size(); j++) {

                        SoftRadioButton rbItem = lstChecked.get(j);
                        for (int k = 0; k < answer.size(); k++) {
                            if (rbItem.getTag(R.string.key_tag_matrix_question_row_id).toString().equals(answer.get(k).answerid) && rbItem.getTag(R.string.key_tag_matrix_question_option_id).toString().equals(answer.get(k).hanswerid)) {
                                rbItem.setChecked(true);
                                // Marks, in the base class state, that a saved selection was
                                // restored.
                                isHaveChoose = true;
                                //kiem tra
                                if (this.lstItemOptions.get(j).getOthers().equals("2")) {
                                    // Restores the saved "other" text into the field for this row
                                    // and option.
                                    setOtherInput(i, answer.get(k).content, rbItem);
                                }
                            }
                        }

                    }
                }
            }
        }

        listButtonNumber = new ArrayList<>();
        // Stays null when the matrix was not built, in which case no buttons are made.
        if (listQuestionVertical != null) {
            for (int i = 0; i < listQuestionVertical.size(); i++) {
                Button btn = getNumberButton(i + 1);
                btn.setOnClickListener(v -> {
                    // The tag holds the zero-based row, so button "3" has tag "2". Moving to a
                    // higher row than currentPos counts as forward.
                    boolean isForward = currentPos < Integer.parseInt(btn.getTag().toString());
                    currentPos = Integer.parseInt(btn.getTag().toString());
                    showQuestion(Integer.parseInt(btn.getTag().toString()), false, isForward);
                    handleItemChange();
                });

                llNumberQuestionID.addView(btn);
                listButtonNumber.add(btn);
            }
        }

        // The first row is shown initially, with no scrolling of the number bar.
        showQuestion(currentPos, false, true);
        OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(mActivity) {
            @Override
            public void onSwipeLeft() {
                handleItemChange();
                // Advances only when a next row exists and the current row has a checked radio;
                // otherwise isAnswered shows a toast and the position stays.
                if (currentPos < listButtonNumber.size() - 1) {
                    if (isAnswered(currentPos)) {
                        currentPos++;
                        showQuestion(currentPos, false, false);
                    }
                }
            }

            @Override
            public void onSwipeRight() {
                handleItemChange();
                // Going back also requires the current row to be answered first.
                if (currentPos > 0) {
                    if (isAnswered(currentPos)) {
                        currentPos--;
                        showQuestion(currentPos, false, true);
                    }
                }

            }
        };
        // Swipes are detected on the base class container that holds the question and answers.
        linearQuestionAnswer.setOnTouchListener(onSwipeTouchListener);
    }

    /**
     * Layout-inflation constructors only call super, leaving the matrix lists unbuilt.
     */
    public MatrixSingleChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatrixSingleChoiceQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onItemChanged() {
        handleItemChange();
    }

    /**
     * Measures the text with the width as an upper bound and no height limit, so the result is the
     * height the wrapped text needs at that width.
     */
    public static int getHeight(TextView textView, int width) {
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return textView.getMeasuredHeight();
    }

    @Override
    public List<ItemOptionModel> getLstItemOptions() {
        return lstItemOptions;
    }

    @Override
    public List<ItemOptionModel> getLstItemRows() {
        return lstItemRows;
    }

    /**
     * Rebuilds both result lists from the current radio states, row by row. Each radio becomes one
     * model carrying the row id, option id, label and option content. Checked radios go to answer
     * and the rest to unAnswer. The returned list is the field itself, so a later call clears and
     * refills a list an earlier caller still holds.
     */
    @Override
    public List<ItemOptionMatrixSingleChoiceModel> getAnswer() {
        if (unAnswer == null) {
            unAnswer = new ArrayList<>();
        }
        unAnswer.clear();

        if (answer == null) {
            answer = new ArrayList<>();
        }
        answer.clear();

        for (int i = 0; i < this.lstItemRows.size(); i++) {
            List<SoftRadioButton> lstChecked = GeneralHelper.getViewsByTag(this.linearContent, "groupSoftRadioMatrixValue" + i);
            List<TextView> lstOtherContent = GeneralHelper.getViewsByTag(this.linearContent, "tvOtherCommentMatrixValue" + i);
            for (int j = 0; j < lstChecked.size(); j++) {

                final SoftRadioButton rbItem = lstChecked.get(j);

                ItemOptionMatrixSingleChoiceModel object = new ItemOptionMatrixSingleChoiceModel();
                object.setId(rbItem.getTag(R.string.key_tag_matrix_question_row_id).toString());
                object.setAnswer(rbItem.getTag(R.string.key_tag_matrix_question_option_id).toString());
                object.setAnswerContent(rbItem.getText().toString());
                // j is used as the option index, pairing the j-th radio found for the row with
                // option j.
                object.matrixContent = this.lstItemOptions.get(j).content;

                if (rbItem.isChecked()) {
                    //kiem tra
                    if (this.lstItemOptions.get(j).getOthers().equals("2")) {
                        if (lstOtherContent.size() > 0) {
                            Log.e("Nolan", "i: " + i + " --- j: " + j + "  rbItem: " + rbItem.getText());
                            for (int k = 0; k < lstOtherContent.size(); k++) {
                                CustomEditText tvOther = (CustomEditText) lstOtherContent.get(k);
                                // Among this row's text fields, takes the one whose option id
                                // matches the checked radio and copies its text and the option's
                                // mandatory flag.
                                if (tvOther.getTag(R.string.key_tag_matrix_question_option_id).toString().equals(rbItem.getTag(R.string.key_tag_matrix_question_option_id).toString())) {
                                    if (tvOther.getText() != null) {
                                        object.content = tvOther.getText().toString();
                                        object.setOtherComment(tvOther.getText().toString());
                                    }
                                    object.setMandatory(this.lstItemOptions.get(j).mandatory);
                                }
                            }
                        }
                    }
                    answer.add(object);

                } else {
                    unAnswer.add(object);
                }
            }
        }
        return answer;
    }

    /**
     * Returns the unchecked cells from the most recent getAnswer call, or null if getAnswer has
     * not run.
     */
    public List<ItemOptionMatrixSingleChoiceModel> getUnAnswer() {
        return unAnswer;
    }

    /**
     * Finds the text fields of row index and fills the one whose option id matches rbItem.
     */
    public void setOtherInput(int index, String content, SoftRadioButton rbItem) {
        List<TextView> lstOtherContent = GeneralHelper.getViewsByTag(this.linearContent, "tvOtherCommentMatrixValue" + index);
        if (lstOtherContent.size() > 0) {
            for (int k = 0; k < lstOtherContent.size(); k++) {
                CustomEditText tvOther = (CustomEditText) lstOtherContent.get(k);
                if (tvOther.getTag(R.string.key_tag_matrix_question_option_id).toString().equals(rbItem.getTag(R.string.key_tag_matrix_question_option_id).toString())) {
                    // Empty or null content leaves the field's current text unchanged.
                    if (!TextUtils.isEmpty(content)) {
                        tvOther.setText(content);
                    }
                }
            }
        }
    }


    @Override
    public int getUnAnswerQuestionIndex() {
        // Returns the first row with no checked radio. It also returns 0 when every row is
        // answered, the same value as for an unanswered first row.
        for (int i = 0; i < this.lstItemRows.size(); i++) {
            List<SoftRadioButton> lstChecked = GeneralHelper.getViewsByTag(this.linearContent, "groupSoftRadioMatrixValue" + i);
            boolean isChecked = false;
            for (int j = 0; j < lstChecked.size(); j++) {

                SoftRadioButton rbItem = lstChecked.get(j);
                if (rbItem.isChecked()) {
                    isChecked = true;
                }
            }
            if (!isChecked) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Hides every title and cell, then shows row pos: its title plus one cell from each option
     * strip. For example, with 3 rows and 4 options there are 12 cells, and pos 1 shows cells 1,
     * 4, 7 and 10.
     */
    @Override
    public void showQuestion(int pos, boolean isSkip, boolean isForward) {
        if (listQuestionVertical != null && listAnswerHorizontal != null) {
            for (CustomTextView text : listQuestionVertical) {
                text.setVisibility(View.GONE);
            }
            for (LinearLayout layout : listAnswerHorizontal) {
                layout.setVisibility(View.GONE);
            }
            // An out-of-range pos leaves everything hidden.
            if (listQuestionVertical.size() > 0 && pos < listQuestionVertical.size()) {
                listQuestionVertical.get(pos).setVisibility(View.VISIBLE);
                for (int i = 0; i < (listAnswerHorizontal.size()) / (listQuestionVertical.size()); i++) {
                    listAnswerHorizontal.get(pos + (listQuestionVertical.size()) * i).setVisibility(View.VISIBLE);
                }
            }
        }

        // Focus button number
        refreshNumberButton();
        if (listButtonNumber != null && pos < listButtonNumber.size()) {
            listButtonNumber.get(pos).setBackgroundResource(R.drawable.bg_border_circle_focused);
            listButtonNumber.get(pos).setTextColor(getResources().getColor(R.color.qandme_blue_dark));
            // Only a skip scrolls the number bar to bring the chosen button into view.
            if (isSkip) {
                svButtonNumber.scrollTo((int) listButtonNumber.get(pos).getX(), (int) listButtonNumber.get(pos).getY());
            }
        }

    }

    /**
     * Shortens long labels. For example, a 30-character string becomes its first 23 characters
     * plus "..." (26 characters), while strings of 27 characters or fewer are returned as they
     * are.
     */
    private String formatText(String strInput) {
        TextView substitute = new TextView(getContext());
        substitute.setTextAppearance(mActivity, android.R.style.TextAppearance_DeviceDefault_Medium);
        substitute.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
        );
        if (strInput.length() > 27) {
            return strInput.substring(0, 23) + "...";
        }
        return strInput;
    }

    /**
     * Converts dp to pixels with rounding. At density 2.0 the button is (int)(60 + 0.5) = 60 px
     * square, with 20 px margins on the left and right.
     */
    private Button getNumberButton(int number) {
        float density = getContext().getResources().getDisplayMetrics().density;
        int buttonSize = (int) (30.0f * density + 0.5f);
        int margin = (int) (10.0f * density + 0.5f);
        Button btn = new Button(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        layoutParams.setMargins(margin, 0, margin, 0);
        btn.setLayoutParams(layoutParams);
        btn.setBackgroundResource(R.drawable.bg_border_circle_normal);
        btn.setText(String.valueOf(number));
        btn.setTextSize(15);
        btn.setTextColor(mActivity.getResources().getColor(R.color.qandme_blue_dark));
        btn.setIncludeFontPadding(false);
        btn.setPadding(0, 0, 0, 0);
        // The label shows the one-based number, but the tag stores the zero-based row index that
        // the click handler parses.
        btn.setTag(String.valueOf(number - 1));

        return btn;
    }

    /**
     * Restores the normal circle and colour on every number button.
     */
    private void refreshNumberButton() {
        for (Button btnNumber : listButtonNumber) {
            btnNumber.setBackgroundResource(R.drawable.bg_border_circle_normal);
            btnNumber.setTextColor(mActivity.getResources().getColor(R.color.qandme_blue_dark));
        }
    }

    /**
     * Checks whether any radio in row pos is checked. As a side effect, it shows a toast when none
     * is.
     */
    private boolean isAnswered(int pos) {
        List<SoftRadioButton> lstChecked = GeneralHelper.getViewsByTag(this.linearContent, "groupSoftRadioMatrixValue" + pos);
        boolean isChecked = false;
        for (int j = 0; j < lstChecked.size(); j++) {

            SoftRadioButton rbItem = lstChecked.get(j);
            if (rbItem.isChecked()) {
                isChecked = true;
            }
        }
        if (isChecked) {
            return true;
        } else {
            GeneralHelper.showToastMessage(mActivity.getApplicationContext(), mActivity.getApplicationContext().getString(R.string.key_text_free_text_self_survey));
        }
        return false;
    }

    /**
     * The listener is optional; handleItemChange does nothing while it is null.
     */
    public void setItemActionChangeListener(ItemActionChangeListener listener) {
        itemActionChangeListener = listener;
    }

    /**
     * Called on every selection change, number-button click and swipe, so the listener may fire
     * even when the position does not change.
     */
    private void handleItemChange() {
        if (itemActionChangeListener != null) {
            itemActionChangeListener.onItemChanged();
        }
    }

}
