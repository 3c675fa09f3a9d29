/*
 * Shows a dialog that cannot be cancelled, asking whether to check out after finishing a task.
 * Both buttons dismiss it, reset the singleton's check-out-after-finish value to 0 and report the
 * choice to the optional listener: false for "later", true for "agree". "Later" also posts a
 * DataUpdateEvent on the default EventBus. "Agree" runs the inherited checkoutFeature and stops
 * LocationUpdateService when the inherited activity field is set. show replaces any fragment
 * already holding the tag and adds this one while allowing state loss.
 */
package com.torraro.retail.fragment.commonMain;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.event.DataUpdateEvent;
import com.torraro.retail.fragment.taskList.ConfirmCheckoutFragment;
import com.torraro.retail.services.LocationUpdateService;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.SurveyQuestionSingleton;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class CheckOutAfterEndSurveyDialogFragment extends ConfirmCheckoutFragment implements View.OnClickListener {
  private static final String TAG = "UploadOffLineDataDialogFragment";

  /**
   * May be null; every call on it is guarded. It is set only through the setter and is not stored
   * in arguments.
   */
  private UploadOffLineDataDialogFragment.UploadOffLineDataDialogListener uploadOffLineDataDialogListener;

  /**
   * Factory that attaches the listener before the fragment is shown.
   */
  public static CheckOutAfterEndSurveyDialogFragment instance(UploadOffLineDataDialogFragment.UploadOffLineDataDialogListener
                                                                  uploadOffLineDataDialogListener) {

    CheckOutAfterEndSurveyDialogFragment fragment = new CheckOutAfterEndSurveyDialogFragment();
    fragment.setUploadOffLineDataDialogListener(uploadOffLineDataDialogListener);

    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Without an activity there is no context for the builder, so the parent's dialog is returned.
    if (getActivity() == null) {
      return super.onCreateDialog(savedInstanceState);
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_online, null, false);
    builder.setView(view);

    final Dialog dialog = builder.create();
    // Both flags are off, so the user has to pick a button; Back and outside touches do nothing.
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    if (dialog.getWindow() != null) {
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    TextView tvLater = view.findViewById(R.id.tvLater);

    tvLater.setOnClickListener(v -> {
      // Dismisses the Dialog only while it is visible, then the DialogFragment itself.
      if (dialog.isShowing()) {
        dialog.dismiss();
      }

      dismiss();
      SurveyQuestionSingleton.getInstance().setCheckOutAfterFinish(0);

      if (uploadOffLineDataDialogListener != null) {
        uploadOffLineDataDialogListener.onDismissDialog(false);
      }
      EventBus.getDefault().post(new DataUpdateEvent());
    });

    TextView tvAgree = view.findViewById(R.id.tvAgree);
    tvAgree.setOnClickListener(v -> {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }

      dismiss();
      SurveyQuestionSingleton.getInstance().setCheckOutAfterFinish(0);

      if (uploadOffLineDataDialogListener != null) {
        uploadOffLineDataDialogListener.onDismissDialog(true);
      }

      // activity is inherited. When it is null the listener is still told, but no checkout runs
      // and the service is not stopped.
      if (activity != null) {
        checkoutFeature(null);
        activity.stopService(new Intent(activity, LocationUpdateService.class));
      }
    });

    TextView tvCheckOutTitle = view.findViewById(R.id.tv_checkout_title);
    tvCheckOutTitle.setText(R.string.key_check_out_after_finish_task);
    return dialog;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // super is not called, so DialogFragment writes none of its own state into outState.
    Log.d(TAG, "onSaveInstanceState, please do not remove");
  }

  /**
   * Clicks are handled by the lambdas in onCreateDialog; this method stays empty.
   */
  @Override
  public void onClick(View v) {
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    // Any fragment already added under the same tag is dismissed first, so two copies do not
    // stack.
    Fragment oldFragment = manager.findFragmentByTag(tag);
    if (oldFragment instanceof DialogFragment) {
      Log.d("ConfirmCheckOut", "dismiss");
      ((DialogFragment) oldFragment).dismiss();
    }

    // Set mDismissed to false so the dialog can be shown again.
    try {
      Field dismissField = DialogFragment.class.getDeclaredField("mDismissed");
      Field shownField = DialogFragment.class.getDeclaredField("mShownByMe");
      dismissField.setAccessible(true);
      shownField.setAccessible(true);
      // If either field lookup fails, the stack trace is printed and the transaction below still
      // runs.
      dismissField.setBoolean(this, false);
      shownField.setBoolean(this, true);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }

    try {
      // Show new fragment
      FragmentTransaction fragmentTransaction = manager.beginTransaction();
      // Going onto the back stack lets Back pop the dialog. commitAllowingStateLoss lets the
      // dialog be shown even after state has been saved, where a plain commit would throw.
      fragmentTransaction.add(this, tag);
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commitAllowingStateLoss();
    } catch (IllegalStateException ex) {
      Log.d("SyncDialogFragment", "IllegalStateException Exception " + ex);
    }
  }

  public void setUploadOffLineDataDialogListener(UploadOffLineDataDialogFragment.UploadOffLineDataDialogListener uploadOffLineDataDialogListener) {
    this.uploadOffLineDataDialogListener = uploadOffLineDataDialogListener;
  }
}
