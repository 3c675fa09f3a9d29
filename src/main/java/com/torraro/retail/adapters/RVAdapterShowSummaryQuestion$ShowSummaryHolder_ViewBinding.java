/*
 * Binds a ShowSummaryHolder's five text fields to views found under a given root, and clears them
 * again later. The constructor looks up each required view by resource id and type, and unbind
 * nulls every field. Each binding can be cleared only once.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterShowSummaryQuestion$ShowSummaryHolder_ViewBinding implements Unbinder {
  private RVAdapterShowSummaryQuestion.ShowSummaryHolder target;

  public RVAdapterShowSummaryQuestion$ShowSummaryHolder_ViewBinding(RVAdapterShowSummaryQuestion.ShowSummaryHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the root lacks the id or the view is of another
    // type, so the summary card must hold all five ids.
    target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
    target.tv_prev_stock = Utils.findRequiredViewAsType(source, R.id.tv_prev_stock, "field 'tv_prev_stock'", TextView.class);
    target.tv_current_stock = Utils.findRequiredViewAsType(source, R.id.tv_current_stock, "field 'tv_current_stock'", TextView.class);
    target.tv_sales_qty = Utils.findRequiredViewAsType(source, R.id.tv_sales_qty, "field 'tv_sales_qty'", TextView.class);
    target.tv_sales_amt = Utils.findRequiredViewAsType(source, R.id.tv_sales_amt, "field 'tv_sales_amt'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterShowSummaryQuestion.ShowSummaryHolder target = this.target;
    // A second unbind throws, because the first one set the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_product_name = null;
    target.tv_prev_stock = null;
    target.tv_current_stock = null;
    target.tv_sales_qty = null;
    target.tv_sales_amt = null;
  }
}
