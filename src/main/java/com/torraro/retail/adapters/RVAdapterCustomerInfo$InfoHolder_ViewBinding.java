/*
 * Binds an InfoHolder's title, value input and values container from a row's view. unbind nulls
 * all three and clears target, so one binder serves a single bind and unbind cycle.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterCustomerInfo$InfoHolder_ViewBinding implements Unbinder {
  private RVAdapterCustomerInfo.InfoHolder target;

  public RVAdapterCustomerInfo$InfoHolder_ViewBinding(RVAdapterCustomerInfo.InfoHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of the wrong type, makes the lookup throw with the field named in
    // the message, so the layout must contain all three ids.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_value = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_value, "field 'et_value'", EditText.class);
    target.ll_values = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_values, "field 'll_values'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterCustomerInfo.InfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.et_value = null;
    target.ll_values = null;
  }
}
