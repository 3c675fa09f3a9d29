/*
 * Connects the sixteen views of a MultiInputConfirmProductHolder row to the holder's fields, and
 * later releases them. The constructor resolves every id in the row's source view and stores each
 * result in the matching field. unbind nulls the same sixteen fields and its own target, so each
 * binding can be cleared only once.
 */
package com.torraro.retail.masan.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterSellThroughPO$MultiInputConfirmProductHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private RVAdapterSellThroughPO.MultiInputConfirmProductHolder target;

  public RVAdapterSellThroughPO$MultiInputConfirmProductHolder_ViewBinding(
      RVAdapterSellThroughPO.MultiInputConfirmProductHolder target, View source) {
    this.target = target;

    // Every id here is required, so each layout this holder is inflated from needs all sixteen
    // views, including both steppers, both row containers and iv_product. That covers the plain
    // confirm layout, the with-image confirm layout and the image layout used by the image
    // subclass.
    target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
    target.tv_product_code = Utils.findRequiredViewAsType(source, R.id.tv_product_code, "field 'tv_product_code'", TextView.class);
    target.tv_currency_price = Utils.findRequiredViewAsType(source, R.id.tv_currency_price, "field 'tv_currency_price'", TextView.class);
    target.tv_currency_unit = Utils.findRequiredViewAsType(source, R.id.tv_currency_unit, "field 'tv_currency_unit'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    target.tv_inventory_label = Utils.findRequiredViewAsType(source, R.id.tv_inventory_label, "field 'tv_inventory_label'", TextView.class);
    target.imv_inventory_decrease = Utils.findRequiredViewAsType(source, R.id.imv_inventory_decrease, "field 'imv_inventory_decrease'", ImageView.class);
    target.et_num_of_inventory = Utils.findRequiredViewAsType(source, R.id.et_num_of_inventory, "field 'et_num_of_inventory'", EditText.class);
    target.imv_inventory_increase = Utils.findRequiredViewAsType(source, R.id.imv_inventory_increase, "field 'imv_inventory_increase'", ImageView.class);
    target.tv_days_label = Utils.findRequiredViewAsType(source, R.id.tv_days_label, "field 'tv_days_label'", TextView.class);
    target.imv_days_decrease = Utils.findRequiredViewAsType(source, R.id.imv_days_decrease, "field 'imv_days_decrease'", ImageView.class);
    target.et_num_of_days = Utils.findRequiredViewAsType(source, R.id.et_num_of_days, "field 'et_num_of_days'", EditText.class);
    target.imv_days_increase = Utils.findRequiredViewAsType(source, R.id.imv_days_increase, "field 'imv_days_increase'", ImageView.class);
    // The two row containers are fetched as plain View with no type check, because the holder
    // declares them as View; the adapter only toggles their visibility for each configured input.
    target.ll_inventory = Utils.findRequiredView(source, R.id.ll_inventory, "field 'll_inventory'");
    target.ll_day_of_sell = Utils.findRequiredView(source, R.id.ll_day_of_sell, "field 'll_day_of_sell'");
    target.iv_product = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", ImageView.class);
  }

  @Override
  public void unbind() {
    RVAdapterSellThroughPO.MultiInputConfirmProductHolder target = this.target;
    // Calling unbind twice throws here. The target reference is cleared before the fields, so from
    // this point on the binding counts as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all sixteen view fields releases the row's views from the holder.
    target.tv_product_name = null;
    target.tv_product_code = null;
    target.tv_currency_price = null;
    target.tv_currency_unit = null;
    target.iv_delete = null;
    target.tv_inventory_label = null;
    target.imv_inventory_decrease = null;
    target.et_num_of_inventory = null;
    target.imv_inventory_increase = null;
    target.tv_days_label = null;
    target.imv_days_decrease = null;
    target.et_num_of_days = null;
    target.imv_days_increase = null;
    target.ll_inventory = null;
    target.ll_day_of_sell = null;
    target.iv_product = null;
  }
}
