/*
 * Shows a row of numbered circles, one for each survey question, and styles each circle by its
 * state. The current question is filled orange. Questions that are neither answered nor in the
 * jump list are gray. The rest are outlined orange, and tapping one asks the survey activity to
 * jump to that question. Answers arrive as a map through the constructor or setData, and jump
 * entries through setAnswerQuestion. Both are read only at bind time, so a new jump list shows
 * only after the rows are bound again. Adapter positions start at 0, while the shown numbers,
 * index and question indices start at 1.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.JumpList;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RVAdapterQuestionIndicator extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter never reads the keys; it only matches each value's question index.
     */
    private Map<Integer, TaskQuestionModel> arrTaskQuestionModel;

    private SurveyQuestionActivity activity;
    private int totalQuestion;
    /**
     * Number of the current question, counted from 1 and compared with position + 1.
     */
    private int index;
    private List<JumpList> jump_list;

    public RVAdapterQuestionIndicator(SurveyQuestionActivity activity, int totalQuestion, int index,
                                      Map<Integer, TaskQuestionModel> arrTaskQuestionModel) {
        this.totalQuestion = totalQuestion;
        this.index = index;
        // A null map is replaced with an empty one, so answeredQuestion can iterate without a null
        // check.
        if (arrTaskQuestionModel == null)
            arrTaskQuestionModel = new HashMap<>();
        this.arrTaskQuestionModel = arrTaskQuestionModel;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_question_indicator, viewGroup, false);
        return new QuestionIndicatorHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof QuestionIndicatorHolder) {
            QuestionIndicatorHolder questionHolder = (QuestionIndicatorHolder) holder;
            // Example: the row at adapter position 0 shows "1".
            questionHolder.tv_question_indicator.setText(String.valueOf(position + 1));
            questionHolder.itemView.setOnClickListener(null);

            // The current question takes this branch even if it is answered, because this check
            // runs first. Example: with index 3, the row at position 2 is filled orange.
            if (position + 1 == index) {
                questionHolder.tv_question_indicator.setBackground(AppHelper.getAppContext().getResources()
                        .getDrawable(R.drawable.bg_no_border_orange_filled_oval));
                questionHolder.tv_question_indicator.setTextColor(AppHelper.getAppContext().getResources()
                        .getColor(R.color.white));
            }else if(!answeredQuestion(position + 1) && !isInJumpList(position)){
                questionHolder.tv_question_indicator.setBackground(AppHelper.getAppContext().getResources()
                        .getDrawable(R.drawable.bg_gray_border_trans_filled_oval_shape));
                questionHolder.tv_question_indicator.setTextColor(AppHelper.getAppContext().getResources()
                        .getColor(R.color.qandme_gray_dark));
            } else {
                questionHolder.tv_question_indicator.setBackground(AppHelper.getAppContext().getResources()
                        .getDrawable(R.drawable.bg_orange_border_trans_filled_oval_shape));
                questionHolder.tv_question_indicator.setTextColor(AppHelper.getAppContext().getResources()
                        .getColor(R.color.colorOrange));
                // Only this branch sets a click listener. Every bind clears any earlier listener
                // first, so the first two branches show no jump.
                questionHolder.itemView.setOnClickListener(view -> {
                    // The click arrives later than the bind, so the activity may have closed in
                    // between; the jump is skipped in that case.
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()){
                        Log.d( "","setOnClickListener jumpToQuestion position: " + position);
                        activity.jumpToQuestion(position + 1);
                    }

                });
            }


        }
    }

    /**
     * Jump entries count from 1, so one is subtracted to match the 0-based adapter position.
     * Example: an entry at 4 matches position 3. A null list matches nothing.
     */
    private boolean isInJumpList(int position){
        if (jump_list != null)
        for (JumpList jump : jump_list) {
            if (jump.getPosition() - 1 == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a question number counted from 1 and scans every value in the map, skipping null
     * models, until one has that index. The scan is repeated for each bound row.
     */
    private boolean answeredQuestion(int position) {
        for (Map.Entry<Integer, TaskQuestionModel> taskQuestionModelEntry : arrTaskQuestionModel.entrySet()) {
            TaskQuestionModel taskQuestionModel = taskQuestionModelEntry.getValue();
            if (taskQuestionModel != null &&
                    taskQuestionModel.questionModel != null &&
                    taskQuestionModel.questionModel.index == position) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the constructor, not from the map size, so unanswered questions
        // still get a circle.
        return totalQuestion;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * A null list is stored as an empty list. No refresh is requested here.
     */
    public void setAnswerQuestion(List<JumpList> jump_list) {
        if (jump_list != null)
            this.jump_list = jump_list;
        else
            this.jump_list = new ArrayList<>();
    }

    public void setData(Map<Integer, TaskQuestionModel> arrTaskQuestionModel) {
        // A null map is ignored, which keeps the earlier data and skips the refresh.
        if (arrTaskQuestionModel != null) {
            this.arrTaskQuestionModel = arrTaskQuestionModel;
            notifyDataSetChanged();
        }
    }

    public class QuestionIndicatorHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_question_indicator)
        TextView tv_question_indicator;

        QuestionIndicatorHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
