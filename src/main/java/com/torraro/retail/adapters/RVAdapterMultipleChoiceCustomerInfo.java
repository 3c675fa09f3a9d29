/*
 * Shows the answer options of one question as checkable rows, each drawn from its model's isChosen
 * flag. The rows flip the flags of the list given to setAnswerOption. After every tap the whole
 * list goes to the listener, together with the question position given to setListener, and then
 * all rows are redrawn. The listener is read only at tap time, so setListener may come before or
 * after the list.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.interfaces.CustomerMultiChoiceListener;
import com.torraro.retail.models.AnswerModel;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Adapter for one multiple-choice question: each row is an answer option, a tap checks or
 * unchecks it and reports the list back to the listener.
 */
public class RVAdapterMultipleChoiceCustomerInfo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Stays null until setAnswerOption is called; getItemCount treats that as no rows.
     */
    List<AnswerModel> answerOption;
    public CustomerMultiChoiceListener listener;
    /**
     * Handed back unchanged to the listener so it can tell which question's answers changed; it is
     * 0 until setListener runs.
     */
    public int questionPosition;

    public RVAdapterMultipleChoiceCustomerInfo(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_question_item, parent, false);
        return new MultipleChoiceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MultipleChoiceHolder multipleChoiceHolder = (MultipleChoiceHolder) holder;
        AnswerModel answerModel = answerOption.get(position);
        if (answerModel.isChosen) {
            multipleChoiceHolder.tv_content.setTextColor(activity.getResources().getColor(R.color.white));
            multipleChoiceHolder.rl_item_view.setBackgroundResource(R.drawable.customer_inf_task_12);
            Glide.with(activity).load(R.drawable.button_multi_choice_checked).fitCenter().into(multipleChoiceHolder.iv_check_box);
        } else {
            // Resource 0 removes the background, so a recycled row that showed a chosen option
            // loses its highlight.
            multipleChoiceHolder.rl_item_view.setBackgroundResource(0);
            multipleChoiceHolder.tv_content.setTextColor(activity.getResources().getColor(R.color.colorTitle));
            Glide.with(activity).load(R.drawable.button_multi_choice_unchecked).fitCenter().into(multipleChoiceHolder.iv_check_box);
        }
        multipleChoiceHolder.tv_content.setText(answerModel.content);
        // The handler captures the model bound here and touches no other row, so any number of
        // options can be chosen at once.
        multipleChoiceHolder.itemView.setOnClickListener(v -> {
            answerModel.isChosen = !answerModel.isChosen;
            if (listener != null) {
                // The listener gets the whole list, not just the tapped option, plus the question
                // index it was registered with.
                listener.setAnswerOption(answerOption, questionPosition);
            }
            // Redraws every row so the tapped one takes its new colours and box image.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return answerOption != null ? answerOption.size() : 0;
    }

    public class MultipleChoiceHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item_view;
        ImageView iv_check_box;
        TextView tv_content;

        MultipleChoiceHolder(View itemView) {
            super(itemView);
            rl_item_view = itemView.findViewById(R.id.rl_item_view);
            iv_check_box = itemView.findViewById(R.id.iv_check_box);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Keeps the caller's list, so the checks made here show in the caller's models.
     */
    public void setAnswerOption(List<AnswerModel> answerOption) {
        this.answerOption = answerOption;
        notifyDataSetChanged();
    }

    public void setListener(CustomerMultiChoiceListener listener, int questionPosition) {
        this.listener = listener;
        this.questionPosition = questionPosition;
    }
}
