/*
 * Gives an EditText the typeface returned by the UserSetting singleton and sets its background, so
 * a layout can use it in place of a plain text field.
 */
package com.torraro.retail.fragment.question.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.EditText;

import com.torraro.retail.utils.UserSetting;

/**
 * All three constructors repeat the same typeface and background steps right after super, so any
 * change to that setup has to be made in each of them.
 */
public class TransparentEditText extends EditText {
    public TransparentEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface tf = UserSetting.getInstance().getTypeface(context);
        setTypeface(tf);
        setBackgroundResource(ContextCompat.getColor(context, android.R.color.transparent));
    }

    public TransparentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf = UserSetting.getInstance().getTypeface(context);
        setTypeface(tf);
        setBackgroundResource(ContextCompat.getColor(context, android.R.color.transparent));
    }

    public TransparentEditText(Context context) {
        super(context);
        Typeface tf = UserSetting.getInstance().getTypeface(context);
        setTypeface(tf);
        setBackgroundResource(ContextCompat.getColor(context, android.R.color.transparent));
    }
}
