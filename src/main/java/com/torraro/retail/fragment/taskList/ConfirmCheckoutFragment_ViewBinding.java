/*
 * Connects ConfirmCheckoutFragment's four TextView fields (tvTime, tvStoreName, tvAddress and
 * tv_confirm_store_title) to views with matching ids in the given layout. The constructor throws
 * if any of them is absent. unbind nulls all four fields and drops the fragment reference.
 */
package com.torraro.retail.fragment.taskList;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class ConfirmCheckoutFragment_ViewBinding implements Unbinder {
  private ConfirmCheckoutFragment target;

  public ConfirmCheckoutFragment_ViewBinding(ConfirmCheckoutFragment target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tvStoreName, "field 'tvStoreName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tv_confirm_store_title = Utils.findRequiredViewAsType(source, R.id.tv_confirm_store_title, "field 'tv_confirm_store_title'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmCheckoutFragment target = this.target;
    // target is cleared by the first unbind, so calling it again throws instead of touching a
    // released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvStoreName = null;
    target.tvAddress = null;
    target.tv_confirm_store_title = null;
  }
}
