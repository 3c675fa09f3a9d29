/*
 * Assigns the eight views of a checkout row without an image to the fields of
 * RVAdapterSellThrough.CheckOutNoImageProductHolder, and clears them again in unbind. The
 * constructor does every lookup at once against the holder's item view, so the lookups must run
 * before the holder uses any field. unbind reverses the work and may run only once.
 * ButterKnife.bind reaches this class through the holder's binary name with _ViewBinding appended.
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

public class RVAdapterSellThrough$CheckOutNoImageProductHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private RVAdapterSellThrough.CheckOutNoImageProductHolder target;

  @UiThread
  public RVAdapterSellThrough$CheckOutNoImageProductHolder_ViewBinding(
      RVAdapterSellThrough.CheckOutNoImageProductHolder target, View source) {
    this.target = target;

    // Each lookup needs the id to be present in source and the view to be of the stated class. The
    // quoted field text only names the field in the error ButterKnife raises when either check
    // fails.
    target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.tv_currency_unit = Utils.findRequiredViewAsType(source, R.id.tv_currency_unit, "field 'tv_currency_unit'", TextView.class);
    target.tv_product_code = Utils.findRequiredViewAsType(source, R.id.tv_product_code, "field 'tv_product_code'", TextView.class);
    target.tv_decrease = Utils.findRequiredViewAsType(source, R.id.tv_decrease, "field 'tv_decrease'", TextView.class);
    target.et_num_of_product = Utils.findRequiredViewAsType(source, R.id.et_num_of_product, "field 'et_num_of_product'", EditText.class);
    target.tv_increase = Utils.findRequiredViewAsType(source, R.id.tv_increase, "field 'tv_increase'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterSellThrough.CheckOutNoImageProductHolder target = this.target;
    // Reading target into a local and nulling the field before the fields are cleared makes a
    // repeated unbind throw at once.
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
  }
}
