/*
 * Binds the four view fields of a number-input row holder to views found by id under a root view,
 * and clears them again. The constructor fills the fields. unbind nulls them and its own target
 * reference, so a second unbind call throws IllegalStateException.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterNumberInputQuestion$NumberInputHolder_ViewBinding implements Unbinder {
  private RVAdapterNumberInputQuestion.NumberInputHolder target;

  public RVAdapterNumberInputQuestion$NumberInputHolder_ViewBinding(
      RVAdapterNumberInputQuestion.NumberInputHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType searches only below source, and the quoted text names the field in
    // the error raised when the id is absent.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.et_value = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_value, "field 'et_value'", EditText.class);
    target.et_currentcy_unit = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_currentcy_unit, "field 'et_currentcy_unit'", EditText.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_percent, "field 'tv_percent'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterNumberInputQuestion.NumberInputHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.et_value = null;
    target.et_currentcy_unit = null;
    target.tv_percent = null;
  }
}
