/*
 * Provides one shared, lazily created waiting dialog, based on the framework DialogFragment, with
 * a transparent, undimmed, title-less window whose content comes from fragment_waiting.
 */
package com.torraro.retail.fragment.commonMain;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torraro.retail.R;

public class WaitingFragment extends DialogFragment {

    private static WaitingFragment waitingFragment;

    /**
     * Returns the same instance on every call after the first, so every caller shows and hides the
     * same fragment.
     */
    public static WaitingFragment waitingFragment() {
        if (waitingFragment == null) {
            waitingFragment = new WaitingFragment();
        }
        return waitingFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_waiting, container, false);
        // The window is changed in onCreateView, while the dialog exists but is not yet shown, so
        // requestFeature still applies. A dim amount of 0 leaves the content behind the dialog
        // undarkened.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setDimAmount(0);
        }
        // Outside taps do not dismiss the waiting dialog.
        getDialog().setCanceledOnTouchOutside(false);

        return rootView;
    }

}
