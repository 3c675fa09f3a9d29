/*
 * Drives a RecyclerView timeline of offline rows (section titles, check-ins, route-setting stops
 * and saved tasks) held in one List<OfflineModel> passed to setTaskListOffline. getItemViewType
 * picks a row kind from each model's flags, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it and wires long-press delete and edit-icon handlers. Deletes go through
 * a confirm dialog, write straight to AppHelper.dbHelper and post an OFFLINE_SAVED_TASK_DELETED
 * event without touching the list. Editing either reopens a check-in through MainActivity or loads
 * the saved survey into shared singletons and starts SurveyQuestionActivity.
 */
package com.torraro.retail.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.fragment.question.custom.BottomSheetSaveTask;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.models.JumpList;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.TaskModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.models.TodayActionDataModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.SurveyQuestionSingleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class RVAdapterTaskListOfflineTimeLine extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows shown, held by reference; null until setTaskListOffline gets a non-null list, and
     * getItemCount and getItemViewType read it without a check.
     */
    private List<OfflineModel> taskListOffline;
    public MainActivity mActivity;
    /**
     * Id captured when a check-in delete dialog opens; the confirm handler reads it and the cancel
     * handler resets it to null.
     */
    private String removedCheckinRecordId;
    /**
     * Same for task rows, but taken from record_id rather than id.
     */
    private String removedTaskRecordId;
    /**
     * Count of check-in rows in taskListOffline, used as the denominator of each check-in badge.
     */
    private int numOfCheckInItems;
    /**
     * When true every check-in badge is drawn as checked out; set through
     * isAllCheckedOut(boolean).
     */
    private boolean isAllCheckedOut;
    private SimpleDateFormat formatTaskList;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat dateFormat;
    /**
     * Extra records searched only when a check-in delete is confirmed, to remove the record after
     * the matched one; may stay null.
     */
    private List<OfflineModel> offlineRecords;

    public RVAdapterTaskListOfflineTimeLine(MainActivity mActivity) {
        this.mActivity = mActivity;
        // Locale.US keeps English month names and Latin digits whatever the device locale; the
        // newline splits the date over two lines of the row's text view.
        formatTaskList = new SimpleDateFormat("MMM dd\nyyyy", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        dateFormat = new SimpleDateFormat("dd/MM", Locale.US);
    }


    //viewType = 0: title
    //viewType = 1: checkin offline
    //viewType = 4: route setting
    //otherwise: task list offline
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_task_list_title_offline, viewGroup, false);
            return new TaskListTitleHolder(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_task_list_check_in_offline_timeline, viewGroup, false);
            return new TaskListCheckInHolder(v);
        } else if (viewType == 4) {
            // Inflates with the activity as context, where the other branches use the parent's
            // context.
            View v = LayoutInflater.from(mActivity).inflate(R.layout.card_view_today_timeline_me_route_setting, viewGroup, false);
            return new RouteSettingHolder(v);
        } else {
            // Saved-task rows reuse the check-in layout; TaskListDoneHolder binds only six of its
            // views.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_task_list_check_in_offline_timeline, viewGroup, false);
            return new TaskListDoneHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // Branches on the holder's class rather than the view type, so each row is filled through
        // the holder onCreateViewHolder built for it.
        if (holder instanceof TaskListCheckInHolder) {
            final TaskListCheckInHolder checkInHolder = (TaskListCheckInHolder) holder;
            checkInHolder.itemView.setTag(taskListOffline.get(i).id);
            //set index
            checkInHolder.numPerTotal.setText(i + "/" + numOfCheckInItems);
            if (!TextUtils.isEmpty(taskListOffline.get(i).checkin_time)) {
                // checkin_time is read as epoch milliseconds written as a decimal string; only the
                // HH:mm part goes into the address view.
                Date date = new Date(Long.parseLong(taskListOffline.get(i).checkin_time));
                String time = timeFormat.format(date);
                //set time
                checkInHolder.address.setText(time);
            }
            // The store name is preferred as the heading; without one the row falls back to the
            // checked-in text plus the dd/MM date, and with neither, tvContent is left as it was.
            if (taskListOffline.get(i).store_name != null && taskListOffline.get(i).store_name.trim().length() > 0) {
                checkInHolder.tvContent.setText(taskListOffline.get(i).store_name);
            } else {
                if (!TextUtils.isEmpty(taskListOffline.get(i).checkin_time)) {
                    checkInHolder.tvContent.setText(mActivity.getString(R.string.txt_checked_in_at) + " " + dateFormat.format(new Date(Long.parseLong(taskListOffline.get(i).checkin_time))));
                }
            }
            // The memo line shows the store address, else the memo, and is hidden when both are
            // blank.
            if (taskListOffline.get(i).store_address != null && taskListOffline.get(i).store_address.trim().length() > 0) {
                checkInHolder.tvMemo.setText(taskListOffline.get(i).store_address);
                checkInHolder.tvMemo.setVisibility(View.VISIBLE);
            } else if (taskListOffline.get(i).memo != null && taskListOffline.get(i).memo.trim().length() > 0) {
                checkInHolder.tvMemo.setText(taskListOffline.get(i).memo);
                checkInHolder.tvMemo.setVisibility(View.VISIBLE);
            } else {
                checkInHolder.tvMemo.setVisibility(View.GONE);
            }

            // A check-in counts as still open when it is the last row or the next row is not a
            // check-in, unless isAllCheckedOut is set, and the result is written back to the
            // model's isCheckedOut during binding. With [check-in A, check-in B], A is blue
            // (checked out) and B yellow; with [check-in A, task], A is yellow.
            if (i + 1 == taskListOffline.size() && !isAllCheckedOut) {
                checkInHolder.numPerTotal.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.circle_yellow_checked_in_icon));
                taskListOffline.get(i).isCheckedOut = false;
            } else if (i + 1 < taskListOffline.size() && !taskListOffline.get(i + 1).isCheckInOffline && !isAllCheckedOut) {
                checkInHolder.numPerTotal.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.circle_yellow_checked_in_icon));
                taskListOffline.get(i).isCheckedOut = false;
            } else {
                checkInHolder.numPerTotal.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.circle_blue_checked_out_icon));
                taskListOffline.get(i).isCheckedOut = true;
            }
            //check phone settings of enable gps
            if ("1".equals(AppHelper.sp.getString("enable_gps", "1"))) {
                checkInHolder.iv_edit_icon.setVisibility(View.VISIBLE);
                checkInHolder.iv_edit_icon.setOnClickListener(view -> onClickedEditTask(true, i));
            } else {
                checkInHolder.iv_edit_icon.setVisibility(View.GONE);
                Calendar calendar = Calendar.getInstance();

                try {
                    // Long.valueOf throws NumberFormatException for a null or non-numeric
                    // checkin_time, which the catch turns into a hidden time label.
                    calendar.setTimeInMillis(Long.valueOf(taskListOffline.get(i).checkin_time));
                    Date date = calendar.getTime();
                    checkInHolder.tv_checkin_time.setText(mActivity.getResources().getString(R.string.txt_checked_in_at) + " "
                            + dateFormat.format(date));
                    checkInHolder.tv_checkin_time.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    checkInHolder.tv_checkin_time.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            if (taskListOffline.get(i).task_title != null && taskListOffline.get(i).task_title.trim().length() > 0) {
                checkInHolder.tv_survey_title.setVisibility(View.VISIBLE);
                checkInHolder.tv_survey_title.setText("Completed: " + taskListOffline.get(i).task_title);
            } else {
                checkInHolder.tv_survey_title.setVisibility(View.GONE);
            }
            // Long-press opens the delete dialog for bind-time position i; returning false leaves
            // the event unconsumed.
            checkInHolder.itemView.setOnLongClickListener(v -> {
                deletedCheckInItem(i);
                return false;
            });
        } else if (holder instanceof TaskListTitleHolder) {
            TaskListTitleHolder titleHolder = (TaskListTitleHolder) holder;
            titleHolder.tv_title.setText(taskListOffline.get(i).title);
        }
        else if (taskListOffline != null && taskListOffline.get(i).isRouteSetting) {
            RouteSettingHolder routeSettingHolder = (RouteSettingHolder) holder;
            // Route stops are numbered from 1 using the adapter position, so any rows above them
            // count too.
            routeSettingHolder.tv_route_setting_count.setText(String.valueOf(i + 1));
            routeSettingHolder.tv_user_store_address.setText(taskListOffline.get(i).store_address);
            routeSettingHolder.iv_check_in_icon.setVisibility(View.VISIBLE);
            // The check-in icon copies the stop's store and contact fields into a new
            // TodayActionDataModel and passes it to mActivity.createCreateRecordFragment.
            routeSettingHolder.iv_check_in_icon.setOnClickListener(v -> {
                TodayActionDataModel model = new TodayActionDataModel();

                model.storelocationid = taskListOffline.get(i).storelocationid;
                model.latitude = taskListOffline.get(i).latitude;
                model.longitude = taskListOffline.get(i).longitude;
                model.storename = taskListOffline.get(i).store_name;
                model.address = taskListOffline.get(i).store_address;
                model.email = taskListOffline.get(i).email;
                model.telephone = taskListOffline.get(i).telephone;
                model.contact_person = taskListOffline.get(i).contact_person;

                mActivity.createCreateRecordFragment(model);
            });

        } else {
            // Any other holder is a TaskListDoneHolder, since getItemViewType returns 2 for rows
            // of none of the other kinds.
            TaskListDoneHolder itemHolder = (TaskListDoneHolder) holder;
            if (taskListOffline != null && taskListOffline.get(i) != null) {
                Log.d("Alex", "saved_task_name in TaskListCheckInHolder finished_task: " + taskListOffline.get(i).finished_task);
                if (!TextUtils.isEmpty(taskListOffline.get(i).saved_task_name)) {
                    itemHolder.tv_task_name.setText(taskListOffline.get(i).saved_task_name);
                    itemHolder.tv_task_name.setVisibility(View.VISIBLE);
                    // Only finished_task equal to "1" gets the title colour; anything else, null
                    // included, shows the name in red_light.
                    boolean finished_task = "1".equals(taskListOffline.get(i).finished_task);
                    itemHolder.tv_task_name.setTextColor(AppUtils.getColor(mActivity, finished_task ? R.color.colorTitleCarView : R.color.red_light));
                } else {
                    itemHolder.tv_task_name.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(taskListOffline.get(i).task_title)) {
                    itemHolder.tvContent.setText(taskListOffline.get(i).task_title);
                }
                itemHolder.tvMemo.setText(taskListOffline.get(i).task_description);
                // task_pubdate is epoch milliseconds as text: numPerTotal gets HH:mm, and address
                // gets the two-line MMM dd / yyyy date.
                if (!TextUtils.isEmpty(taskListOffline.get(i).task_pubdate)) {
                    String time = timeFormat.format(new Date(Long.parseLong(taskListOffline.get(i).task_pubdate)));
                    itemHolder.numPerTotal.setText(time);
                    String date = formatTaskList.format(new Date(Long.parseLong(taskListOffline.get(i).task_pubdate)));
                    itemHolder.address.setText(date);
                }
                itemHolder.itemView.setOnLongClickListener(v -> {
                    deletedTaskItem(i);
                    return false;
                });
                // Rows whose title equals the audio-upload-failed string get no edit icon; the
                // comparison is against the localized resource text.
                if (mActivity.getString(R.string.key_audio_uploaded_unsuccessfully).equals(taskListOffline.get(i).task_title)) {
                    itemHolder.iv_edit_icon.setVisibility(View.GONE);
                } else {
                    itemHolder.iv_edit_icon.setVisibility(View.VISIBLE);
                    itemHolder.iv_edit_icon.setOnClickListener(view -> onClickedEditTask(false, i));
                }
            }
        }
    }

    /**
     * Stores the row's id, then asks for confirmation. On confirm it deletes that record; then,
     * for each entry in offlineRecords with the same id, it deletes the entry right after it (with
     * ids [a, b, c], removing b also deletes c); then the task stored under the same id; then all
     * retry images if the row title is the image-upload-failed string. The list is not edited
     * here; sendNoti announces the change.
     */
    private void deletedCheckInItem(int index) {
        removedCheckinRecordId = taskListOffline.get(index).id;
        DialogUtils.showAlertDialog(mActivity, mActivity.getString(R.string.key_delete_item),
                (dialog, which) -> {
                    AppHelper.dbHelper.deleteRecord(removedCheckinRecordId);
                    //delete record for multi checkin
                    if (offlineRecords != null) {
                        for (int i = 0; i < offlineRecords.size(); i++) {
                            if (offlineRecords.get(i).id.equals(removedCheckinRecordId)) {
                                if (i + 1 < offlineRecords.size()) {
                                    AppHelper.dbHelper.deleteRecord(offlineRecords.get(i + 1).id);
                                }
                            }
                        }
                    }
                    AppHelper.dbHelper.deleteTask(removedCheckinRecordId);
                    if (mActivity.getString(R.string.key_image_uploaded_unsuccessfully).equals(taskListOffline.get(index).task_title)) {
                        AppHelper.dbHelper.deleteAllImagesRetry();
                    }

                    sendNoti();
                },
                (dialog, which) -> removedCheckinRecordId = null, true);
    }

    /**
     * Confirms, then deletes the survey-id record and the offline task keyed by the row's
     * record_id, plus all retry images when the title is the image-upload-failed string, and posts
     * the change event.
     */
    private void deletedTaskItem(int index) {
        removedTaskRecordId = taskListOffline.get(index).record_id;
        DialogUtils.showAlertDialog(mActivity, mActivity.getResources().getString(R.string.key_delete_item),
                (dialog, which) -> {
                    AppHelper.dbHelper.deleteSurveyIdRecord(removedTaskRecordId);
                    AppHelper.dbHelper.deleteTaskOffline(removedTaskRecordId);
                    if (mActivity.getString(R.string.key_image_uploaded_unsuccessfully).equals(taskListOffline.get(index).task_title)) {
                        AppHelper.dbHelper.deleteAllImagesRetry();
                    }
                    sendNoti();
                },
                (dialog, which) -> removedTaskRecordId = null, true);
    }

    /**
     * Posts OFFLINE_SAVED_TASK_DELETED on the default EventBus with only the event kind set.
     */
    private void sendNoti() {
        MessageEvent messageObj = new MessageEvent();
        messageObj.messageEventEnum = MessageEvent.MessageEventEnum.OFFLINE_SAVED_TASK_DELETED;
        EventBus.getDefault().post(messageObj);
    }

    private void openCheckInOffline(OfflineModel model) {
        mActivity.editCreateRecordOffline(model);
    }

    /**
     * Flags are tested in order, so a row marked both title and check-in is a title, and check-in
     * wins over route setting; 2 covers everything else.
     */
    @Override
    public int getItemViewType(int position) {
        if (taskListOffline.get(position).isTitle)
            return 0;
        else if (taskListOffline.get(position).isCheckInOffline) {
            return 1;
        } else if (taskListOffline.get(position).isRouteSetting) {
            return 4;
        } else
            return 2;
    }


    @Override
    public int getItemCount() {
        return taskListOffline.size();
    }

    public TaskModel getItem() {
        return null;
    }

    /**
     * Only stores the list and does not rebind, since the list is read only when a check-in delete
     * is confirmed.
     */
    public void setOfflineRecords(List<OfflineModel> offlineRecords) {
        this.offlineRecords = offlineRecords;
    }

    /**
     * A null list is ignored and the previous one kept. Otherwise the list is stored by reference,
     * its check-in rows are counted ([title, check-in, task, check-in] gives 2), and every row is
     * rebound.
     */
    public void setTaskListOffline(List<OfflineModel> taskListOffline) {
        if (taskListOffline != null) {
            this.taskListOffline = taskListOffline;
            int numOfOfflineItem = 0;
            for (int i = 0; i < taskListOffline.size(); i++) {
                if (taskListOffline.get(i).isCheckInOffline) {
                    numOfOfflineItem += 1;
                }
            }
            this.numOfCheckInItems = numOfOfflineItem;
            notifyDataSetChanged();
        }
    }

    /**
     * Fields are package-private and match the names the generated _ViewBinding class assigns,
     * which ButterKnife.bind looks up and runs in the constructor.
     */
    class TaskListCheckInHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv)
        CardView cv;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.etAddress)
        TextView address;
        @BindView(R.id.tvNumPerTotal)
        TextView numPerTotal;
        @BindView(R.id.tvMemo)
        TextView tvMemo;
        @BindView(R.id.tv_survey_title)
        TextView tv_survey_title;
        @BindView(R.id.tv_checkin_time)
        TextView tv_checkin_time;
        @BindView(R.id.tv_task_name)
        TextView tv_task_name;
        @BindView(com.torraro.meat_deli_pro.R.id.iv_edit_icon)
        ImageView iv_edit_icon;

        TaskListCheckInHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Saved-task row holder; it binds to the same layout as the check-in holder but skips cv,
     * tv_survey_title and tv_checkin_time.
     */
    class TaskListDoneHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.etAddress)
        TextView address;
        @BindView(R.id.tvNumPerTotal)
        TextView numPerTotal;
        @BindView(R.id.tvMemo)
        TextView tvMemo;
        @BindView(com.torraro.meat_deli_pro.R.id.iv_edit_icon)
        ImageView iv_edit_icon;
        @BindView(R.id.tv_task_name)
        TextView tv_task_name;

        TaskListDoneHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row holder with only the title text.
     */
    class TaskListTitleHolder extends RecyclerView.ViewHolder {

        @BindView(com.torraro.meat_deli_pro.R.id.tv_title)
        TextView tv_title;

        TaskListTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Parses the survey stored for task_surveyid; with none stored, it shows a dialog asking to
     * download the task first and stops. Otherwise it sets the shared survey and checkout state
     * before checking for questions, so a survey with no questions changes that state but opens
     * nothing.
     */
    private void openTaskListQuestionOffline(String task_surveyid, String record_id, String saved_task_name, boolean finished_task) {
        TaskQuestionModel model = ApiHelper.parseTaskOffline(AppHelper.dbHelper.getTaskListQuestionJson(task_surveyid), null);

        if (model == null) {
            AlertDialog dialog = DialogUtils.showAlertDialog(mActivity, mActivity.getString(R.string.key_download_task_before), (dialogInterface, i) -> dialogInterface.dismiss());
            if (dialog != null) {
                dialog.show();
            }
            return;
        }

        DataSingletonHelper.getInstance().currentSurveyId = model.surveyid;
        DataSingletonHelper.getInstance().currentTaskQuestionModel = model;

        //set checkout button
        SurveyQuestionSingleton.getInstance().setCheckOutAfterFinish(model.ask_for_checkout);
        SurveyQuestionSingleton.getInstance().setCloseToSavedOfflineTask(true);

        // The first question becomes current and carries a jump list rebuilt from the answers
        // saved under record_id.
        if (model.arrQuestionModel.size() > 0) {
            QuestionModel questionModel = model.arrQuestionModel.get(0);
            model.questionModel = questionModel;
            DataSingletonHelper.getInstance().currentQuestionModel = questionModel;

            List<JumpList> jumpList = getJumpList(record_id, model.arrQuestionModel);
            DataSingletonHelper.getInstance().currentQuestionModel.jump_list = jumpList;

            Bundle bundle = new Bundle();
            //record id
            bundle.putBoolean("isDoingTaskOffline", true);
            // recordIdOffline is passed as the fixed value -10 in this path; the saved record
            // travels as taskListOfflineSurveyIdRecordid.
            bundle.putLong("recordIdOffline", -10);

            bundle.putString("tasklistsurveyid", task_surveyid);
            bundle.putString("saved_task_name", saved_task_name);
            bundle.putString("taskListOfflineSurveyIdRecordid", record_id);
            bundle.putBoolean("isEditTaskListOffline", true);
            bundle.putBoolean("finished_task", finished_task);

            Intent intent = new Intent(mActivity, SurveyQuestionActivity.class);
            intent.putExtras(bundle);
            // CLEAR_TOP with NEW_TASK starts SurveyQuestionActivity and closes any activities
            // above an instance already running in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Builds one JumpList per saved answer, in the order the database returns them, pairing each
     * question id with that question's index in the survey.
     */
    private List<JumpList> getJumpList(String record_id, List<QuestionModel> arrQuestionModel) {
        List<AnswerOfflineModel> offline = AppHelper.dbHelper.getTaskListOfflineByRecordId(record_id);
        List<JumpList> result = new ArrayList<>();
        for (AnswerOfflineModel item : offline) {
            JumpList jumpList = new JumpList();
            jumpList.setQuestionid(item.questionid);
            jumpList.setPosition(getJumpListPosition(item.questionid, arrQuestionModel));
            result.add(jumpList);
        }

        return result;
    }

    /**
     * Returns the index of the first question whose id matches, and 0 when either argument is null
     * or nothing matches; answers for q7 and q9 at indexes 3 and 5 give positions 3 and 5, and an
     * unknown id gives 0.
     */
    private Integer getJumpListPosition(String questionid, List<QuestionModel> questionModels) {
        if (questionid == null || questionModels == null) {
            return 0;
        }
        for (QuestionModel item : questionModels) {
            if (questionid.equals(item.getQuestionId())) {
                return item.index;
            }
        }
        return 0;
    }

    /**
     * A finished task (finished_task "1") reopens at once: a check-in goes to the check-in editor,
     * and a survey task has its stored question removed and opens with finished set to true. Any
     * other row first shows the edit-options bottom sheet.
     */
    private void onClickedEditTask(boolean isCheckin, int position) {
        boolean isFinishedTask = position < taskListOffline.size() && "1".equals(taskListOffline.get(position).finished_task);
        boolean isShowReOpenedTasks = isFinishedTask;
        if (isShowReOpenedTasks) {
            if (isCheckin) {
                openCheckInOffline(taskListOffline.get(position));
            } else {
                AppHelper.dbHelper.deleteQuestion(taskListOffline.get(position).task_surveyid);
                openTaskListQuestionOffline(taskListOffline.get(position).task_surveyid, taskListOffline.get(position).record_id, taskListOffline.get(position).saved_task_name, true);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("CHOICE_LIST", R.array.edit_option);
            bundle.putString("TITLE", mActivity.getString(R.string.key_what_would_like_to_do));
            BottomSheetSaveTask bottomSheetFragment = BottomSheetSaveTask.Companion.newInstance(bundle);
            if (!bottomSheetFragment.isAdded()) {
                bottomSheetFragment.show(mActivity.getSupportFragmentManager(), "BottomSheetSaveTask");

                bottomSheetFragment.setOnApplyListener(new BottomSheetSaveTask.OnForceCloseSurveyListener() {
                    @Override
                    public void onSavedTask() {
                        // Re-checks the position because the list can be replaced while the sheet
                        // is open; saving opens the row like the finished path but with finished
                        // set to false.
                        if (position < taskListOffline.size()) {

                            if (isCheckin) {
                                openCheckInOffline(taskListOffline.get(position));
                            } else {
                                AppHelper.dbHelper.deleteQuestion(taskListOffline.get(position).task_surveyid);
                                openTaskListQuestionOffline(taskListOffline.get(position).task_surveyid, taskListOffline.get(position).record_id, taskListOffline.get(position).saved_task_name, false);
                            }
                        }
                    }

                    @Override
                    public void onStopTask() {
                        // Stopping goes through the same confirm-and-delete flow as a long press.
                        if (isCheckin) {
                            deletedCheckInItem(position);
                        } else {
                            deletedTaskItem(position);
                        }

                    }

                    @Override
                    public void onCanCel() {

                    }
                });
            }

        }

    }

    /**
     * A setter despite its name: it stores the flag and rebinds all rows, so check-in badges and
     * isCheckedOut values are recomputed.
     */
    public void isAllCheckedOut(boolean b) {
        isAllCheckedOut = b;
        notifyDataSetChanged();
    }

    /**
     * Route-stop row holder; its ids come from the fully qualified R class, as in its
     * _ViewBinding.
     */
    class RouteSettingHolder extends RecyclerView.ViewHolder {
        @BindView(com.torraro.meat_deli_pro.R.id.tv_route_setting_count)
        TextView tv_route_setting_count;
        @BindView(com.torraro.meat_deli_pro.R.id.tv_user_store_address)
        TextView tv_user_store_address;
        @BindView(com.torraro.meat_deli_pro.R.id.iv_check_in_icon)
        ImageView iv_check_in_icon;

        RouteSettingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
