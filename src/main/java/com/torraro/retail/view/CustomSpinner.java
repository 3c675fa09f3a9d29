package com.torraro.retail.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import com.torraro.retail.interfaces.OnSpinnerEventsListener;

/**
 * Reports open and close events. Close is inferred when window focus returns after an open, since
 * the spinner gives no close callback.
 */
public class CustomSpinner extends AppCompatSpinner {

    // keep track of spinner events
    private OnSpinnerEventsListener mListener;
    private boolean mOpenInitiated = false;
    private boolean isFirstOpen = false;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyle,
                         int mode) {
        super(context, attrs, defStyle, mode);
    }

    @Override
    public boolean performClick() {
        // register that the Spinner was opened so we have a status
        // indicator for the activity(which may lose focus for some other
        // reasons)
        mOpenInitiated = true;
        if (mListener != null)
            mListener.onSpinnerOpened();
        // The listener is notified before the popup actually opens.
        return super.performClick();
    }

    public void setSpinnerEventsListener(
            OnSpinnerEventsListener onSpinnerEventsListener) {
        mListener = onSpinnerEventsListener;
    }

    public void performClosedEvent() {
        mOpenInitiated = false;
        if (mListener != null) {
            mListener.onSpinnerClosed();
        }
    }

    /**
     * This is a flag to check if the spinner has been open or not with the
     * lifecycle of the parent activity. Since this might lose focus for a
     * different reason from spinner being opened
     *
     * @return boolean- true if the spinner has been opened, false otherwise.
     */
    public boolean hasBeenOpened() {
        return mOpenInitiated;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus gain after performClick(true) is skipped and isFirstOpen is reset, so
        // only a later focus return reports a close.
        if (hasBeenOpened() && hasFocus) {
            if (isFirstOpen == false) {
                performClosedEvent();
            }
            isFirstOpen = false;
        }
    }

    /**
     * Passing true suppresses the next close event. This suits an open triggered from code, where
     * focus may return without the user closing the popup.
     */
    public void performClick(boolean isFirstOpen) {
        this.isFirstOpen = isFirstOpen;
        performClick();
    }
}
