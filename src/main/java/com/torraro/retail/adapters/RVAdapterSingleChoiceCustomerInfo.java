/*
 * Shows a list of answer options as rows, each styled as chosen or not chosen from the option's
 * isChosen flag. setAnswerOption supplies the list and redraws, and setListener stores the
 * receiver of selections along with a question index. Tapping a row marks that option alone as
 * chosen in the shared list, then hands the whole list and the question index to the listener and
 * redraws, so selection state lives in the AnswerModel objects and not in the views. setListener
 * has to be called before any row is tapped, because the click handler calls the listener.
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

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.interfaces.CustomerSingleChoiceListener;
import com.torraro.retail.models.AnswerModel;
import com.bumptech.glide.Glide;

import java.util.List;

public class RVAdapterSingleChoiceCustomerInfo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    /**
     * Null until setAnswerOption is called; getItemCount reports zero rows then, so binding never
     * reads it while it is null.
     */
    List<AnswerModel> answerOption;
    public CustomerSingleChoiceListener listener;
    /**
     * Passed back unchanged with every selection, so one listener can serve several questions and
     * tell them apart.
     */
    public int questionPosition;
    public RVAdapterSingleChoiceCustomerInfo(Activity activity) {
        this.activity = activity;

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_question_item, parent, false);
        return new SingleChoiceHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Always true here, since onCreateViewHolder only builds SingleChoiceHolder and
            // getItemViewType has a single type.
            if (holder instanceof SingleChoiceHolder) {
                SingleChoiceHolder singleChoiceHolder = (SingleChoiceHolder) holder;
                // Both branches set the text colour, background and check icon, so a recycled
                // holder never keeps the look of the row it showed before; resource 0 removes the
                // background.
                if (answerOption.get(position).isChosen) {
                    singleChoiceHolder.tv_content.setTextColor(activity.getResources().getColor(R.color.white));
                    singleChoiceHolder.rl_item_view.setBackgroundResource(R.drawable.customer_inf_task_12);
                    Glide.with(activity).load(R.drawable.button_single_choice_checked_correct_border).fitCenter().into(singleChoiceHolder.iv_check_box);
                }
                else {
                    singleChoiceHolder.rl_item_view.setBackgroundResource(0);
                    singleChoiceHolder.tv_content.setTextColor(activity.getResources().getColor(R.color.colorTitle));
                    Glide.with(activity).load(R.drawable.button_single_choice_unchecked_correct_border).fitCenter().into(singleChoiceHolder.iv_check_box);
                }
                singleChoiceHolder.tv_content.setText(answerOption.get(position).content);

                // The listener is replaced on each bind, and it captures the position this holder
                // is bound to at that moment.
                singleChoiceHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping position 1 of three options sets the flags to false, true,
                        // false, so at most one option is chosen after any tap.
                        for (int i = 0; i < answerOption.size(); i++) {
                            if (i == position) {
                                answerOption.get(i).isChosen = true;
                            } else {
                                answerOption.get(i).isChosen = false;
                            }
                            listener.setAnswerOption(answerOption,questionPosition);
                            notifyDataSetChanged();

                        }
                    }
                });

        }

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }


    @Override
    public int getItemCount() {
        if (answerOption != null)
            return answerOption.size();
        else
            return 0;
    }

    public  class SingleChoiceHolder extends RecyclerView.ViewHolder {
         RelativeLayout rl_item_view;
                        ImageView iv_check_box;
                        TextView tv_content;
                        SingleChoiceHolder(View itemView) {
                            super(itemView);
                            ButterKnife.bind(this, itemView);

                        }

                    }

    /**
     * The list is kept, not copied, and taps change its isChosen flags in place, so the caller's
     * list reflects the selection.
     */
    public void setAnswerOption(List<AnswerModel> answerOption) {
        this.answerOption = answerOption;
        notifyDataSetChanged();
    }

    public void setListener(CustomerSingleChoiceListener listener,int questionPosition) {
        this.listener = listener;
        this.questionPosition = questionPosition;
    }
}
