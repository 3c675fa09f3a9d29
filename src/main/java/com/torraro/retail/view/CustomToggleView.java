/*
 * A two-state switch that inflates custom_toggle_view into itself and draws its on or off look
 * from a single isChecked flag. llBackgroundClick flips the flag, redraws and notifies the
 * listener. setChecked only redraws.
 */
package com.torraro.retail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.utils.AppUtils;

public class CustomToggleView extends LinearLayout {

    ImageView iv_left_thumb;
    ImageView iv_right_thumb;

    ImageView iv_middle_thumb;
    RelativeLayout rl_toggle;

    TextView tv_yes_label;
    TextView tv_no_label;

    /**
     * The view argument this listener receives is always null, because this class is not a
     * CompoundButton.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    LinearLayout ll_yes_no_text;

    private boolean isChecked = false;

    public CustomToggleView(Context context) {
        super(context);
        setView(context);
    }

    public CustomToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setView(context);
    }

    public CustomToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setView(context);
    }

    public CustomToggleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setView(context);
    }

    /**
     * Inflating with this as the root attaches the children directly, which is how bind(this)
     * finds them. The redraw must come after the bind, since it uses the bound views.
     */
    private void setView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            layoutInflater.inflate(R.layout.custom_toggle_view, this);
            ButterKnife.bind(CustomToggleView.this);

            changeBackgroundStatus();
        }

    }

    /**
     * Checked shows only the right thumb over icon_on_off_09. Unchecked shows only the left thumb
     * over retail_survey_2_08. The middle thumb is hidden in both states.
     */
    private void changeBackgroundStatus() {
        if (isChecked) {
            iv_left_thumb.setVisibility(GONE);
            iv_right_thumb.setVisibility(VISIBLE);
            iv_middle_thumb.setVisibility(GONE);
            rl_toggle.setBackground(AppUtils.getDrawable(getContext(), R.drawable.icon_on_off_09));
        } else {
            iv_left_thumb.setVisibility(VISIBLE);
            iv_right_thumb.setVisibility(GONE);
            iv_middle_thumb.setVisibility(GONE);
            rl_toggle.setBackground(AppUtils.getDrawable(getContext(), R.drawable.retail_survey_2_08));
        }

    }

    /**
     * For example, starting from false, a call sets the flag to true, shows the right thumb and
     * then calls the listener with (null, true).
     */
    public void llBackgroundClick() {
        //Đối ngược lại với thằng khi nãy
        isChecked = !isChecked;
        changeBackgroundStatus();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(null, isChecked);
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Does not notify the listener, so setting state from data triggers no change handling.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        changeBackgroundStatus();
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void setNoText(String noText) {
        tv_no_label.setText(noText);
    }

    public void setYesText(String yesText) {
        tv_yes_label.setText(yesText);
    }
}
