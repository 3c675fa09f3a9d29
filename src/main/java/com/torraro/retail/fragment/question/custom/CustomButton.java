/*
 * A button that, in each of its three constructors, replaces its typeface with the one UserSetting
 * returns for the context, so it shows the app's chosen font.
 */
package com.torraro.retail.fragment.question.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.torraro.retail.utils.UserSetting;

public class CustomButton extends AppCompatButton {

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(UserSetting.getInstance().getTypeface(context));
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(UserSetting.getInstance().getTypeface(context));
    }

    public CustomButton(Context context) {
        super(context);
        setTypeface(UserSetting.getInstance().getTypeface(context));
    }
}
