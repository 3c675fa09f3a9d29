/*
 * Connects a location card and its customer-info icon to the holder's fields and clears them on
 * unbind, as ButterKnife's Unbinder. The constructor finds both views by id in the row's view. The
 * customer-info id comes from the com.torraro.meat_deli_pro R class, matching the BindView in
 * LocationHolder.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RVAdapterLocation$LocationHolder_ViewBinding implements Unbinder {
  private RVAdapterLocation.LocationHolder target;

  @UiThread
  public RVAdapterLocation$LocationHolder_ViewBinding(RVAdapterLocation.LocationHolder target,
      View source) {
    // The holder is kept so that unbind can reach and null its two fields.
    this.target = target;

    // Failure messages name the field, so a missing card or icon in the layout is easy to trace.
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
    target.iv_customer_info = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.iv_customer_info, "field 'iv_customer_info'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterLocation.LocationHolder target = this.target;
    // After the first unbind the target is null, so further calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv = null;
    target.iv_customer_info = null;
  }
}
