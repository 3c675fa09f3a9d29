/*
 * A check box for multi-choice answers that hides the standard box, draws its own tick icon on the
 * right and recolours itself on each toggle. initView runs from every constructor and installs a
 * change listener. That listener notifies the optional OnChanged callback, then refreshes the icon
 * and colours. With EnableSetBackground(true), a checked box turns orange with white text.
 * Otherwise it keeps a stripe colour picked by whether its view id is even or odd.
 */
package com.torraro.retail.fragment.question.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.torraro.retail.R;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.helpers.UIHelper;
import com.torraro.retail.utils.UserSetting;

/**
 * This class for show view checkbox
 */
public class CustomCheckBox extends AppCompatCheckBox {

    /**
     * Read only when the checked state changes, so setting it does not recolour the box until the
     * next toggle.
     */
    private boolean isEnableSetBackground;

    public interface OnChanged {
        void changed(boolean isCheck);
    }

    private OnChanged onChanged;

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomCheckBox(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {

        // RadioGroup.LayoutParams makes the box full width and as tall as its content. FILL_PARENT
        // is the older name for MATCH_PARENT.
        ViewGroup .LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);
        setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault_Medium);
        // This replaces the size from the text appearance above. setTextSize takes scaled pixels,
        // so the result is 16sp.
        setTextSize(16);
        setTypeface(UserSetting.getInstance().getTypeface(context));
        // An empty StateListDrawable hides the standard check mark, and the right-hand icon shows
        // the state instead.
        setButtonDrawable(new StateListDrawable());
        // Runs before the listener exists and while isEnableSetBackground is still false, so the
        // first icon and colours match the unchecked state.
        setImange();
        setTextColor(AppUtils.getColor(getContext(), R.color.qandme_blue_dark));
        // The callback fires first. setImange then applies orange and white when checked, and the
        // branch below either applies that again or replaces it with the stripe colour.
        setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (onChanged != null)
                onChanged.changed(isChecked);
            setImange();
            if (isEnableSetBackground) {
                setBackgroundColorItem();
            } else {
                try {

                    // Even ids get cell_1 and odd ids get cell_2, giving stripes when ids run in
                    // sequence. For example, id 4 gives cell_1 and id 7 gives cell_2. A view
                    // without an id has id -1, and -1 % 2 is -1, so it gets cell_2.
                    if (getId() % 2 == 0) {
                        setBackgroundColor(AppUtils.getColor(getContext(), R.color.cell_1));
                    } else {
                        setBackgroundColor(AppUtils.getColor(getContext(), R.color.cell_2));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                setTextColor(AppUtils.getColor(getContext(), R.color.qandme_blue_dark));
            }
        });
        // Padding of 10dp, converted to pixels, on every side.
        setPadding(UIHelper.getPxFromDp(getContext(), 10), UIHelper.getPxFromDp(getContext(), 10), UIHelper.getPxFromDp(getContext(), 10), UIHelper.getPxFromDp(getContext(), 10));
    }

    private void setBackgroundColorItem() {
        if (isChecked()) {
            setBackgroundColor(AppUtils.getColor(getContext(), R.color.qandme_orange_dark));
            setTextColor(Color.WHITE);
        } else {
            try {
                if (getId() % 2 == 0) {
                    setBackgroundColor(AppUtils.getColor(getContext(), R.color.cell_1));
                } else {
                    setBackgroundColor(AppUtils.getColor(getContext(), R.color.cell_2));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            setTextColor(AppUtils.getColor(getContext(), R.color.qandme_blue_dark));
        }
    }

    /**
     * Picks the checked or unchecked multi-choice icon, sizes it to a 35dp square, places it at
     * the right of the text, then applies the checked colouring.
     */
    private void setImange() {
        Drawable image;
        if (isChecked())
            image = getContext().getResources().getDrawable(R.drawable.icon_checked_multi);
        else
            image = getContext().getResources().getDrawable(R.drawable.icon_unchecked_multi);
        int height = UIHelper.getPxFromDp(getContext(), 35);
        // setCompoundDrawables does not size the drawable itself, so the bounds must be set first
        // or the icon will not show at the intended size.
        image.setBounds(0, 0, height, height);
        setCompoundDrawables(null, null, image, null);
        setBackgroundColorItem();
    }

    /**
     * Shows an icon chosen by the caller without changing colours. The next toggle replaces it
     * with the standard checked or unchecked icon.
     */
    public void setImange(int mageResource) {
        Drawable image = getContext().getResources().getDrawable(mageResource);
        int height = UIHelper.getPxFromDp(getContext(), 35);
        image.setBounds(0, 0, height, height);
        setCompoundDrawables(null, null, image, null);
    }

    public void EnableSetBackground(boolean EnableSetBackground) {
        this.isEnableSetBackground = EnableSetBackground;
    }

    public OnChanged getOnChanged() {
        return onChanged;
    }

    public void setOnChanged(OnChanged onChanged) {
        this.onChanged = onChanged;
    }
}
