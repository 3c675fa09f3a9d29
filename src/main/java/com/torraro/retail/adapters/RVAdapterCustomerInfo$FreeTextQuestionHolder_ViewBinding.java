/*
 * Fills a FreeTextQuestionHolder's title and input fields from a row's view, and unbind releases
 * them again. The holder's constructor builds its text watcher right after ButterKnife.bind has
 * run this binding, so et_value is already set when the watcher wraps it.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterCustomerInfo$FreeTextQuestionHolder_ViewBinding implements Unbinder {
  private RVAdapterCustomerInfo.FreeTextQuestionHolder target;

  public RVAdapterCustomerInfo$FreeTextQuestionHolder_ViewBinding(
      RVAdapterCustomerInfo.FreeTextQuestionHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_value = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_value, "field 'et_value'", EditText.class);
  }

  @Override
  public void unbind() {
    RVAdapterCustomerInfo.FreeTextQuestionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.et_value = null;
  }
}
