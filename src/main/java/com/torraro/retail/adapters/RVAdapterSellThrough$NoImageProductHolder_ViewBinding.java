/*
 * Assigns the eight views of a sell row without an image to
 * RVAdapterSellThrough.NoImageProductHolder and clears them in unbind. Besides the price and
 * quantity fields it binds the initial-price text and the sale-off label. The holder's constructor
 * builds its price and quantity watchers right after this binding runs, and its price watcher
 * later writes the sale-off label. unbind may run only once per binding and throws
 * IllegalStateException on a repeat.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterSellThrough$NoImageProductHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind. That is the signal a repeated unbind checks for.
   */
  private RVAdapterSellThrough.NoImageProductHolder target;

  @UiThread
  public RVAdapterSellThrough$NoImageProductHolder_ViewBinding(
      RVAdapterSellThrough.NoImageProductHolder target, View source) {
    this.target = target;

    // All eight ids are required, and each view must match the stated class or binding fails
    // naming the field.
    target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.tv_currency_unit = Utils.findRequiredViewAsType(source, R.id.tv_currency_unit, "field 'tv_currency_unit'", TextView.class);
    target.tv_decrease = Utils.findRequiredViewAsType(source, R.id.tv_decrease, "field 'tv_decrease'", TextView.class);
    target.tv_init_price = Utils.findRequiredViewAsType(source, R.id.tv_init_price, "field 'tv_init_price'", TextView.class);
    // tv_sales_off is the label the price watcher updates through setTvSaleOff, so it must exist
    // in the layout.
    target.tv_sales_off = Utils.findRequiredViewAsType(source, R.id.tv_sales_off, "field 'tv_sales_off'", TextView.class);
    target.et_num_of_product = Utils.findRequiredViewAsType(source, R.id.et_num_of_product, "field 'et_num_of_product'", EditText.class);
    target.tv_increase = Utils.findRequiredViewAsType(source, R.id.tv_increase, "field 'tv_increase'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterSellThrough.NoImageProductHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_product_name = null;
    target.et_price = null;
    target.tv_currency_unit = null;
    target.tv_decrease = null;
    target.tv_init_price = null;
    target.tv_sales_off = null;
    target.et_num_of_product = null;
    target.tv_increase = null;
  }
}
