/*
 * Builds a matrix question in which each row is a sub-question shown one at a time, with one
 * checkbox per option, and turns the checked row and option pairs into answer models. The
 * constructor creates a title per row and a cell per option and row pair. It tags every checkbox
 * with a row group string and with its row and option ids, restores saved answers, then wires
 * number buttons and swipes to switch the visible row. Selection rules, answer collection and
 * counting all find the checkboxes again through those tags under linearContent instead of holding
 * references. currentPos is the zero-based visible row, shared by the buttons, the swipe handler
 * and showQuestion.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomCheckBox;
import com.torraro.retail.fragment.question.custom.CustomEditText;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ItemActionChangeListener;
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

/**
 * Fields used here but not declared, such as view, mActivity, mQuestionModel, linearQuestionAnswer
 * and isHaveChoose, come from BaseQuestionView, whose constructor inflates view_question_matrix
 * into view.
 */
public class MatrixMultiChoiceQuestionView extends BaseQuestionView {
    private LinearLayout linearContent;
    private String questionId;
    private String questionName;
    private List<ItemOptionModel> lstItemOptions;
    private List<ItemOptionModel> lstItemRows;
    private List<ItemOptionMatrixSingleChoiceModel> answer;
    private List<ItemOptionMatrixSingleChoiceModel> unAnswer;
    private ItemActionChangeListener itemActionChangeListener;
    /**
     * Width in raw pixels, not dp, passed to getHeight as the AT_MOST bound when measuring option
     * labels.
     */
    private static final int CELL_WIDTH = 250;
    /**
     * One title view per row, in row order, so index equals row position and size equals the
     * number of rows once built.
     */
    private List<CustomTextView> listQuestionVertical;
    /**
     * One cell per option and row pair, filled option-major: the cell for option i and row j sits
     * at i * rows + j, which showQuestion relies on.
     */
    private List<LinearLayout> listAnswerHorizontal;
    private HorizontalScrollView svButtonNumber;
    /**
     * One circular button per row, in row order; each button's tag holds its zero-based row index
     * as a string.
     */
    private List<Button> listButtonNumber;
    /**
     * Starts at 0 so the first row is shown when the constructor ends; it is changed only by the
     * number buttons and the swipe handlers.
     */
    private int currentPos = 0;

    /**
     * answerLst may be null or empty, in which case nothing is pre-checked; lstItemOptions and
     * lstItemRows may be null and are replaced by empty lists.
     */
    public MatrixMultiChoiceQuestionView(Activity activity, String idQuestion, String strQuestionTitle, String strSubQuestionTitle, List<ItemOptionModel> lstItemOptions, List<ItemOptionModel> lstItemRows, List<PostAnswerAnswerModel> answerLst, QuestionModel mQuestionModel,String numbertitle,String questionindex) {
        super(activity, R.layout.view_question_matrix, idQuestion, strQuestionTitle, strSubQuestionTitle,numbertitle,questionindex,mQuestionModel);

        this.mQuestionModel = mQuestionModel;
        linearContent = (LinearLayout) view.findViewById(R.id.linearContent);
        LinearLayout llAnswersRegion = (LinearLayout) view.findViewById(R.id.ll_answers_region);
        LinearLayout llNumberQuestion = (LinearLayout) view.findViewById(R.id.ll_number_question_id);
        svButtonNumber = (HorizontalScrollView) view.findViewById(R.id.sv_button_num);
        this.questionId = idQuestion;
        // A null title becomes "" so getQuestionName never returns null.
        this.questionName = (strQuestionTitle != null) ? strQuestionTitle : "";
        this.lstItemOptions = (lstItemOptions == null) ? new ArrayList<ItemOptionModel>() : lstItemOptions;
        this.lstItemRows = (lstItemRows == null) ? new ArrayList<ItemOptionModel>() : lstItemRows;
        this.answer = new ArrayList<>();
        listQuestionVertical = new ArrayList<CustomTextView>();
        listAnswerHorizontal = new ArrayList<LinearLayout>();
        //get height of items
        if (this.lstItemOptions != null && this.lstItemOptions.size() > 0 && this.lstItemRows != null && this.lstItemRows.size() > 0) {
            int height, maxHeight = 0;
            TextView tv = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            tv.setLayoutParams(layoutParams);
            tv.setTextAppearance(mActivity, android.R.style.TextAppearance_DeviceDefault_Medium);
            tv.setLines(2);
            tv.setMaxLines(2);
            for (int i = 0; i < this.lstItemOptions.size(); i++) {
                String content = formatText(this.lstItemOptions.get(i).getContent());
                tv.setText(content);
                height = getHeight(tv, CELL_WIDTH);
                if (height > maxHeight) {
                    maxHeight = height;
                }
            }
            //Create question lineLayout.
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.linear_content_matrix_single_choice_);
            ll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            ));

            for (int i = 0; i < this.lstItemRows.size(); i++) {
                CustomTextView customTextView = new CustomTextView(mActivity);
                LinearLayout.LayoutParams rowTitleLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                //set margins for text
                int margin = AppUtils.dpToPx(getResources(), 10);
                rowTitleLayoutParams.setMargins(margin, margin, margin, margin);
                customTextView.setLayoutParams(rowTitleLayoutParams);
                customTextView.setPadding(10, 10, 0, 10);

                String questionTitle = "";
                // The row prefix uses numbertitle when it is set and the question index otherwise,
                // giving for example "3.1. " for the first row when numbertitle is "3".
                if((mQuestionModel.numbertitle != null) && (!mQuestionModel.numbertitle.equals(""))) {
                    questionTitle = mQuestionModel.numbertitle + "." + (i + 1) + ". ";
                }
                else {
                    questionTitle = mQuestionModel.index + "." + (i + 1) + ". ";
                }
                // A row with a non-empty othersComment shows it after its content, as "content:
                // comment".
                if (TextUtils.isEmpty(this.lstItemRows.get(i).othersComment))
                    customTextView.setText(questionTitle + this.lstItemRows.get(i).getContent());
                else
                    customTextView.setText(questionTitle + this.lstItemRows.get(i).getContent() + ": " + this.lstItemRows.get(i).othersComment);

                Log.d("Alex","lstItemRows.get(i).getContent() : " + this.lstItemRows.get(i).getContent() + ":"+ this.lstItemRows.get(i).othersComment);
                customTextView.setTextAppearance(mActivity, android.R.style.TextAppearance_DeviceDefault_Medium);
                customTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.qandme_blue_dark));
                customTextView.setTextSize(16);
                customTextView.setIncludeFontPadding(false);
                customTextView.setLines(2);
                customTextView.setMaxLines(2);
                ll.addView(customTextView);
                listQuestionVertical.add(customTextView);
            }


            //Loop to Create answer lineLayout
            for (int i = 0; i < this.lstItemOptions.size(); i++) {
                //Create answer lineLayout
                LinearLayout answersLineLayout = new LinearLayout(mActivity);
                // Each option gets one horizontal line, and that line holds a cell for every row;
                // only the cell of the visible row is left visible.
                LinearLayout.LayoutParams answersLineLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                answersLineLayoutParams.setMargins(0, 0, 0, 0);
                answersLineLayout.setLayoutParams(answersLineLayoutParams);
                answersLineLayout.setOrientation(LinearLayout.HORIZONTAL);
                answersLineLayout.setGravity(Gravity.CENTER);

                //Create answers region lineLayout
                LinearLayout answersRegionLineLayout = new LinearLayout(mActivity);
                answersRegionLineLayout.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                ));

                answersRegionLineLayout.setOrientation(LinearLayout.HORIZONTAL);
                // j is the row index here, so every checkbox of the same row, across all options,
                // shares the tag "groupSoftCheckboxMatrixValue" + j.
                for (int j = 0; j < this.lstItemRows.size(); j++) {
                    //Create single choice
                    LinearLayout llSingleChoice = new LinearLayout(mActivity);
                    llSingleChoice.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    ));
                    llSingleChoice.setGravity(Gravity.CENTER);
                    llSingleChoice.setOrientation(LinearLayout.VERTICAL);
                    CustomCheckBox singleChoice = new CustomCheckBox(mActivity);
                    if (TextUtils.isEmpty(this.lstItemOptions.get(i).othersComment))
                        singleChoice.setText(this.lstItemOptions.get(i).getContent());
                    else {
                        String tmp = this.lstItemOptions.get(i).getContent() + ": " + this.lstItemOptions.get(i).othersComment;
                        singleChoice.setText(tmp);
                        Log.d("Alex", "118 tmp : " + tmp);
                    }
                    // The plain tag groups boxes by row, and the two keyed tags store the option
                    // id and row id; keyed tags live apart from the plain tag, so all three
                    // coexist.
                    singleChoice.setTag("groupSoftCheckboxMatrixValue" + j);
                    singleChoice.setTag(R.string.key_tag_matrix_question_option_id, this.lstItemOptions.get(i).getId());
                    singleChoice.setTag(R.string.key_tag_matrix_question_row_id, this.lstItemRows.get(j).getId());
                    singleChoice.setLines(2);
                    singleChoice.setMaxLines(2);
                    // The listener is bound with row j, which is the group that the check-all,
                    // uncheck-all and show-input rules act on.
                    setOnCheckChangedListener(singleChoice, j);
                    // The id is set to the option index, not a unique view id, so the listener can
                    // read it back to find its option and its stripe colour.
                    singleChoice.setId(i);
                    // Even option indexes get cell_1 and odd ones get cell_2; the listener repeats
                    // this test when a box is unchecked to restore the same colour.
                    if (i % 2 == 0) {
                        singleChoice.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_1));
                    } else {
                        singleChoice.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_2));
                    }
                    llSingleChoice.addView(singleChoice);

                    // Options whose others code is "2" get a free-text field under the checkbox in
                    // the same cell, visible from the start.
                    if( this.lstItemOptions.get(i).getOthers().equals("2")){
                        CustomEditText etOtherComment = new CustomEditText(mActivity);
                        etOtherComment.setBackground(getResources().getDrawable(R.drawable.et_login_shape));
                        etOtherComment.setHint(getResources().getString(R.string.key_input));
                        etOtherComment.setPadding(DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)), DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)),
                                DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)), DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)));


                        LinearLayout.LayoutParams answersLPLayout = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        answersLPLayout.setMargins(DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)), DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)),
                                DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)), DataSingletonHelper.dpToPixel(activity, getResources().getDimension(R.dimen.dp_5)));

                        etOtherComment.setLayoutParams(answersLPLayout);

                        LinearLayout llOtherComment = new LinearLayout(mActivity);
                        llOtherComment.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        ));
                        llOtherComment.setOrientation(LinearLayout.HORIZONTAL);
                        llOtherComment.addView(etOtherComment);
                        llOtherComment.setVisibility(View.VISIBLE);

                        llSingleChoice.addView(llOtherComment);

                        // The field is tagged with its row and option id so setOtherInput and
                        // getAnswer can pair it with the matching checkbox when a row has several
                        // such options.
                        etOtherComment.setTag("tvOtherCommentMatrixValue"+"" + j);
                        etOtherComment.setTag(R.string.key_tag_matrix_question_option_id, this.lstItemOptions.get(i).getId());
                        llOtherComment.setTag("llOtherCommentMatrixValue" + j);
                    }

                    answersRegionLineLayout.addView(llSingleChoice);
                    // Appending inside the row loop keeps the option-major order that
                    // showQuestion's index formula expects.
                    listAnswerHorizontal.add(llSingleChoice);
                }
                answersLineLayout.addView(answersRegionLineLayout, 0);
                llAnswersRegion.addView(answersLineLayout);
            }
            //Loop end here
            //Set check for view
            if (answerLst != null && answerLst.size() > 0) {
                List<View> groupSoftCheckboxMatrixValueViewList;
                for (int i = 0; i < this.lstItemRows.size(); i++) {
                    groupSoftCheckboxMatrixValueViewList = GeneralHelper.getViewsByTag(linearContent, "groupSoftCheckboxMatrixValue" + i);
                    CustomCheckBox checkBox;
                    // j, the position in the row's tagged list, is used below as the option index,
                    // so the lookup is expected to return one box per option in option order.
                    for (int j = 0; j < groupSoftCheckboxMatrixValueViewList.size(); j++) {
                        checkBox = (CustomCheckBox) groupSoftCheckboxMatrixValueViewList.get(j);
                        for (int k = 0; k < answerLst.size(); k++) {
                            if (checkBox.getTag(R.string.key_tag_matrix_question_row_id).toString().equals(answerLst.get(k).answerid)
                                    && checkBox.getTag(R.string.key_tag_matrix_question_option_id).toString().equals(answerLst.get(k).hanswerid)) {

                                // setChecked runs the listener, so restoring a box with code "4"
                                // or "3" also checks or clears other boxes in that row;
                                // itemActionChangeListener is still null here, so no change
                                // callback fires.
                                checkBox.setChecked(true);
                                // Records on the base view that at least one saved answer was
                                // restored.
                                isHaveChoose = true;

                                // For a restored option with code "2", the saved content is
                                // written back into that option's text field in row i.
                                if( this.lstItemOptions.get(j).getOthers().equals("2")){
                                    setOtherInput(i, answerLst.get(k).content, checkBox);
                                }
                            }
                        }
                    }
                }
            }
        }

        //Set number question
        listButtonNumber = new ArrayList<>();
        // One number button per row; with no rows built, this loop and the button row stay empty.
        for (int i = 0; i < listQuestionVertical.size(); i++) {
            int index = i + 1;
            Button numberButton = getNumberButton(index);
            // A tap parses the button's zero-based tag, stores it in currentPos inside the call
            // argument and shows that row; unlike swipes, it does not require the current row to
            // be answered.
            numberButton.setOnClickListener(v -> showQuestion(currentPos = Integer.parseInt(numberButton.getTag().toString()), false));
            llNumberQuestion.addView(numberButton);
            listButtonNumber.add(numberButton);
        }

        // Shows row 0 and highlights button 1 once everything is built.
        showQuestion(currentPos, false);

        OnSwipeTouchListener mOnSwipeTouchListener = new OnSwipeTouchListener(mActivity) {
            @Override
            public void onSwipeLeft() {
                // Swiping left moves forward one row, only when a next row exists and the current
                // row has a check; otherwise isAnswered shows a toast and nothing moves.
                if (currentPos < listButtonNumber.size() - 1 && isAnswered(currentPos)) {
                    currentPos++;
                    showQuestion(currentPos, false);
                }
            }

            @Override
            public void onSwipeRight() {
                // Swiping right moves back one row, but it also requires the current row to have a
                // check first.
                if (currentPos > 0 && isAnswered(currentPos)) {
                    currentPos--;
                    showQuestion(currentPos, false);
                }
            }
        };
        // The swipe listener sits on the base view's question area, so swipes over that area
        // change rows.
        linearQuestionAnswer.setOnTouchListener(mOnSwipeTouchListener);
    }

    public MatrixMultiChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatrixMultiChoiceQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Searches row i's text fields and fills the one whose option id tag equals the checkbox's; an
     * empty or null answercontent leaves the field unchanged.
     */
    public void setOtherInput(int i, String answercontent, CustomCheckBox singleChoice){
        List<View> radioOptionView = GeneralHelper.getViewsByTag(linearContent, "tvOtherCommentMatrixValue"+ i);

        if(radioOptionView.size() > 0){
            CustomEditText e;
            for (int j = 0; j < radioOptionView.size(); j++){
                e = (CustomEditText)radioOptionView.get(j);
                if( e.getTag( R.string.key_tag_matrix_question_option_id).toString().equals(singleChoice.getTag(R.string.key_tag_matrix_question_option_id).toString())
                        && !TextUtils.isEmpty(answercontent)){
                    e.setText(answercontent);
                }
            }
        }
    }

    /**
     * Restyles the box on every check change and applies row rules based on the option's others
     * code; posMatrix is the row the box belongs to.
     */
    private void setOnCheckChangedListener(CustomCheckBox singleChoice, final int posMatrix) {
        singleChoice.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            try {
                Drawable draw;
                if (isChecked) {
                    draw = getContext().getResources().getDrawable(R.drawable.icon_checked_multi);
                    compoundButton.setBackgroundColor(getResources().getColor(R.color.qandme_orange_dark));
                    compoundButton.setTextColor(Color.WHITE);
                    int check = -1;
                    // The box id is the option index set at creation; code "4" maps to check-all,
                    // "2" to the other input and "3" to uncheck-all, and any other code runs no
                    // rule.
                    switch (lstItemOptions.get(singleChoice.getId()).getOthers()) {
                        case "4":
                            check = 1;
                            break;
                        case "2":
                            check = 0;
                            break;
                        case "3":
                            check = 2;
                            break;
                        default:
                            break;
                    }
                    // Rules can cascade, since they call setChecked on sibling boxes, which
                    // re-enters this listener for each one; those siblings carry codes "0", "3" or
                    // "4", so for code "0" no rule runs again.
                    switch (check) {
                        case 0:
                            showOtherInput(posMatrix);
                            break;
                        case 1:
                            checkAllItems(posMatrix);
                            break;
                        case 2:
                            unCheckAllItems(posMatrix);
                            break;
                    }
                } else {
                    draw = getContext().getResources().getDrawable(R.drawable.icon_unchecked_multi);
                    // An unchecked box falls back to its stripe colour by option index, matching
                    // the colours set at creation.
                    if (singleChoice.getId() % 2 == 0) {
                        compoundButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_1));
                    } else {
                        compoundButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cell_2));
                    }
                    compoundButton.setTextColor(getContext().getResources().getColor(R.color.qandme_blue_dark));
                }
                // The check icon is sized to 35 dp and placed at the right end of the box; the
                // bounds must be set because setCompoundDrawables uses them as given.
                int pxValues = UIHelper.getPxFromDp(getContext(), 35f);
                draw.setBounds(0, 0, pxValues, pxValues);
                compoundButton.setCompoundDrawables(null, null, draw, null);
                // The outside listener is told about every state change, including changes caused
                // by the cascade rules.
                if (itemActionChangeListener != null) {
                    itemActionChangeListener.onItemChanged();
                }
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Clears boxes in the row whose option code is "0" or "4"; with codes ["0","0","3","4"],
     * checking the "3" box clears positions 0, 1 and 3 and leaves itself checked.
     */
    private void unCheckAllItems(final int posMatrix) {
        List<View> groupSoftCheckboxMatrixValueViewList = GeneralHelper.getViewsByTag(linearContent, "groupSoftCheckboxMatrixValue" + posMatrix);
        CustomCheckBox checkBox;
        for (int j = 0; j < groupSoftCheckboxMatrixValueViewList.size(); j++) {
            checkBox = (CustomCheckBox) groupSoftCheckboxMatrixValueViewList.get(j);
            // j indexes lstItemOptions, so the j-th tagged box is taken to belong to option j.
            if (lstItemOptions.get(j).getOthers().equals("0") ||
                    lstItemOptions.get(j).getOthers().equals("4")) {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Checks every box in the row with code "0" and clears any box with code "3"; with codes
     * ["0","0","3","4"], checking the "4" box checks positions 0 and 1 and clears position 2.
     */
    private void checkAllItems(final int posMatrix) {
        List<View> groupSoftCheckboxMatrixValueViewList = GeneralHelper.getViewsByTag(linearContent, "groupSoftCheckboxMatrixValue" + posMatrix);
        CustomCheckBox checkBox;
        for (int j = 0; j < groupSoftCheckboxMatrixValueViewList.size(); j++) {
            checkBox = (CustomCheckBox) groupSoftCheckboxMatrixValueViewList.get(j);
            if (lstItemOptions.get(j).getOthers().equals("0")) {
                checkBox.setChecked(true);
            } else if (lstItemOptions.get(j).getOthers().equals("3")) {
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Makes the row's first other-comment container visible and focuses the row's first text
     * field; with several code "2" options in one row, only the first of each is used.
     */
    private void showOtherInput(final int posMatrix) {
        List<View> llOtherCommentViewList = GeneralHelper.getViewsByTag(linearContent, "llOtherCommentMatrixValue" + posMatrix);
        List<View> etOtherCommentViewList = GeneralHelper.getViewsByTag(linearContent, "tvOtherCommentMatrixValue" + posMatrix);
        if( llOtherCommentViewList != null && llOtherCommentViewList.size() > 0){
            LinearLayout v = (LinearLayout) llOtherCommentViewList.get(0);
            v.setVisibility(View.VISIBLE);
        }
        if( etOtherCommentViewList != null && etOtherCommentViewList.size() > 0) {
            CustomEditText e = (CustomEditText) etOtherCommentViewList.get(0);
            e.requestFocus();
        }
    }

    /**
     * Measures the text view with width capped at size pixels and unbounded height, then returns
     * the measured height, so the text wraps within that width.
     */
    public static int getHeight(TextView textView, int size) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
        return textView.getMeasuredHeight();
    }


    /**
     * Hides every title and cell, then reveals row pos's title and, in each option line, the cell
     * of that row; a pos at or beyond the row count leaves everything hidden.
     */
    public void showQuestion(int pos, boolean scroll) {
        if (listQuestionVertical != null && listAnswerHorizontal != null) {
            for (CustomTextView v : listQuestionVertical) {
                v.setVisibility(View.GONE);
            }
            for (LinearLayout v : listAnswerHorizontal) {
                v.setVisibility(View.GONE);
            }
            if (listQuestionVertical.size() > 0 && pos < listQuestionVertical.size()) {
                listQuestionVertical.get(pos).setVisibility(View.VISIBLE);
                // The number of option lines is cells divided by rows; with 3 rows and 2 options,
                // pos 1 reveals cells 1 and 4.
                for (int k = 0; k < listAnswerHorizontal.size() / listQuestionVertical.size(); k++) {
                    listAnswerHorizontal.get(listQuestionVertical.size() * k + pos).setVisibility(View.VISIBLE);
                }
            }
        }

        // All buttons are reset to the normal circle first so only the button for pos keeps the
        // focused background.
        refreshNumberButton();
        if (pos < listButtonNumber.size()) {
            listButtonNumber.get(pos).setBackgroundResource(R.drawable.bg_border_circle_focused);
            listButtonNumber.get(pos).setTextColor(getResources().getColor(R.color.qandme_blue_dark));
            // When scroll is true, the number strip scrolls to the button's position within its
            // parent so the highlighted number comes into view.
            if (scroll) {
                svButtonNumber.scrollTo((int) listButtonNumber.get(pos).getX(), (int) listButtonNumber.get(pos).getY());
            }
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    @Override
    public String getQuestionName() {
        return questionName;
    }

    public List<ItemOptionModel> getLstItemOptions() {
        return lstItemOptions;
    }

    public List<ItemOptionModel> getLstItemRows() {
        return lstItemRows;
    }

    /**
     * True only when there are no rows; the option list is not considered.
     */
    public boolean isEmpty() {
        //Check for value
        if (lstItemRows != null && lstItemRows.size() > 0) {
            return false;
        } else {

            return true;
        }
    }

    /**
     * Rebuilds both lists from the current checkbox states on each call, producing one model per
     * row and option pair, so each pair ends up in exactly one of the two lists.
     */
    public List<ItemOptionMatrixSingleChoiceModel> getAnswer() {
        if (unAnswer == null) {
            unAnswer = new ArrayList<>();
        }

        // The same list instances are cleared and refilled, so a list returned earlier changes on
        // the next call.
        unAnswer.clear();

        if (answer == null) {
            answer = new ArrayList<>();
        }


        if (lstItemRows != null) {
            answer.clear();
            List<View> subQuestionRowViewList;
            List<View> etOtherCommentViewList;
            CustomCheckBox radioQuestion;
            for (int i = 0; i < lstItemRows.size(); i++) {
                ItemOptionMatrixSingleChoiceModel matrixSingleChoiceModel;
                subQuestionRowViewList = GeneralHelper.getViewsByTag(linearContent, "groupSoftCheckboxMatrixValue" + i);
                etOtherCommentViewList = GeneralHelper.getViewsByTag(linearContent, "tvOtherCommentMatrixValue" + i);
                for (int j = 0; j < subQuestionRowViewList.size(); j++) {
                    matrixSingleChoiceModel = new ItemOptionMatrixSingleChoiceModel();
                    radioQuestion = (CustomCheckBox) subQuestionRowViewList.get(j);

                    // Each model carries the row id as id, the option id as answer and the
                    // option's content as matrixContent.
                    matrixSingleChoiceModel.setId(lstItemRows.get(i).id);
                    matrixSingleChoiceModel.setAnswer(radioQuestion.getTag(R.string.key_tag_matrix_question_option_id).toString());
                    matrixSingleChoiceModel.matrixContent = lstItemOptions.get(j).getContent();
                    if ((radioQuestion.isChecked())) {
                        // For a checked code "2" option, the text from the field tagged with the
                        // same option id becomes both content and otherComment, and the option's
                        // mandatory flag is copied.
                        if( this.lstItemOptions.get(j).getOthers().equals("2")){
                            if (etOtherCommentViewList.size() > 0) {
                                CustomEditText e;
                                for (int k = 0; k < etOtherCommentViewList.size(); k++){
                                    e = (CustomEditText) etOtherCommentViewList.get(k);
                                    if( e.getTag( R.string.key_tag_matrix_question_option_id).toString().equals(radioQuestion.getTag(R.string.key_tag_matrix_question_option_id).toString())){
                                        if (e.getText() != null) {
                                            matrixSingleChoiceModel.content = e.getText().toString();
                                            matrixSingleChoiceModel.setOtherComment(e.getText().toString());
                                        }

                                        matrixSingleChoiceModel.setMandatory(lstItemOptions.get(j).mandatory);
                                    }
                                }
                            }
                        }
                        // Checked pairs go to answer and unchecked ones go to unAnswer.
                        answer.add(matrixSingleChoiceModel);
                    } else {
                        unAnswer.add(matrixSingleChoiceModel);
                    }
                }
            }
        }
        return answer;
    }

    /**
     * Returns what the last getAnswer call built, or an empty list before the first call, so
     * getAnswer should run first.
     */
    public List<ItemOptionMatrixSingleChoiceModel> getUnAnswer() {
        if (unAnswer == null) {
            unAnswer = new ArrayList<>();
        }
        return unAnswer;
    }

    /**
     * Returns the index of the first row with no checked box.
     */
    public int getUnAnswerQuestionIndex() {
        for (int i = 0; i < lstItemRows.size(); i++) {
            List<View> subQuestionRowViewList = GeneralHelper.getViewsByTag(linearContent, "groupSoftCheckboxMatrixValue" + i);
            boolean isChecked = false;
            CustomCheckBox radioQuestion;
            for (int j = 0; j < subQuestionRowViewList.size(); j++) {
                radioQuestion = (CustomCheckBox) subQuestionRowViewList.get(j);
                if ((radioQuestion.isChecked())) {
                    isChecked = true;
                }
            }
            if (!isChecked) {
                return i;
            }
        }

        // Reached when every row has a check or there are no rows, so 0 is returned in those cases
        // as well as when row 0 is unanswered.
        return 0;
    }

    /**
     * Counts rows with at least one checked box; the inner loop stops at the first checked box
     * found in a row.
     */
    public int getNumOfAnswerQuestion() {
        int result = 0;
        for (int i = 0; i < lstItemRows.size(); i++) {
            List<View> subQuestionRowViewList = GeneralHelper.getViewsByTag(linearContent, "groupSoftCheckboxMatrixValue" + i);
            boolean isChecked = false;
            CustomCheckBox radioQuestion;
            for (int j = 0; j < subQuestionRowViewList.size(); j++) {
                radioQuestion = (CustomCheckBox) subQuestionRowViewList.get(j);
                if ((radioQuestion.isChecked())) {
                    isChecked = true;
                    break;
                }
            }
            if (isChecked) {
                result++;
            }
        }
        return result;
    }

    public void setItemActionChangeListener(ItemActionChangeListener itemActionChangeListener) {
        this.itemActionChangeListener = itemActionChangeListener;
    }

    /**
     * Builds a round button for a one-based number; its size and margins are converted from dp
     * with rounding.
     */
    private Button getNumberButton(int number) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // At density 2.0, 30 dp gives (int) 60.5, which is 60 px, and the 10 dp margin gives 20
        // px.
        int buttonSize = (int) (30 * density + 0.5f);
        int margin = (int) (10 * density + 0.5f);
        Button button = new Button(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                buttonSize,
                buttonSize
        );
        layoutParams.setMargins(margin, 0, margin, 0);
        button.setLayoutParams(layoutParams);
        button.setBackgroundResource(R.drawable.bg_border_circle_normal);
        button.setText(String.valueOf(number));
        button.setTextSize(15);
        button.setTextColor(mActivity.getResources().getColor(R.color.qandme_blue_dark));
        button.setIncludeFontPadding(false);
        button.setPadding(0, 0, 0, 0);
        // The tag stores number - 1, so the click handler gets a zero-based row index straight
        // from parseInt.
        button.setTag(String.valueOf(number - 1));
        return button;
    }

    /**
     * Resets every number button to the unfocused circle and default text colour before
     * showQuestion highlights one.
     */
    private void refreshNumberButton() {
        for (Button b : listButtonNumber) {
            b.setBackgroundResource(R.drawable.bg_border_circle_normal);
            b.setTextColor(mActivity.getResources().getColor(R.color.qandme_blue_dark));
        }
    }

    /**
     * Labels longer than 30 characters are cut to their first 26 plus "...", so a 40-character
     * label becomes 29 characters, while one of exactly 30 is kept whole.
     */
    private String formatText(String content) {
        return content.length() > 30 ? (content.substring(0, 26) + "...") : content;
    }

    /**
     * A row counts as answered when any of its boxes is checked; otherwise a toast is shown and
     * false returned, which blocks the swipe that asked.
     */
    private boolean isAnswered(int pos) {
        List<View> subQuestionRowViewList = GeneralHelper.getViewsByTag(linearContent, "groupSoftCheckboxMatrixValue" + pos);
        boolean isChecked = false;
        CustomCheckBox radioQuestion;
        for (int j = 0; j < subQuestionRowViewList.size(); j++) {
            radioQuestion = (CustomCheckBox) subQuestionRowViewList.get(j);
            if ((radioQuestion.isChecked())) {
                isChecked = true;
            }
        }
        if(isChecked) {
            return true;
        }
        GeneralHelper.showToastMessage(mActivity.getApplicationContext(), mActivity.getString(R.string.key_text_free_text_self_survey));
        return false;
    }
}
