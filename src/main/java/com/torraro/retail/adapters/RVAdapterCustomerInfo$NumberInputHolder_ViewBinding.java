/*
 * Binds a NumberInputHolder's title and the nested list that holds the number entries. It reads
 * rv_single_choice from the same question layout the choice holders use, but does not bind
 * et_other. unbind clears both fields.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterCustomerInfo$NumberInputHolder_ViewBinding implements Unbinder {
  private RVAdapterCustomerInfo.NumberInputHolder target;

  public RVAdapterCustomerInfo$NumberInputHolder_ViewBinding(
      RVAdapterCustomerInfo.NumberInputHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_single_choice = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_single_choice, "field 'rv_single_choice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RVAdapterCustomerInfo.NumberInputHolder target = this.target;
    // A second unbind throws here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_single_choice = null;
  }
}
