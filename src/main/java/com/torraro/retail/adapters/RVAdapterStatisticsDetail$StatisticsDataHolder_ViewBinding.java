/*
 * Binds the five text views of a statistics detail row to the holder's fields by id, and sets them
 * back to null in unbind.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterStatisticsDetail$StatisticsDataHolder_ViewBinding implements Unbinder {
  private RVAdapterStatisticsDetail.StatisticsDataHolder target;

  public RVAdapterStatisticsDetail$StatisticsDataHolder_ViewBinding(
      RVAdapterStatisticsDetail.StatisticsDataHolder target, View source) {
    this.target = target;

    // tv_category is looked up through the imported R class, while the other four ids come from
    // com.torraro.retail.R, so the row layout must contain each of these ids.
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    target.tv_product = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_product, "field 'tv_product'", TextView.class);
    target.tv_brand = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_brand, "field 'tv_brand'", TextView.class);
    target.tv_quantity = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_quantity, "field 'tv_quantity'", TextView.class);
    // A missing id or a view of another class makes the lookup throw, naming the field in the
    // message.
    target.tv_incentive = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_incentive, "field 'tv_incentive'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterStatisticsDetail.StatisticsDataHolder target = this.target;
    // The target is dropped on the first call, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_category = null;
    target.tv_product = null;
    target.tv_brand = null;
    target.tv_quantity = null;
    target.tv_incentive = null;
  }
}
