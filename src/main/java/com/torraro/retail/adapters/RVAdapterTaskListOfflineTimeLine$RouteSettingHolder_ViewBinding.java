/*
 * Binds the three views of a route-setting row into RouteSettingHolder's fields and clears them
 * again on unbind; ButterKnife.bind in the holder's constructor creates it with the row's root
 * view.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterTaskListOfflineTimeLine$RouteSettingHolder_ViewBinding implements Unbinder {
  private RVAdapterTaskListOfflineTimeLine.RouteSettingHolder target;

  public RVAdapterTaskListOfflineTimeLine$RouteSettingHolder_ViewBinding(
      RVAdapterTaskListOfflineTimeLine.RouteSettingHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or belongs to a view of another
    // type; the quoted string names the field in that error.
    target.tv_route_setting_count = Utils.findRequiredViewAsType(source, R.id.tv_route_setting_count, "field 'tv_route_setting_count'", TextView.class);
    target.tv_user_store_address = Utils.findRequiredViewAsType(source, R.id.tv_user_store_address, "field 'tv_user_store_address'", TextView.class);
    target.iv_check_in_icon = Utils.findRequiredViewAsType(source, R.id.iv_check_in_icon, "field 'iv_check_in_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RVAdapterTaskListOfflineTimeLine.RouteSettingHolder target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_route_setting_count = null;
    target.tv_user_store_address = null;
    target.iv_check_in_icon = null;
  }
}
