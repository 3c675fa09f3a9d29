/*
 * Binds the bar chart and title text of a graph row from its root view, and nulls both on unbind.
 * The onBindViewHolder method in RVAdapterUserGraph then draws the chart and sets the title
 * through these fields.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.github.mikephil.charting.charts.BarChart;

public class RVAdapterUserGraph$UserGraphViewHolder_ViewBinding implements Unbinder {
  private RVAdapterUserGraph.UserGraphViewHolder target;

  public RVAdapterUserGraph$UserGraphViewHolder_ViewBinding(
      RVAdapterUserGraph.UserGraphViewHolder target, View source) {
    this.target = target;

    // Both ids must be present with the expected types, otherwise the lookup throws and the holder
    // is never built.
    target.bc_store_graph = Utils.findRequiredViewAsType(source, R.id.bc_store_graph, "field 'bc_store_graph'", BarChart.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterUserGraph.UserGraphViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binding holds no target, so calling unbind again throws
    // IllegalStateException.
    this.target = null;

    target.bc_store_graph = null;
    target.tv_user_name = null;
  }
}
