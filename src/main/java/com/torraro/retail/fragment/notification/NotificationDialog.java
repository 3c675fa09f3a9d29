/*
 * Presents a push notification as an alert dialog built from the "push_model" argument and routes
 * the user when OK is tapped. Creating the dialog already refreshes the timeline for push types 8
 * and 9. The OK handler branches first on delivery_type and posts PUSH_NEW_TASK with survey data;
 * otherwise it branches on type to post a chat event, restart MainActivity or open LoginActivity,
 * depending on DataSingletonHelper.currentActivity. State is shared through EventBus, shared
 * preferences and the DataSingletonHelper singleton, and show() is overridden to replace any
 * dialog under the same tag and to commit even after state is saved.
 */
package com.torraro.retail.fragment.notification;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.activities.LoginActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.models.PushModel;
import com.torraro.retail.models.TaskModel;
import com.torraro.retail.utils.Log;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class NotificationDialog extends DialogFragment {
    private PushModel pushModel;
    /**
     * Set in onCreateDialog only when an activity is present, which is why dismissDialog checks it
     * for null.
     */
    private Dialog alertDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity there is nothing to inflate against, so the default DialogFragment
        // dialog is returned and no push is processed.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        Bundle bundle = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_noti, null, false);
        builder.setView(view);
        // The dialog is created before the arguments are read, so it is returned even when
        // push_model is missing, just without texts or button handlers.
        this.alertDialog = builder.create();
        if (bundle != null) {
            this.pushModel = (PushModel) bundle.getSerializable("push_model");
            if (this.pushModel != null) {
                // Type 8 and 9 pushes refresh the timeline as soon as the dialog is created,
                // before any tap: the flag and task id are saved and RELOAD_TIMELINE is posted
                // carrying the task id.
                if (!"5".equals(this.pushModel.type) &&
                        ("9".equals(this.pushModel.type) || "8".equals(this.pushModel.type))) {
                    Log.d("Alder","NotificationActivity "+ "taskId: " + pushModel.taskId);

                    AppHelper.sp.edit().putBoolean("reload_timeline", true).apply();
                    AppHelper.sp.edit().putString("task_id", pushModel.taskId).apply();

                    MessageEvent event = new MessageEvent();
                    event.messageEventEnum = MessageEvent.MessageEventEnum.RELOAD_TIMELINE;
                    event.content = pushModel.taskId;
                    EventBus.getDefault().post(event);
                }
                dialogBox(view, bundle);
            }
        }
        return this.alertDialog;
    }

    /**
     * The bundle is the fragment's arguments bundle; the OK handler adds survey keys to it and
     * forwards it in events and intents.
     */
    public void dialogBox(View view, Bundle bundle) {
        ((TextView) view.findViewById(R.id.tvFullName)).setText(pushModel.title);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(pushModel.body);
        view.findViewById(R.id.rl_cancel).setOnClickListener(view1 -> dismissDialog());
        view.findViewById(R.id.btnOk).setOnClickListener(view1 -> {
            // delivery_type is checked before type; for example, delivery_type "6" with type "5"
            // takes this branch and never reaches the chat case.
            if ("9".equals(pushModel.delivery_type)
                    || "5".equals(pushModel.delivery_type)
                    || "6".equals(pushModel.delivery_type)
                    || "7".equals(pushModel.delivery_type)) {
                bundle.putString("surveyid", pushModel.surveyid);
                bundle.putString("delivery_type", pushModel.delivery_type);
                // Store and record ids come from preferences and default to empty strings when
                // absent.
                bundle.putString("storelocationid", AppHelper.sp.getString("storelocationid", ""));
                bundle.putString("record_id", AppHelper.sp.getString("record_id", ""));

                final TaskModel taskModel = new TaskModel();
                taskModel.title = pushModel.title;
                taskModel.image = pushModel.url;
                taskModel.surveyid = pushModel.surveyid;
                taskModel.delivery_type = pushModel.delivery_type;

                // The task model goes on the singleton next to the event, which itself carries
                // only the bundle.
                DataSingletonHelper.getInstance().taskModel = taskModel;

                MessageEvent event = new MessageEvent();
                event.bundle = bundle;
                event.messageEventEnum = MessageEvent.MessageEventEnum.PUSH_NEW_TASK;
                EventBus.getDefault().post(event);
                dismissDialog();
                return;
            }
            // An empty or null type leaves the dialog open with no action, and so does type "0"
            // below.
            if (TextUtils.isEmpty(this.pushModel.type)) {
                return;
            }
            switch (pushModel.type) {
                case "0":
                    break;
                case "5":
                    // The chat event is posted only for a logged-in user, but the dialog is
                    // dismissed in either case.
                    if (PreferenceHelper.getInstance(getActivity()).getIsLogin()) {
                        MessageEvent event = new MessageEvent();
                        event.setSocketEvent("EVENT_RECEIVE_PUSH_NOTIFICATION");

                        Bundle chatBundle = new Bundle();
                        chatBundle.putString("EXTRA_NAME", pushModel.name);
                        chatBundle.putString("EXTRA_CHAT_PHOTO", pushModel.photo);
                        chatBundle.putInt("EXTRA_TO_ID", pushModel.from_id);
                        chatBundle.putInt("EXTRA_CHAT_TYPE", pushModel.chat_type);
                        chatBundle.putString("EXTRA_CHAT_CONTENT", pushModel.content);
                        chatBundle.putInt("onGetUnreadMsgCountSuccess", pushModel.badge);
                        event.bundle = chatBundle;

                        EventBus.getDefault().post(event);
                    }
                    dismissDialog();
                    break;
                case "9": case "8": {
                    AppHelper.sp.edit().putBoolean("reload_timeline", true).apply();
                    AppHelper.sp.edit().putString("task_id", pushModel.taskId).apply();

                    MessageEvent event = new MessageEvent();
                    event.messageEventEnum = MessageEvent.MessageEventEnum.RELOAD_TIMELINE;
                    event.messageEventEnum = MessageEvent.MessageEventEnum.PUSH_NEW_TASK;
                    event.content = pushModel.taskId;
                    EventBus.getDefault().post(event);

                    dismissDialog();

                    break;
                }
                case "6": {
                    // MainActivity is restarted with FLAG_ACTIVITY_CLEAR_TOP only when it is the
                    // current activity; otherwise the tap just dismisses.
                    if ("main_activity".equals(DataSingletonHelper.getInstance().currentActivity)) {
                        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                        Bundle attendanceNotiBundle = new Bundle();
                        attendanceNotiBundle.putBoolean("is_attendance_control_noti", true);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mainIntent.putExtras(attendanceNotiBundle);
                        startActivity(mainIntent);
                    }
                    dismissDialog();
                    break;
                }
                default:
                    // currentActivity picks the target: "fragment_change_pass" opens nothing,
                    // "main_activity" reopens MainActivity, and any other value or null opens
                    // LoginActivity, each with the push arguments as extras.
                    if (DataSingletonHelper.getInstance().currentActivity != null) {
                        if (!DataSingletonHelper.getInstance().currentActivity.equals("fragment_change_pass")) {
                            if (DataSingletonHelper.getInstance().currentActivity.equals("main_activity")) {
                                Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mainIntent.putExtras(bundle);
                                startActivity(mainIntent);
                            } else {
                                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                loginIntent.putExtras(bundle);
                                startActivity(loginIntent);
                            }
                        }
                    } else {
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        loginIntent.putExtras(bundle);
                        startActivity(loginIntent);
                    }
                    dismissDialog();
                    break;
            }
        });
    }

    private void dismissDialog() {
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, ContextWrapper layers are unwrapped until a FragmentActivity or a
        // non-wrapper is reached. A FragmentActivity host is finished and the method returns
        // early; otherwise setShowsDialog(false) lets the fragment continue without a dialog.
        if (getDialog() == null) {
            Context context = getContext();
            while (true) {
                Context current = context;
                if (!(current instanceof ContextWrapper) || (current instanceof FragmentActivity)) {
                    break;
                }
                context = ((ContextWrapper) current).getBaseContext();
            }
            if (context instanceof FragmentActivity) {
                ((FragmentActivity) context).finish();
                return;
            } else {
                setShowsDialog(false);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The showing flag on the singleton is set first, even if the commit below fails.
        DataSingletonHelper.getInstance().isOnLineDialogFragmentShowing = true;
        // Any DialogFragment already under this tag is dismissed first, so only one copy is shown.
        Fragment existingFragment = manager.findFragmentByTag(tag);
        if (existingFragment instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) existingFragment;
            Log.d("SyncDialogFragment", "dismiss");
            dialogFragment.dismiss();
        }
        try {
            // Sets the two private DialogFragment flags that DialogFragment's own show() sets,
            // since this override does not call super.show(). If the fields are not found under
            // these names, the stack trace is printed and the fragment is still added.
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mDismissed.setAccessible(true);
            mShownByMe.setAccessible(true);
            mDismissed.setBoolean(this, false);
            mShownByMe.setBoolean(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss lets the dialog be added after the host has saved its state;
            // any IllegalStateException that still occurs is logged and the dialog is not shown.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("SyncDialogFragment", "IllegalStateException Exception " + e);
        }
    }
}
