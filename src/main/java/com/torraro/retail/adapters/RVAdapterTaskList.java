/*
 * Binds a list of TaskModel rows into a shared timeline card and sends a tap to the matching
 * screen of MainActivity. setTaskList replaces the list and redraws, and onBindViewHolder fills a
 * row and wires its tap to openTask. openTask checks the verification type, then whether a brief
 * is set, then connectivity, and the first rule that matches wins. Only the last branch leaves the
 * adapter without a direct call: it stores the task on DataSingletonHelper and posts a
 * MessageEvent on the default EventBus.
 */
package com.torraro.retail.adapters;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.models.TaskModel;
import com.torraro.retail.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The task list: one row per task with its title and description. A tap opens the task the way
 * a pushed task is opened: news (verificationtype 552) in the news screen, a task with a brief
 * through the check-in screen (551 as the customer info task), anything else, e-learning (9)
 * included, through MainActivity's PUSH_NEW_TASK route; offline, surveys and news open from the
 * downloaded copy.
 */
public class RVAdapterTaskList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MainActivity mActivity;
    /**
     * Starts empty and is never null, so getItemCount works before any data arrives.
     */
    private List<TaskModel> taskList = new ArrayList<>();

    public RVAdapterTaskList(MainActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void setTaskList(List<TaskModel> taskList) {
        // A null list becomes an empty one, which keeps that rule.
        this.taskList = taskList != null ? taskList : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_task_list_check_in_offline_timeline, parent, false);
        return new TaskHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskHolder taskHolder = (TaskHolder) holder;
        TaskModel task = taskList.get(position);
        // The row number is 1-based: position 0 shows "1".
        taskHolder.numPerTotal.setText(String.valueOf(position + 1));
        taskHolder.tvContent.setText(TextUtils.isEmpty(task.displaytitle) ? task.title : task.displaytitle);
        taskHolder.tvMemo.setText(task.description);
        // GONE rather than INVISIBLE, so a task without a description leaves no blank line.
        taskHolder.tvMemo.setVisibility(TextUtils.isEmpty(task.description) ? View.GONE : View.VISIBLE);
        // The card's address field is reused to show the task's until value.
        taskHolder.address.setText(task.until);
        taskHolder.itemView.setOnClickListener(v -> openTask(task));
    }

    private void openTask(TaskModel task) {
        if (AppConstant.NEWS_MESSAGE_TYPE.equals(task.verificationtype)) {
            if (AppHelper.isOnline()) {
                mActivity.openNewsActivity(task.surveyid, false, task.image);
            } else {
                mActivity.openTaskListNewsOffline(task.surveyid, task.image);
            }
        } else if (AppUtils.isValideId(task.brief)) {
            if (AppConstant.CUSTOMER_VERIFICATION_TYPE.equals(task.verificationtype)) {
                mActivity.createCreateRecordFragment(false, true, AppConstant.CUSTOMER_INFO, task.surveyid);
            } else {
                mActivity.createCreateRecordFragment(false, true, task.surveyid, null);
            }
        } else if (!AppHelper.isOnline()) {
            mActivity.openTaskListQuestionOffline(task.surveyid);
        } else {
            // Both fields are set on the shared singleton before the event is posted, so they are
            // in place when subscribers handle it.
            DataSingletonHelper.getInstance().taskModel = task;
            DataSingletonHelper.getInstance().taskImage = task.image;
            Bundle bundle = new Bundle();
            bundle.putString("surveyid", task.surveyid);
            // For verificationtype "9" the delivery type sent is "9" itself: a task with type "9"
            // and delivery_type "2" is sent as "9".
            bundle.putString("delivery_type", "9".equals(task.verificationtype) ? "9" : task.delivery_type);
            MessageEvent event = new MessageEvent();
            event.bundle = bundle;
            event.messageEventEnum = MessageEvent.MessageEventEnum.PUSH_NEW_TASK;
            // The bundle carries only the survey id and delivery type; the task itself travels
            // through the singleton fields set above.
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    class TaskHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        TextView tvMemo;
        TextView numPerTotal;
        TextView address;

        /**
         * The card is shared with other timeline lists, so the fields this list does not use are
         * hidden once per holder instead of on every bind.
         */
        TaskHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvMemo = itemView.findViewById(R.id.tvMemo);
            numPerTotal = itemView.findViewById(R.id.tvNumPerTotal);
            address = itemView.findViewById(R.id.etAddress);
            itemView.findViewById(R.id.tv_survey_title).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_checkin_time).setVisibility(View.GONE);
            itemView.findViewById(R.id.tv_task_name).setVisibility(View.GONE);
            itemView.findViewById(com.torraro.meat_deli_pro.R.id.iv_edit_icon).setVisibility(View.GONE);
        }
    }
}
