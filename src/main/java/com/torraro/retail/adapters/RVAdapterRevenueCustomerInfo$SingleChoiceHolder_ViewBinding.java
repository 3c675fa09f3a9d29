/*
 * Connects a revenue row holder's year label and value field to views in its inflated layout, and
 * clears them on unbind. The constructor looks up both views by id and casts each to its type.
 * unbind nulls the target and both fields, and throws if it is called a second time.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterRevenueCustomerInfo$SingleChoiceHolder_ViewBinding implements Unbinder {
  private RVAdapterRevenueCustomerInfo.SingleChoiceHolder target;

  @UiThread
  public RVAdapterRevenueCustomerInfo$SingleChoiceHolder_ViewBinding(RVAdapterRevenueCustomerInfo.SingleChoiceHolder target,
      View source) {
    this.target = target;

    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.et_value = Utils.findRequiredViewAsType(source, R.id.et_value, "field 'et_value'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterRevenueCustomerInfo.SingleChoiceHolder target = this.target;
    // The check works because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_year = null;
    target.et_value = null;
  }
}
