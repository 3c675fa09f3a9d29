/*
 * Binds a data row holder's avatar image and its activity-cell container by looking each view up
 * by id in the row view, and nulls both fields on unbind. Each lookup is required, so a layout
 * that lacks either id, or has a view of another class under it, fails when the holder is built
 * instead of leaving a null field.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RVAdapterPerformanceManager$DataViewHolder_ViewBinding implements Unbinder {
  private RVAdapterPerformanceManager.DataViewHolder target;

  public RVAdapterPerformanceManager$DataViewHolder_ViewBinding(
      RVAdapterPerformanceManager.DataViewHolder target, View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.ll_activity_data = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_activity_data, "field 'll_activity_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterPerformanceManager.DataViewHolder target = this.target;
    // The first unbind nulls target, so any later call throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.ll_activity_data = null;
  }
}
