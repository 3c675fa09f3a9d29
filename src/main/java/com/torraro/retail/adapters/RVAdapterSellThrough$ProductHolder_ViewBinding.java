/*
 * Fills the thirteen view fields of RVAdapterSellThrough.ProductHolder, the main sell row, and
 * nulls them in unbind. The adapter builds this holder from both the image and the no-image sell
 * layouts, so both must define every id here, including iv_product and ll_product_description. The
 * initial-price block (ll_init_price, tv_init_price, tv_currency_unit_init) and the sale-off label
 * are bound whether or not the question shows them, because binProductHolder toggles their
 * visibility on each bind. The holder's constructor then wraps et_price and et_num_of_product in
 * text watchers, so this constructor must complete first.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.SquareImageView;

public class RVAdapterSellThrough$ProductHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private RVAdapterSellThrough.ProductHolder target;

  @UiThread
  public RVAdapterSellThrough$ProductHolder_ViewBinding(RVAdapterSellThrough.ProductHolder target,
      View source) {
    this.target = target;

    // Lookups fail with the quoted field name if an id is absent or the view has another class.
    // This applies equally to item_sell_through and item_sell_through_no_image.
    target.tv_init_price = Utils.findRequiredViewAsType(source, R.id.tv_init_price, "field 'tv_init_price'", TextView.class);
    target.tv_product_code = Utils.findRequiredViewAsType(source, R.id.tv_product_code, "field 'tv_product_code'", TextView.class);
    target.tv_sales_off = Utils.findRequiredViewAsType(source, R.id.tv_sales_off, "field 'tv_sales_off'", TextView.class);
    target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.tv_currency_unit = Utils.findRequiredViewAsType(source, R.id.tv_currency_unit, "field 'tv_currency_unit'", TextView.class);
    target.tv_currency_unit_init = Utils.findRequiredViewAsType(source, R.id.tv_currency_unit_init, "field 'tv_currency_unit_init'", TextView.class);
    target.tv_decrease = Utils.findRequiredViewAsType(source, R.id.tv_decrease, "field 'tv_decrease'", TextView.class);
    target.et_num_of_product = Utils.findRequiredViewAsType(source, R.id.et_num_of_product, "field 'et_num_of_product'", EditText.class);
    target.tv_increase = Utils.findRequiredViewAsType(source, R.id.tv_increase, "field 'tv_increase'", TextView.class);
    // The two LinearLayout fields are class-checked: ll_init_price is shown or hidden per
    // question, and ll_product_description gets the click that opens product detail.
    target.ll_init_price = Utils.findRequiredViewAsType(source, R.id.ll_init_price, "field 'll_init_price'", LinearLayout.class);
    target.iv_product = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", SquareImageView.class);
    target.ll_product_description = Utils.findRequiredViewAsType(source, R.id.ll_product_description, "field 'll_product_description'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterSellThrough.ProductHolder target = this.target;
    // A second unbind fails here rather than nulling fields of a holder that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_init_price = null;
    target.tv_product_code = null;
    target.tv_sales_off = null;
    target.tv_product_name = null;
    target.et_price = null;
    target.tv_currency_unit = null;
    target.tv_currency_unit_init = null;
    target.tv_decrease = null;
    target.et_num_of_product = null;
    target.tv_increase = null;
    target.ll_init_price = null;
    target.iv_product = null;
    target.ll_product_description = null;
  }
}
