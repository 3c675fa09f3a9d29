/*
 * Lists SurveyIdModel entries as single-choice rows on the same card layout as the multiple-choice
 * answers, with round check images. The caller's list is shared: setSurveys stores it as given,
 * taps rewrite its isChosen flags in place, and the listener gets that same list back. getRowTitle
 * is the only hook a subclass changes, so the offline variant alters titles without touching
 * binding or selection.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.interfaces.TaskListAfterCheckinListener;
import com.torraro.retail.models.SurveyIdModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The surveys offered after a check-in, one row each. A tap makes that survey the only chosen
 * one (isChosen) and hands the list to the listener; the screen's submit opens the chosen one.
 */
public class RVAdapterTaskListAfterCheckin extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Activity activity;
    private ArrayList<SurveyIdModel> surveys = new ArrayList<>();
    private TaskListAfterCheckinListener listener;

    public RVAdapterTaskListAfterCheckin(Activity activity) {
        this.activity = activity;
    }

    public void setSurveys(ArrayList<SurveyIdModel> surveys) {
        // Kept by reference, not copied. A null list is accepted and shows no rows.
        this.surveys = surveys;
        notifyDataSetChanged();
    }

    public void setListener(TaskListAfterCheckinListener listener) {
        this.listener = listener;
    }

    /**
     * The row text: the display title when the server gives one, else the title.
     */
    protected String getRowTitle(SurveyIdModel survey) {
        return TextUtils.isEmpty(survey.displaytitle) ? survey.title : survey.displaytitle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_customer_info_question_item, parent, false);
        return new SurveyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SurveyHolder surveyHolder = (SurveyHolder) holder;
        SurveyIdModel survey = surveys.get(position);
        surveyHolder.tv_content.setText(getRowTitle(survey));
        if (survey.isChosen) {
            surveyHolder.tv_content.setTextColor(activity.getResources().getColor(R.color.white));
            surveyHolder.rl_item_view.setBackgroundResource(R.drawable.customer_inf_task_12);
            Glide.with(activity).load(R.drawable.button_single_choice_checked_correct_border).fitCenter().into(surveyHolder.iv_check_box);
        } else {
            surveyHolder.rl_item_view.setBackgroundResource(0);
            surveyHolder.tv_content.setTextColor(activity.getResources().getColor(R.color.colorTitle));
            Glide.with(activity).load(R.drawable.button_single_choice_unchecked_correct_border).fitCenter().into(surveyHolder.iv_check_box);
        }
        surveyHolder.itemView.setOnClickListener(v -> {
            // Reads the holder's position at tap time rather than the one captured at bind, so the
            // right row is chosen even if the list has shifted. If the holder has left the adapter
            // this is NO_POSITION (-1), no index matches, and every flag is cleared.
            int chosen = surveyHolder.getAdapterPosition();
            for (int i = 0; i < surveys.size(); i++) {
                // Every flag is rewritten, so at most one survey is chosen afterwards. Tapping the
                // row that is already chosen keeps it chosen.
                surveys.get(i).isChosen = i == chosen;
            }
            // The redraw is requested before the listener is told.
            notifyDataSetChanged();
            if (listener != null) {
                // Passes the whole list with its updated flags, not just the tapped item.
                listener.onChosen(surveys);
            }
        });
    }

    @Override
    public int getItemCount() {
        return surveys != null ? surveys.size() : 0;
    }

    class SurveyHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_item_view;
        ImageView iv_check_box;
        TextView tv_content;

        SurveyHolder(View itemView) {
            super(itemView);
            rl_item_view = itemView.findViewById(R.id.rl_item_view);
            iv_check_box = itemView.findViewById(R.id.iv_check_box);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
