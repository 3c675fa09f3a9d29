/*
 * Shows a title-less alert dialog built from the fragment_online layout and reports the user's
 * choice through UploadOffLineDataDialogListener: onDismissDialog(false) for tvLater and
 * onDismissDialog(true) for tvAgree. Callers create it with instance(), which stores the listener,
 * and then call show. Both show overloads set the shared DataSingletonHelper flag
 * isOnLineDialogFragmentShowing to true. dismiss, onDismiss and both button handlers set it back
 * to false, so other code can tell whether this dialog is on screen. show(FragmentManager, String)
 * first replaces any dialog already added under the same tag, and it commits in a way that does
 * not throw once the host state has been saved.
 */
package com.torraro.retail.fragment.commonMain;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.torraro.retail.R;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.utils.Log;

import java.lang.reflect.Field;

public class UploadOffLineDataDialogFragment extends DialogFragment implements View.OnClickListener {

    private final static String TAG = "UploadOffLineDataDialogFragment";

    /**
     * Keeps the listener in a field rather than in the arguments; a null listener is allowed,
     * because every callback site checks for null.
     */
    public static UploadOffLineDataDialogFragment instance(UploadOffLineDataDialogListener uploadOffLineDataDialogListener) {

        UploadOffLineDataDialogFragment uploadOffLineDataDialogFragment = new UploadOffLineDataDialogFragment();
        uploadOffLineDataDialogFragment.setUploadOffLineDataDialogListener(uploadOffLineDataDialogListener);

        return uploadOffLineDataDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a host activity there is no inflater, so the plain dialog from super is returned
        // and neither button is wired.
        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_online, null, false);
        builder.setView(rootView);
        final AlertDialog dialog = builder.create();
        // Taps outside do not close the dialog. A back-key cancel still reaches onDismiss, which
        // clears the flag but calls no listener.
        dialog.setCanceledOnTouchOutside(false);

        // The title feature is requested on the created but not yet shown dialog, while window
        // features can still be changed.
        if (dialog.getWindow() != null)
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The listener is called before dismissing, so it runs while the dialog is still showing;
        // the flag is cleared here as well as in onDismiss.
        rootView.findViewById(R.id.tvLater).setOnClickListener(v -> {
            if (uploadOffLineDataDialogListener!=null)
                uploadOffLineDataDialogListener.onDismissDialog(false);
            if (dialog.isShowing())
                dialog.dismiss();
            DataSingletonHelper.getInstance().isOnLineDialogFragmentShowing = false;

        });

        // Same sequence as tvLater, but it reports true.
        rootView.findViewById(R.id.tvAgree).setOnClickListener(v -> {
            if (uploadOffLineDataDialogListener!=null)
                uploadOffLineDataDialogListener.onDismissDialog(true);
            if (dialog.isShowing())
            dialog.dismiss();
            DataSingletonHelper.getInstance().isOnLineDialogFragmentShowing = false;

        });

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Only logs; super is not called, so nothing is written into outState.
        Log.d(TAG, "onSaveInstanceState, please do not remove");
    }

    @Override
    public void onClick(View v) {
        // Goes through the overridden dismiss, which also clears the shared flag.
        dismiss();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is raised before any transaction, so it is true even if the commit below fails
        // and is only logged.
        DataSingletonHelper.getInstance().isOnLineDialogFragmentShowing = true;
        Fragment currentDialog = manager.findFragmentByTag(tag);

        // An existing dialog under the same tag is dismissed first, so two copies do not stack.
        if (currentDialog instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) currentDialog;
            Log.d("SyncDialogFragment", "dismiss");
            dialogFragment.dismiss();
        }
        // Sets DialogFragment's private mDismissed and mShownByMe flags, the state
        // DialogFragment.show sets before its own transaction, because this method does not call
        // super.show. If a field is not found, the error is printed and the show goes ahead.
        try {
            Field mDimissed = DialogFragment.class.getDeclaredField("mDismissed");
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mDimissed.setAccessible(true);
            mShownByMe.setAccessible(true);
            mDimissed.setBoolean(this, false);
            mShownByMe.setBoolean(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.addToBackStack(null);
            // commitAllowingStateLoss lets the add go through after the host has saved its state.
            // addToBackStack(null) means a back press pops this transaction and removes the
            // dialog.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("SyncDialogFragment", "IllegalStateException Exception " + e);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // This overload keeps the library's own show path and only raises the flag.
        DataSingletonHelper.getInstance().isOnLineDialogFragmentShowing = true;
        return super.show(transaction, tag);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        DataSingletonHelper.getInstance().isOnLineDialogFragmentShowing = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers dismissals that do not go through dismiss(), such as a back-key cancel.
        DataSingletonHelper.getInstance().isOnLineDialogFragmentShowing = false;
    }

    /**
     * Null unless it is set through instance() or the setter.
     */
    UploadOffLineDataDialogListener uploadOffLineDataDialogListener;

    public void setUploadOffLineDataDialogListener(UploadOffLineDataDialogListener uploadOffLineDataDialogListener) {
        this.uploadOffLineDataDialogListener = uploadOffLineDataDialogListener;
    }

    public interface UploadOffLineDataDialogListener{
        /**
         * isSync is true for tvAgree and false for tvLater.
         */
        void onDismissDialog(boolean isSync);
    }
}
