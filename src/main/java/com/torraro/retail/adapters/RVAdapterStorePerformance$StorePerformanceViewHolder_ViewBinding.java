/*
 * Binds a StorePerformanceViewHolder to its row view. The constructor finds four TextViews named
 * for today, yesterday, 7 days and 30 days, a RelativeLayout on each side and a LinearLayout for
 * the performance content. Unbind nulls all seven fields, so the holder's views are gone after it
 * runs.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterStorePerformance$StorePerformanceViewHolder_ViewBinding implements Unbinder {
  private RVAdapterStorePerformance.StorePerformanceViewHolder target;

  public RVAdapterStorePerformance$StorePerformanceViewHolder_ViewBinding(
      RVAdapterStorePerformance.StorePerformanceViewHolder target, View source) {
    this.target = target;

    // The btn_ fields are typed TextView, so the views under these ids need only be TextViews or
    // subclasses such as Button.
    target.btn_today = Utils.findRequiredViewAsType(source, R.id.btn_today, "field 'btn_today'", TextView.class);
    target.btn_yesterday = Utils.findRequiredViewAsType(source, R.id.btn_yesterday, "field 'btn_yesterday'", TextView.class);
    target.btn_7_days = Utils.findRequiredViewAsType(source, R.id.btn_7_days, "field 'btn_7_days'", TextView.class);
    target.btn_30_days = Utils.findRequiredViewAsType(source, R.id.btn_30_days, "field 'btn_30_days'", TextView.class);
    target.rl_margin_left = Utils.findRequiredViewAsType(source, R.id.rl_margin_left, "field 'rl_margin_left'", RelativeLayout.class);
    target.ll_performance = Utils.findRequiredViewAsType(source, R.id.ll_performance, "field 'll_performance'", LinearLayout.class);
    target.rl_margin_right = Utils.findRequiredViewAsType(source, R.id.rl_margin_right, "field 'rl_margin_right'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterStorePerformance.StorePerformanceViewHolder target = this.target;
    // Throws when called again, so the owner must call unbind at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_today = null;
    target.btn_yesterday = null;
    target.btn_7_days = null;
    target.btn_30_days = null;
    target.rl_margin_left = null;
    target.ll_performance = null;
    target.rl_margin_right = null;
  }
}
