/*
 * Binds a StoreGraphViewHolder to its row by storing the charting library's BarChart and the
 * store-name TextView in the holder, and nulls both when unbind runs.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.github.mikephil.charting.charts.BarChart;

public class RVAdapterStorePerformance$StoreGraphViewHolder_ViewBinding implements Unbinder {
  private RVAdapterStorePerformance.StoreGraphViewHolder target;

  public RVAdapterStorePerformance$StoreGraphViewHolder_ViewBinding(
      RVAdapterStorePerformance.StoreGraphViewHolder target, View source) {
    this.target = target;

    // Fails with IllegalStateException if the view under bc_store_graph is not a BarChart, which
    // ties this holder to a layout that declares that chart type.
    target.bc_store_graph = Utils.findRequiredViewAsType(source, R.id.bc_store_graph, "field 'bc_store_graph'", BarChart.class);
    target.tv_store_name = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_store_name, "field 'tv_store_name'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterStorePerformance.StoreGraphViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bc_store_graph = null;
    target.tv_store_name = null;
  }
}
