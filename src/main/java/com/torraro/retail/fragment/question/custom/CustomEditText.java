/*
 * An edit text that uses the app's typeface and hides the soft keyboard itself when Back is
 * released. It also catches a NullPointerException from long-click handling, logs it and reports
 * the click as handled. The setOnEditorActionListener, onKeyUp and clone overrides only pass
 * through to the superclass.
 */
package com.torraro.retail.fragment.question.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.UserSetting;

public class CustomEditText extends AppCompatEditText {

    private static final String TAG = "CustomEditText";

    @Override
    public void setOnEditorActionListener(final OnEditorActionListener listener) {
        super.setOnEditorActionListener(listener);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        // Only the release of Back is handled here. When the keyboard service exists, returning
        // false after hiding leaves the event unconsumed so normal key dispatch continues. When
        // the service is missing, the superclass decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                return false;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(UserSetting.getInstance().getTypeface(context));
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(UserSetting.getInstance().getTypeface(context));
    }

    public CustomEditText(Context context) {
        super(context);
        setTypeface(UserSetting.getInstance().getTypeface(context));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    // Swallows a NullPointerException the framework may throw while handling a long click
    @Override
    public boolean performLongClick(float x, float y) {
        try {
            return super.performLongClick(x, y);
        } catch ( NullPointerException e) {
            Log.e(TAG, "performLongClick NullPointerException: " + e);
            // Returning true makes the caller treat the long click as consumed, even though
            // handling failed.
            return true;
        }
    }

    @Override
    public boolean performLongClick() {
        try {
            return super.performLongClick();
        } catch ( NullPointerException e) {
            Log.e(TAG, "performLongClick NullPointerException: " + e);
            return true;
        }
    }

}
