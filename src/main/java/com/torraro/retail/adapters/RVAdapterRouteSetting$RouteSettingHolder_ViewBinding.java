/*
 * Connects a RouteSettingHolder to the child views of one inflated route row. The constructor
 * looks up five views by ID and stores them in the holder's fields, and unbind sets those fields
 * back to null. Each binding can be released only once.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterRouteSetting$RouteSettingHolder_ViewBinding implements Unbinder {
  private RVAdapterRouteSetting.RouteSettingHolder target;

  @UiThread
  public RVAdapterRouteSetting$RouteSettingHolder_ViewBinding(
      RVAdapterRouteSetting.RouteSettingHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the field if the ID is missing from the row or
    // the view has another class. The row layout and the holder's field types must therefore stay
    // in step.
    target.tv_route_setting_count = Utils.findRequiredViewAsType(source, R.id.tv_route_setting_count, "field 'tv_route_setting_count'", TextView.class);
    target.tv_user_store_address = Utils.findRequiredViewAsType(source, R.id.tv_user_store_address, "field 'tv_user_store_address'", TextView.class);
    target.iv_check_in_icon = Utils.findRequiredViewAsType(source, R.id.iv_check_in_icon, "field 'iv_check_in_icon'", ImageView.class);
    target.ll_route_setting = Utils.findRequiredViewAsType(source, R.id.ll_route_setting, "field 'll_route_setting'", LinearLayout.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterRouteSetting.RouteSettingHolder target = this.target;
    // The target reference is cleared before the fields, so a second call fails here at once
    // instead of clearing a holder that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_route_setting_count = null;
    target.tv_user_store_address = null;
    target.iv_check_in_icon = null;
    target.ll_route_setting = null;
    target.tv_address = null;
  }
}
