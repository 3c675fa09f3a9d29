/*
 * Binds a SubmitButtonHolder to its row by storing the TextView under tv_submit in the holder, and
 * clears that one field in unbind, which throws if called a second time.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterStorePerformance$SubmitButtonHolder_ViewBinding implements Unbinder {
  private RVAdapterStorePerformance.SubmitButtonHolder target;

  public RVAdapterStorePerformance$SubmitButtonHolder_ViewBinding(
      RVAdapterStorePerformance.SubmitButtonHolder target, View source) {
    this.target = target;

    // A missing tv_submit view makes the constructor throw, so no holder is bound without it.
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterStorePerformance.SubmitButtonHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_submit = null;
  }
}
