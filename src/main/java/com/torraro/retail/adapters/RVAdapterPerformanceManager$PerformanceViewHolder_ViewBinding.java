/*
 * Binds the nine header-row views of the performance list onto a PerformanceViewHolder: the four
 * tab labels, the edit-duration and calendar controls, the totals container and the activity
 * filter box with its label. The constructor must run against the inflated header view before the
 * adapter reads any of these fields. unbind() nulls every one of them so the holder no longer
 * refers to the row's views.
 */
package com.torraro.retail.adapters;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterPerformanceManager$PerformanceViewHolder_ViewBinding implements Unbinder {
  private RVAdapterPerformanceManager.PerformanceViewHolder target;

  public RVAdapterPerformanceManager$PerformanceViewHolder_ViewBinding(
      RVAdapterPerformanceManager.PerformanceViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view there is not of the
    // requested class, so a layout mismatch shows up as soon as the holder is created.
    target.tv_edit_duration = Utils.findRequiredViewAsType(source, R.id.tv_edit_duration, "field 'tv_edit_duration'", TextView.class);
    target.tv_user = Utils.findRequiredViewAsType(source, R.id.tv_user, "field 'tv_user'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    // The group and category ids are taken from the fully qualified R class named here, while the
    // other ids in this constructor come from the imported R class.
    target.tv_group = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_group, "field 'tv_group'", TextView.class);
    target.tv_category = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_category, "field 'tv_category'", TextView.class);
    target.ll_performance = Utils.findRequiredViewAsType(source, R.id.ll_performance, "field 'll_performance'", LinearLayout.class);
    target.iv_calendar = Utils.findRequiredViewAsType(source, R.id.iv_calendar, "field 'iv_calendar'", ImageView.class);
    target.cl_performance_layout = Utils.findRequiredViewAsType(source, R.id.cl_performance_layout, "field 'cl_performance_layout'", ConstraintLayout.class);
    target.tv_title_filter = Utils.findRequiredViewAsType(source, R.id.tv_title_filter, "field 'tv_title_filter'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterPerformanceManager.PerformanceViewHolder target = this.target;
    // Once target has been nulled by a first unbind, a second call throws, so the binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_edit_duration = null;
    target.tv_user = null;
    target.tv_area = null;
    target.tv_group = null;
    target.tv_category = null;
    target.ll_performance = null;
    target.iv_calendar = null;
    target.cl_performance_layout = null;
    target.tv_title_filter = null;
  }
}
