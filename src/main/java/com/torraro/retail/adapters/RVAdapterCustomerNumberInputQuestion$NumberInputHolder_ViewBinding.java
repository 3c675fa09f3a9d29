/*
 * Connects a number-input row holder's label and its two edit fields to views in a row view, and
 * nulls them on unbind. unbind may run only once. The tv_name id comes from the imported R class,
 * while the two edit-field ids come from com.torraro.retail.R.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterCustomerNumberInputQuestion$NumberInputHolder_ViewBinding implements Unbinder {
  private RVAdapterCustomerNumberInputQuestion.NumberInputHolder target;

  public RVAdapterCustomerNumberInputQuestion$NumberInputHolder_ViewBinding(
      RVAdapterCustomerNumberInputQuestion.NumberInputHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the row or the view has a different class.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.et_value = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_value, "field 'et_value'", EditText.class);
    target.et_currentcy_unit = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_currentcy_unit, "field 'et_currentcy_unit'", EditText.class);
  }

  @Override
  public void unbind() {
    RVAdapterCustomerNumberInputQuestion.NumberInputHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail the check above.
    this.target = null;

    target.tv_name = null;
    target.et_value = null;
    target.et_currentcy_unit = null;
  }
}
