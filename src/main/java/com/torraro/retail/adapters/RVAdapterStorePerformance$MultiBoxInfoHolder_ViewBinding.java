/*
 * Binds a MultiBoxInfoHolder to its row: the constructor puts the title TextView and the nested
 * RecyclerView into the holder, and unbind sets both back to null.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterStorePerformance$MultiBoxInfoHolder_ViewBinding implements Unbinder {
  private RVAdapterStorePerformance.MultiBoxInfoHolder target;

  public RVAdapterStorePerformance$MultiBoxInfoHolder_ViewBinding(
      RVAdapterStorePerformance.MultiBoxInfoHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv_values = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_values, "field 'rv_values'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RVAdapterStorePerformance.MultiBoxInfoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this field first means the binding no longer references the holder, and any later
    // unbind call throws instead of running again.
    this.target = null;

    target.tv_title = null;
    target.rv_values = null;
  }
}
