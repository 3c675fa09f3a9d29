/*
 * Assigns the nine views of the performance header row to PerformanceViewHolder when the holder is
 * created and clears them all in unbind. The user name, avatar, calendar icon, edit-duration
 * label, activity filter box and the strip that RVAdapterPerformance fills with summary cells are
 * all found by id in the source view. A layout lacking any of them makes construction throw, and
 * unbind may run only once.
 */
package com.torraro.retail.adapters;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RVAdapterPerformance$PerformanceViewHolder_ViewBinding implements Unbinder {
  private RVAdapterPerformance.PerformanceViewHolder target;

  @UiThread
  public RVAdapterPerformance$PerformanceViewHolder_ViewBinding(
      RVAdapterPerformance.PerformanceViewHolder target, View source) {
    this.target = target;

    target.rl_margin_left = Utils.findRequiredViewAsType(source, R.id.rl_margin_left, "field 'rl_margin_left'", RelativeLayout.class);
    target.ll_performance = Utils.findRequiredViewAsType(source, R.id.ll_performance, "field 'll_performance'", LinearLayout.class);
    target.rl_margin_right = Utils.findRequiredViewAsType(source, R.id.rl_margin_right, "field 'rl_margin_right'", RelativeLayout.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_edit_duration = Utils.findRequiredViewAsType(source, R.id.tv_edit_duration, "field 'tv_edit_duration'", TextView.class);
    // The avatar must be a CircleImageView, the type the holder field declares and the type Glide
    // later loads the member's picture into.
    target.iv_avatar = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.iv_calendar = Utils.findRequiredViewAsType(source, R.id.iv_calendar, "field 'iv_calendar'", ImageView.class);
    target.cl_performance_layout = Utils.findRequiredViewAsType(source, R.id.cl_performance_layout, "field 'cl_performance_layout'", ConstraintLayout.class);
    target.tv_title_filter = Utils.findRequiredViewAsType(source, R.id.tv_title_filter, "field 'tv_title_filter'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterPerformance.PerformanceViewHolder target = this.target;
    // Nulling this.target first turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is left null after this, so the holder cannot be drawn again until it is bound
    // anew.
    target.rl_margin_left = null;
    target.ll_performance = null;
    target.rl_margin_right = null;
    target.tv_user_name = null;
    target.tv_edit_duration = null;
    target.iv_avatar = null;
    target.iv_calendar = null;
    target.cl_performance_layout = null;
    target.tv_title_filter = null;
  }
}
