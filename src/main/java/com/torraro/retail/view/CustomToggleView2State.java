/*
 * A two-state on/off toggle that inflates its own layout, and has ButterKnife bind its child views
 * and a click handler on the background. A user click flips the state, swaps which label and thumb
 * are visible and which background drawable is shown, and writes the new state to
 * DataSingletonHelper. A click can turn the toggle on only while the shared preference
 * "net_work_status" is true; turning it off is always allowed. Both user clicks and setChecked
 * post an ONLINE_STATUS_SWITCH MessageEvent on the default EventBus carrying the new state.
 */
package com.torraro.retail.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class CustomToggleView2State extends LinearLayout {
    /**
     * Current on/off state, read by the click handler to decide both the guard and which visuals
     * to show.
     */
    public boolean isChecked = false;
    /**
     * Set to true by the first accepted user click and never reset by this class.
     */
    public boolean isClicked = false;
    Context context;
    LinearLayout ll_background;
    ImageView iv_left_thumb;
    ImageView iv_middle_thumb;
    ImageView iv_right_thumb;
    TextView tv_no;
    TextView tv_yes;
    public WeakReference<Activity> mActivity;

    public CustomToggleView2State(Context context) {
        super(context);
        this.context = context;
        setView(context);
    }

    private void setView(Context context) {
        // The cast requires an Activity context; any other Context makes every constructor throw
        // ClassCastException.
        mActivity = new WeakReference<Activity>((Activity) context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_toggle_view_2_state, this);

        // Binding must follow inflation because the generated binding looks up the inflated
        // children by id and throws if any is absent.
        ButterKnife.bind(this);
    }

    public CustomToggleView2State(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setView(context);
    }

    public CustomToggleView2State(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setView(context);
    }

    @TargetApi(21)
    public CustomToggleView2State(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setView(context);
    }

    public void llBackgroundClick() {
        // Example: off with the preference false means the click is ignored; on means the click
        // always turns it off.
        if (isChecked || AppHelper.sp.getBoolean("net_work_status", false)) {
            // Branches on the old state, so true here draws the "off" look (tv_no, left thumb,
            // icon_on_off_13).
            if (isChecked) {
                tv_no.setVisibility(View.VISIBLE);
                tv_yes.setVisibility(View.GONE);
                iv_left_thumb.setVisibility(View.VISIBLE);
                iv_right_thumb.setVisibility(View.GONE);
                ll_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_on_off_13));
            } else {
                tv_no.setVisibility(View.GONE);
                tv_yes.setVisibility(View.VISIBLE);
                iv_left_thumb.setVisibility(View.GONE);
                iv_middle_thumb.setVisibility(View.GONE);
                iv_right_thumb.setVisibility(View.VISIBLE);
                ll_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_on_off_09));
            }
            iv_middle_thumb.setVisibility(View.GONE);
            // Flipped after the visuals so that the stored value, the singleton and the posted
            // event all carry the new state.
            isChecked = !isChecked;
            isClicked = true;
            DataSingletonHelper.getInstance().netStatusByManual = isChecked;
            sendNoti(isClicked, isChecked);
        }
    }

    /**
     * Programmatic setter: no preference check, does not touch the isClicked field, and forwards
     * the caller's isClick flag unchanged in the event.
     */
    public void setChecked(boolean isClick, boolean isCheck) {
        this.isChecked = isCheck;
        if (isCheck) {
            tv_no.setVisibility(View.GONE);
            tv_yes.setVisibility(View.VISIBLE);
            iv_left_thumb.setVisibility(View.GONE);
            iv_middle_thumb.setVisibility(View.GONE);
            iv_right_thumb.setVisibility(View.VISIBLE);
            ll_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_on_off_09));
        } else {
            tv_no.setVisibility(View.VISIBLE);
            tv_yes.setVisibility(View.GONE);
            iv_left_thumb.setVisibility(View.VISIBLE);
            iv_middle_thumb.setVisibility(View.GONE);
            iv_right_thumb.setVisibility(View.GONE);
            ll_background.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_on_off_13));
        }
        sendNoti(isClick, isCheck);
    }

    /**
     * Subscribers read the two flags from the bundle under the keys "isChecked" and "isClicked".
     */
    public void sendNoti(boolean isClick, boolean isCheck) {
        MessageEvent messageEvent = new MessageEvent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isChecked", isCheck);
        bundle.putBoolean("isClicked", isClick);
        messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.ONLINE_STATUS_SWITCH;
        messageEvent.bundle = bundle;
        EventBus.getDefault().post(messageEvent);
    }
}
