/*
 * Connects an InfoSpinnerHolder to its title, its spinner and the edit text that shows the
 * spinner's choice. The adapter later opens the spinner from clicks on that edit text, so both
 * views must be bound. unbind drops the references and refuses a second call.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterCustomerInfo$InfoSpinnerHolder_ViewBinding implements Unbinder {
  private RVAdapterCustomerInfo.InfoSpinnerHolder target;

  public RVAdapterCustomerInfo$InfoSpinnerHolder_ViewBinding(
      RVAdapterCustomerInfo.InfoSpinnerHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The lookup throws, naming the field, if the layout lacks this id or the view is not a
    // Spinner.
    target.sp_value_custom = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.sp_value_custom, "field 'sp_value_custom'", Spinner.class);
    target.et_value_custom = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_value_custom, "field 'et_value_custom'", EditText.class);
  }

  @Override
  public void unbind() {
    RVAdapterCustomerInfo.InfoSpinnerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.sp_value_custom = null;
    target.et_value_custom = null;
  }
}
