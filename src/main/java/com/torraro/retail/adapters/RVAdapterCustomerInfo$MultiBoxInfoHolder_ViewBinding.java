/*
 * Binds a MultiBoxInfoHolder's title and the nested list that holds its several input boxes;
 * unbind clears both so the holder stops referencing the row's views.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterCustomerInfo$MultiBoxInfoHolder_ViewBinding implements Unbinder {
  private RVAdapterCustomerInfo.MultiBoxInfoHolder target;

  public RVAdapterCustomerInfo$MultiBoxInfoHolder_ViewBinding(
      RVAdapterCustomerInfo.MultiBoxInfoHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_values = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_values, "field 'rv_values'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RVAdapterCustomerInfo.MultiBoxInfoHolder target = this.target;
    // Clearing target first makes any later unbind throw instead of running again on a holder that
    // is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_values = null;
  }
}
