/*
 * Binds a SingleChoiceQuestionHolder's title, nested option list and "other" text box, and unbind
 * releases all three. The adapter shows et_other only when a chosen option asks for free text, but
 * it is bound in every case, so the question layout must always contain it.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterCustomerInfo$SingleChoiceQuestionHolder_ViewBinding implements Unbinder {
  private RVAdapterCustomerInfo.SingleChoiceQuestionHolder target;

  public RVAdapterCustomerInfo$SingleChoiceQuestionHolder_ViewBinding(
      RVAdapterCustomerInfo.SingleChoiceQuestionHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_single_choice = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_single_choice, "field 'rv_single_choice'", RecyclerView.class);
    // The lookup throws, naming the field, if the id is missing or the view is not an EditText.
    target.et_other = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_other, "field 'et_other'", EditText.class);
  }

  @Override
  public void unbind() {
    RVAdapterCustomerInfo.SingleChoiceQuestionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_single_choice = null;
    target.et_other = null;
  }
}
