/*
 * Connects the performance header row's four range buttons, its two side spacers and the tile
 * container to the holder's fields, and clears them on unbind. The adapter later sets the button
 * selection states and click handlers on these fields. It shows the side spacers only when there
 * is a single tile, and it rebuilds the tile container on every bind. Unbind may run only once,
 * because the target is dropped before the fields are nulled.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterUserGraph$UserPerformanceViewHolder_ViewBinding implements Unbinder {
  private RVAdapterUserGraph.UserPerformanceViewHolder target;

  public RVAdapterUserGraph$UserPerformanceViewHolder_ViewBinding(
      RVAdapterUserGraph.UserPerformanceViewHolder target, View source) {
    this.target = target;

    // The range buttons are bound as TextViews, so the layout may use any TextView-derived widget
    // for them.
    target.btn_today = Utils.findRequiredViewAsType(source, R.id.btn_today, "field 'btn_today'", TextView.class);
    target.btn_yesterday = Utils.findRequiredViewAsType(source, R.id.btn_yesterday, "field 'btn_yesterday'", TextView.class);
    target.btn_7_days = Utils.findRequiredViewAsType(source, R.id.btn_7_days, "field 'btn_7_days'", TextView.class);
    target.btn_30_days = Utils.findRequiredViewAsType(source, R.id.btn_30_days, "field 'btn_30_days'", TextView.class);
    // The left and right spacers are bound separately, so the adapter can show both of them around
    // a lone tile.
    target.rl_margin_left = Utils.findRequiredViewAsType(source, R.id.rl_margin_left, "field 'rl_margin_left'", RelativeLayout.class);
    target.ll_performance = Utils.findRequiredViewAsType(source, R.id.ll_performance, "field 'll_performance'", LinearLayout.class);
    target.rl_margin_right = Utils.findRequiredViewAsType(source, R.id.rl_margin_right, "field 'rl_margin_right'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterUserGraph.UserPerformanceViewHolder target = this.target;
    // A second call finds the target already cleared and throws, which stops a double release.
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
