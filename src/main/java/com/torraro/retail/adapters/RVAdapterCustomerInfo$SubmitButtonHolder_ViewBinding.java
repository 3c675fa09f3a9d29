/*
 * Binds the submit row's button text view to its holder, where the adapter attaches the click that
 * hands the answers to the activity; unbind clears the reference and rejects a second call.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterCustomerInfo$SubmitButtonHolder_ViewBinding implements Unbinder {
  private RVAdapterCustomerInfo.SubmitButtonHolder target;

  public RVAdapterCustomerInfo$SubmitButtonHolder_ViewBinding(
      RVAdapterCustomerInfo.SubmitButtonHolder target, View source) {
    this.target = target;

    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterCustomerInfo.SubmitButtonHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_submit = null;
  }
}
