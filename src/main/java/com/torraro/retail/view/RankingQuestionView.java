/*
 * Presents a ranking question in two ways, and each has its own path to the answer list. One way
 * is a column of rows, each holding a rank spinner and the option's text. The other is a drag-sort
 * list backed by RankingAdapter. Spinner choices go through onFinishSelectedSpinner, which swaps
 * ranks between spinners and rebuilds the answer list with getDataAnswer. Drags go through onDrop,
 * which reorders the adapter's data and renumbers it 1..n. Both paths report changes to an
 * optional ItemActionChangeListener.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.torraro.retail.R;
import com.torraro.retail.adapters.RankingAdapter;
import com.torraro.retail.fragment.question.custom.CustomSpinnerForRankQuestion;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.interfaces.ItemActionChangeListener;
import com.torraro.retail.models.ItemOptionModel;
import com.torraro.retail.models.ItemOptionRankModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.utils.GeneralHelper;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleFloatViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankingQuestionView extends BaseQuestionView {
    private LinearLayout rankGroup;
    /**
     * Parallel to mLstIds: index 0 is "--" for unranked, and index k is the display text "k" for k
     * = 1..option count.
     */
    private List<String> lstRankDisplay = new ArrayList<>();
    private List<ItemOptionModel> lstItemOptions;
    private List<ItemOptionRankModel> answer;
    private List<CustomSpinnerForRankQuestion> lstCustomSpinnerForRankQuestion;
    private RankingAdapter adapter;
    /**
     * Rank ids shown by every spinner; "0" means no rank, and each other id equals its index, so
     * an id can also index lstRankDisplay.
     */
    private List<String> mLstIds = new ArrayList<>();
    /**
     * Set when saved answers are passed in, and used to sort the restored ranks and to mark the
     * adapter as already arranged.
     */
    private boolean isEdit;

    private ItemActionChangeListener itemActionChangeListener;

    /**
     * Picking a rank that another spinner already holds swaps the two ranks. For example, with
     * spinner 0 on "1" and spinner 1 on "2", picking "2" on spinner 0 moves "1" to spinner 1 and
     * "2" to spinner 0.
     */
    private CustomSpinnerForRankQuestion.OnFinishSelectedSpinner onFinishSelectedSpinner = new CustomSpinnerForRankQuestion.OnFinishSelectedSpinner() {
        @Override
        public void onClicked(int position, int index) {
            handleItemChange();

            // The old id is parsed to index lstRankDisplay; this works because each id equals its
            // own position in that list.
            String nameOld = lstRankDisplay.get(Integer
                    .parseInt(lstCustomSpinnerForRankQuestion.get(index)
                            .getmValue()));
            String idOld = lstCustomSpinnerForRankQuestion.get(index)
                    .getmValue();

            String name = lstRankDisplay.get(position);
            String id = mLstIds.get(position);

            // note that: will not set for 0
            if (!id.equals("0")) {
                for (int i = 0; i < lstCustomSpinnerForRankQuestion.size(); i++) {
                    if (lstCustomSpinnerForRankQuestion.get(i).getmValue().equalsIgnoreCase(id)) {
                        lstCustomSpinnerForRankQuestion.get(i).updateUI(nameOld, idOld);
                        break;
                    }
                }
            }

            // The chosen spinner is updated after the swap, so the loop above finds the spinner
            // that held the new id and not this one.
            lstCustomSpinnerForRankQuestion.get(index).updateUI(name, id);
            // Rebuilds the answer entries from the spinners' current values.
            getDataAnswer();
        }
    };

    public RankingQuestionView(Activity mActivity, Context context, String question, String sub,
                               String newfeature, List<ItemOptionModel> lstItemOptionsParam, List<PostAnswerAnswerModel> listAnswers,
                               QuestionModel mQuestionModel, String reviewRemark, String extra) {
        super(mActivity, R.layout.view_question_ranking, question, sub,
                newfeature, reviewRemark, extra, mQuestionModel);

        this.mQuestionModel = mQuestionModel;
        this.rankGroup = (LinearLayout) view.findViewById(R.id.linear_lst_ranks);

        lstCustomSpinnerForRankQuestion = new ArrayList<>();
        lstItemOptions = lstItemOptionsParam;

        // A null option list is treated as empty, which yields no rows and an empty answer.
        if (lstItemOptions == null) {
            lstItemOptions = new ArrayList<>();
        }

        answer = new ArrayList<>();

        // Both lists start with the unranked entry, so with three options they hold ids "0".."3"
        // and labels "--","1","2","3".
        mLstIds.add("0");

        lstRankDisplay.add("--");
        for (int i = 0; i < lstItemOptions.size(); i++) {
            lstRankDisplay.add("" + (i + 1));

            mLstIds.add(String.valueOf(i + 1));
        }

        for (int i = 0; i < lstItemOptions.size(); i++) {
            LinearLayout subLinear = new LinearLayout(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(
                    0,
                    (int) mActivity.getResources().getDimension(
                            R.dimen.margin_item_small),
                    0,
                    (int) mActivity.getResources().getDimension(
                            R.dimen.margin_item_small));
            subLinear.setLayoutParams(params);
            subLinear.setOrientation(LinearLayout.HORIZONTAL);
            subLinear.setBackgroundColor(getResources().getColor(
                    R.color.checkbox_background_color));

            CustomSpinnerForRankQuestion spinner = new CustomSpinnerForRankQuestion(
                    mActivity, onFinishSelectedSpinner);
            spinner.setmTitle(getResources()
                    .getString(R.string.key_please_select));
            spinner.setmLstDisplayedValues(lstRankDisplay);
            spinner.setmLstIds(mLstIds);
            // getDataAnswer finds the spinner and text of row i by these tags, so the tag strings
            // must match there.
            spinner.setTag("rankSpinner" + i);
            // Every spinner starts on id "0" ("--") unless a saved answer below overrides it.
            spinner.setSelected(String.valueOf(0));
            spinner.setIndex(i);
            subLinear.addView(spinner);
            spinner.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.transparent));

            LinearLayout.LayoutParams paramsSpinner = new LinearLayout.LayoutParams((100),
                    (80));
            paramsSpinner.setMargins(0, 15, -10, 10);
            spinner.setLayoutParams(paramsSpinner);

            CustomTextView txtNumber = new CustomTextView(mActivity);
            LinearLayout.LayoutParams paramsTxtNumber = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsTxtNumber.setMargins(-10, 15, 0, 10);
            txtNumber.setLayoutParams(paramsTxtNumber);

            if (lstItemOptions.get(i) != null) {
                if (TextUtils.isEmpty(lstItemOptions.get(i).othersComment)) {
                    txtNumber.setText(lstItemOptions.get(i).getContent());
                } else {
                    txtNumber.setText(lstItemOptions.get(i).getContent() + ":" + lstItemOptions.get(i).othersComment);
                }

            }
            txtNumber.setTextAppearance(mActivity,
                    android.R.style.TextAppearance_DeviceDefault_Medium);
            txtNumber.setTextColor(ContextCompat.getColor(mActivity,
                    R.color.txt_color));
            txtNumber.setTag("txtContent" + i);
            // The option id is stored under a keyed tag so getDataAnswer can read it back as the
            // answer id.
            txtNumber.setTag(R.string.key_tag_rank_question,
                    lstItemOptions.get(i).getId());
            txtNumber.setPadding(0, 0, 0, 10);
            subLinear.addView(txtNumber);

            // restore previously saved ranks
            if (listAnswers != null && listAnswers.size() > 0) {
                this.isEdit = true;
                for (int j = 0; j < listAnswers.size(); j++) {
                    if (lstItemOptions.get(i).getId()
                            .equals(listAnswers.get(j).answerid)) {
                        spinner.setSelected(listAnswers.get(j).posranking);
                        isHaveChoose = true;
                        break;
                    }
                }
            }

            lstCustomSpinnerForRankQuestion.add(spinner);

            rankGroup.addView(subLinear);
        }

        // Captures every row's current rank, one entry per option in row order.
        answer = getDataAnswer();

        // Ranks are compared as integers, so each stored rank must parse as a number; unranked "0"
        // entries sort first.
        if (this.isEdit)
            Collections.sort(this.answer, new CustomComparator());

        // After sorting, ranks are renumbered without gaps in list order; saved ranks 3, 0, 1 sort
        // to 0, 1, 3 and become 1, 2, 3.
        if (this.isEdit) {
            for (int i = 0; i < this.answer.size(); i++) {
                ItemOptionRankModel model = this.answer.get(i);
                model.setRank((i + 1) + "");
            }
        }

        DragSortListView dslvList = (DragSortListView) this.view
                .findViewById(R.id.dsl_list_data);
        SimpleFloatViewManager simpleFloatViewManager = new SimpleFloatViewManager(
                dslvList);
        simpleFloatViewManager.setBackgroundColor(Color.TRANSPARENT);
        dslvList.setFloatViewManager(simpleFloatViewManager);
        dslvList.setDropListener(onDrop);
        // The adapter is given the same list object held in answer.
        adapter = new RankingAdapter(context, answer, dslvList);
        adapter.setChoose(this.mQuestionModel.choose);
        adapter.setIsarranged(this.isEdit);
        dslvList.setAdapter(adapter);
    }

    public List<ItemOptionModel> getLstItemOptions() {
        return this.lstItemOptions;
    }

    public List<ItemOptionRankModel> getAnswer() {
        return this.answer;
    }

    /**
     * Because answer gets one entry per option, this is true only when there are no options, not
     * when nothing is ranked.
     */
    public Boolean isEmpty() {
        return (this.answer == null || this.answer.size() <= 0);
    }

    private class CustomComparator implements Comparator<ItemOptionRankModel> {
        @Override
        public int compare(ItemOptionRankModel o1, ItemOptionRankModel o2) {
            return Integer.valueOf(Integer.parseInt(o1.getRank()))
                    .compareTo(Integer.valueOf(Integer.parseInt(o2.getRank())));
        }
    }

    /**
     * Clears and refills the existing answer list in place instead of making a new one, then
     * returns that same list.
     */
    private List<ItemOptionRankModel> getDataAnswer() {
        answer.clear();
        for (int i = 0; i < lstItemOptions.size(); i++) {

            // Takes the first view with the row's tag; it relies on the constructor having tagged
            // each row's views once.
            CustomSpinnerForRankQuestion spiner = (CustomSpinnerForRankQuestion) GeneralHelper
                    .getViewsByTag(this.rankGroup, "rankSpinner" + i).get(0);

            CustomTextView textView = (CustomTextView) GeneralHelper
                    .getViewsByTag(this.rankGroup, "txtContent" + i).get(0);

            ItemOptionRankModel answerModel = new ItemOptionRankModel();
            answerModel.setId(textView.getTag(
                    R.string.key_tag_rank_question).toString());
            answerModel.setRank(spiner.getmValue());
            // The name is the row's shown text, which includes ":" and the other-comment when one
            // is set.
            answerModel.setName(textView.getText().toString());
            answerModel.imageContent = lstItemOptions.get(i).getImageUrl();
            answer.add(answerModel);
        }

        return answer;

    }

    public void setItemActionChangeListener(ItemActionChangeListener itemActionChangeListener) {
        this.itemActionChangeListener = itemActionChangeListener;
    }

    private void handleItemChange() {
        if (itemActionChangeListener != null) {
            itemActionChangeListener.onItemChanged();
        }
    }

    /**
     * Moves the dragged item and renumbers all items by their new position; dragging A from 0 to 2
     * in [A,B,C] gives [B,C,A] with ranks 1, 2, 3. The spinners are not updated here.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            ItemOptionRankModel item = adapter
                    .getItem(from);

            adapter.remove(item);
            adapter.insert(item, to);
            adapter.setIsarranged(true);

            for (int i = 0; i < adapter.getLstData().size(); i++) {
                ItemOptionRankModel model = adapter.getLstData().get(i);
                model.setRank((i + 1) + "");
            }

            handleItemChange();
        }
    };
}
