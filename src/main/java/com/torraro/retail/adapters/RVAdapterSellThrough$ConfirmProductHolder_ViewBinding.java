/*
 * Connects the ten views of a review-order row to RVAdapterSellThrough.ConfirmProductHolder:
 * product name, code, price field with currency, quantity stepper, delete button, square image and
 * a per-row total line. The constructor binds all ten before the holder builds its price and
 * quantity watchers. unbind nulls each field and the stored holder, so it works once per binding.
 * The adapter writes the total line on every bind, so tv_total_price_item is as required as the
 * rest.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.SquareImageView;

public class RVAdapterSellThrough$ConfirmProductHolder_ViewBinding implements Unbinder {
  private RVAdapterSellThrough.ConfirmProductHolder target;

  @UiThread
  public RVAdapterSellThrough$ConfirmProductHolder_ViewBinding(
      RVAdapterSellThrough.ConfirmProductHolder target, View source) {
    // The stored holder is what unbind clears and what makes a second unbind throw.
    this.target = target;

    target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.tv_currency_unit = Utils.findRequiredViewAsType(source, R.id.tv_currency_unit, "field 'tv_currency_unit'", TextView.class);
    target.tv_product_code = Utils.findRequiredViewAsType(source, R.id.tv_product_code, "field 'tv_product_code'", TextView.class);
    target.tv_decrease = Utils.findRequiredViewAsType(source, R.id.tv_decrease, "field 'tv_decrease'", TextView.class);
    target.et_num_of_product = Utils.findRequiredViewAsType(source, R.id.et_num_of_product, "field 'et_num_of_product'", EditText.class);
    target.tv_increase = Utils.findRequiredViewAsType(source, R.id.tv_increase, "field 'tv_increase'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.iv_product = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", SquareImageView.class);
    // Only this holder's layout is expected to carry tv_total_price_item. The checkout holder's
    // binding does not look it up.
    target.tv_total_price_item = Utils.findRequiredViewAsType(source, R.id.tv_total_price_item, "field 'tv_total_price_item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterSellThrough.ConfirmProductHolder target = this.target;
    // Repeated unbind is rejected here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_product_name = null;
    target.et_price = null;
    target.tv_currency_unit = null;
    target.tv_product_code = null;
    target.tv_decrease = null;
    target.et_num_of_product = null;
    target.tv_increase = null;
    target.iv_delete = null;
    target.iv_product = null;
    target.tv_total_price_item = null;
  }
}
