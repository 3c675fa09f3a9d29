/*
 * Text view whose every constructor sets the typeface returned by UserSetting, so its text uses
 * the app-wide font choice.
 */
package com.torraro.retail.fragment.question.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.torraro.retail.utils.UserSetting;

public class CustomTextView  extends AppCompatTextView {

    public  CustomTextView(Context context){
        super(context);
        // Skipped in the layout editor, where UserSetting is not consulted and the default
        // typeface stays.
        if(!isInEditMode()){
            this.setTypeface(UserSetting.getInstance().getTypeface(context));
        }
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(!isInEditMode()){
            this.setTypeface(UserSetting.getInstance().getTypeface(context));
        }
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()){
            this.setTypeface(UserSetting.getInstance().getTypeface(context));
        }
    }
}
