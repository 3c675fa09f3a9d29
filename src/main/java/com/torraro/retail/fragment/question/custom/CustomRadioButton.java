/*
 * A single-choice answer button that hides the standard radio circle and shows its own icon on the
 * right. On each check change it recolours itself: orange with white text when checked,
 * transparent with dark blue text otherwise. initView runs from every constructor to set layout,
 * font, text size, padding and the change listener.
 */
package com.torraro.retail.fragment.question.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.torraro.retail.R;
import com.torraro.retail.helpers.UIHelper;
import com.torraro.retail.utils.UserSetting;

public class CustomRadioButton extends AppCompatRadioButton {

    public CustomRadioButton(Context context) {
        super(context);
        initView(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    /**
     * Package-private and run once per constructor. The initial icon is set before the listener is
     * installed, and no background is set until the first check change.
     */
    void initView(Context context){

        // RadioGroup.LayoutParams makes the button full width and as tall as its content.
        ViewGroup .LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);
        setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault_Medium);
        setTextSize(16);
        setTypeface(UserSetting.getInstance().getTypeface(context));
        // An empty StateListDrawable removes the standard radio circle.
        setButtonDrawable(new StateListDrawable());
        setImage();

        setTextColor(getContext().getResources().getColor(R.color.qandme_blue_dark));
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The icon is refreshed before the colours, and both follow isChecked() after the
                // change.
                setImage();
                if (isChecked()) {
                    setBackgroundColor(getResources().getColor(R.color.qandme_orange_dark));
                    setTextColor(Color.WHITE);

                } else {
                    // Unchecked buttons become transparent rather than taking a stripe colour, so
                    // whatever lies behind them shows through.
                    setBackgroundColor(Color.TRANSPARENT);
                    setTextColor(getContext().getResources().getColor(R.color.qandme_blue_dark));

                }
            }
        });
        setPadding(UIHelper.getPxFromDp(getContext(), 10), UIHelper.getPxFromDp(getContext(), 10), UIHelper.getPxFromDp(getContext(), 10), UIHelper.getPxFromDp(getContext(), 10));
    }

    /**
     * Picks the single-choice icon for the current state as a 35dp square at the right of the
     * text. Bounds are set because setCompoundDrawables does not size drawables itself.
     */
    private void setImage() {
        Drawable image;
        if (isChecked())
            image = getContext().getResources().getDrawable(R.drawable.icon_checked_single);
        else
            image = getContext().getResources().getDrawable(R.drawable.icon_unchecked_single);
        int height = UIHelper.getPxFromDp(getContext(), 35);
        image.setBounds(0, 0, height, height);
        setCompoundDrawables(null, null, image, null);
    }
    /**
     * Shows any drawable resource at the same size. It stays until the next check change, when the
     * listener restores the standard icon.
     */
    public void setImage(int mageResource) {
        Drawable image = getContext().getResources().getDrawable(mageResource);
        int height = UIHelper.getPxFromDp(getContext(), 35);
        image.setBounds(0, 0, height, height);
        setCompoundDrawables(null, null, image, null);
    }
}
