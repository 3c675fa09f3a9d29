/*
 * Connects the store name, address and check-mark views of a delivery-address row holder to views
 * in a row view, and nulls them on unbind. A second unbind throws. img_checked is looked up
 * through com.torraro.retail.R, and the other two ids through the imported R class.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterDeliveryAddress$DeliveryAddressHolder_ViewBinding implements Unbinder {
  private RVAdapterDeliveryAddress.DeliveryAddressHolder target;

  public RVAdapterDeliveryAddress$DeliveryAddressHolder_ViewBinding(
      RVAdapterDeliveryAddress.DeliveryAddressHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different class.
    target.tv_store_name = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_store_name'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.img_checked = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.img_checked, "field 'img_checked'", ImageView.class);
  }

  @Override
  public void unbind() {
    RVAdapterDeliveryAddress.DeliveryAddressHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_store_name = null;
    target.tv_address = null;
    target.img_checked = null;
  }
}
