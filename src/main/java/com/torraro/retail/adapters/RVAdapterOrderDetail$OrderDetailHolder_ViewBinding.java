/*
 * Binds the two TextView fields of an order-detail row holder by id under a root view and nulls
 * them on unbind. Because the target reference is cleared first, a second unbind call throws
 * IllegalStateException instead of silently passing.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterOrderDetail$OrderDetailHolder_ViewBinding implements Unbinder {
  private RVAdapterOrderDetail.OrderDetailHolder target;

  public RVAdapterOrderDetail$OrderDetailHolder_ViewBinding(RVAdapterOrderDetail.OrderDetailHolder target,
      View source) {
    this.target = target;

    // The quoted field name labels the error raised when that id is missing below source.
    target.tv_type_order = Utils.findRequiredViewAsType(source, R.id.tv_type_order, "field 'tv_type_order'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterOrderDetail.OrderDetailHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_type_order = null;
    target.tv_amount = null;
  }
}
