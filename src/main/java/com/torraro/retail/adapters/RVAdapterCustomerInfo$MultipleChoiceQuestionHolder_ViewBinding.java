/*
 * Connects a MultipleChoiceQuestionHolder to its title, the nested option list and the "other"
 * text box, all looked up in the shared question layout, and unbind releases them. The holder's
 * constructor wraps et_other in its text watcher right after this runs, so et_other must be found
 * here.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterCustomerInfo$MultipleChoiceQuestionHolder_ViewBinding implements Unbinder {
  private RVAdapterCustomerInfo.MultipleChoiceQuestionHolder target;

  public RVAdapterCustomerInfo$MultipleChoiceQuestionHolder_ViewBinding(
      RVAdapterCustomerInfo.MultipleChoiceQuestionHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_single_choice = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_single_choice, "field 'rv_single_choice'", RecyclerView.class);
    target.et_other = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_other, "field 'et_other'", EditText.class);
  }

  @Override
  public void unbind() {
    RVAdapterCustomerInfo.MultipleChoiceQuestionHolder target = this.target;
    // Once target is null, a repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_single_choice = null;
    target.et_other = null;
  }
}
