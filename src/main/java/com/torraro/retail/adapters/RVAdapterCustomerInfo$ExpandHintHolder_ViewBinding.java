/*
 * Looks up the expand-hint text view in a row's view and stores it on an ExpandHintHolder; unbind
 * later clears that reference so the holder no longer points at the view.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterCustomerInfo$ExpandHintHolder_ViewBinding implements Unbinder {
  private RVAdapterCustomerInfo.ExpandHintHolder target;

  public RVAdapterCustomerInfo$ExpandHintHolder_ViewBinding(
      RVAdapterCustomerInfo.ExpandHintHolder target, View source) {
    this.target = target;

    target.tv_expand_hint = Utils.findRequiredViewAsType(source, R.id.tv_expand_hint, "field 'tv_expand_hint'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterCustomerInfo.ExpandHintHolder target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_expand_hint = null;
  }
}
