/*
 * Links CustomFragment's three @BindView fields to views looked up by id in the given root view,
 * and Utils.findRequiredViewAsType fails when a view is missing or has the wrong type. unbind
 * nulls those fields.
 */
package com.torraro.retail.fragment.statisticChart;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class CustomFragment_ViewBinding implements Unbinder {
    private CustomFragment target;

    public CustomFragment_ViewBinding(CustomFragment target, View source) {
        this.target = target;

        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.rv_performance = Utils.findRequiredViewAsType(source, R.id.rv_performance, "field 'rv_performance'", RecyclerView.class);
        target.rv_background = Utils.findRequiredViewAsType(source, R.id.rv_background, "field 'rv_background'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CustomFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeContainer = null;
        target.rv_performance = null;
        target.rv_background = null;
    }
}
