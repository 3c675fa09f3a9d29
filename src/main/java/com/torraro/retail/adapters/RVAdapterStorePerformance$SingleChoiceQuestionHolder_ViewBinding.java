/*
 * Binds a SingleChoiceQuestionHolder to its row by filling its title TextView, its choices
 * RecyclerView and its et_other EditText, and clears the three fields in unbind. A binding can be
 * unbound only once.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterStorePerformance$SingleChoiceQuestionHolder_ViewBinding implements Unbinder {
  private RVAdapterStorePerformance.SingleChoiceQuestionHolder target;

  public RVAdapterStorePerformance$SingleChoiceQuestionHolder_ViewBinding(
      RVAdapterStorePerformance.SingleChoiceQuestionHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_single_choice = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_single_choice, "field 'rv_single_choice'", RecyclerView.class);
    // Looked up from the same source view as the others, so a layout without et_other fails here
    // even when the title and list were found.
    target.et_other = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_other, "field 'et_other'", EditText.class);
  }

  @Override
  public void unbind() {
    RVAdapterStorePerformance.SingleChoiceQuestionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_single_choice = null;
    target.et_other = null;
  }
}
