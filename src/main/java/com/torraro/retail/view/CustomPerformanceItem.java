/*
 * Inflates item_performance_user_child and binds its row, icon, title and number views into public
 * fields that callers fill directly. getView returns the inflated row for a caller to attach.
 */
package com.torraro.retail.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;

import java.lang.ref.WeakReference;

public class CustomPerformanceItem extends View {
    protected View view;
    public WeakReference<Activity> mActivity;
    public Context mContext;

    /**
     * These fields are public so callers can set the content of the bound views after
     * construction. All four stay null until the constructor's bind call.
     */
    public View rl_item;

    public ImageView iv_icon;

    public TextView tv_title;

    public TextView tv_performance_number;

    public CustomPerformanceItem(Activity context) {
        super(context);
        mActivity = new WeakReference<Activity>(context);
        LayoutInflater layoutInflater = (LayoutInflater) mActivity.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.item_performance_user_child, null);
        }
        ButterKnife.bind(this, view);
    }


    public View getView() {
        return view;
    }

}
