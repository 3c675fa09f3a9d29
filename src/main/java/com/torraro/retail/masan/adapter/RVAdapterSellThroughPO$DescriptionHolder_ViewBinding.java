/*
 * Connects a description row's text view, image pager and page indicator to the fields of its
 * DescriptionHolder. The constructor looks up each view by id inside the row's source view, and
 * unbind later sets the same three fields back to null. Binding happens once per instance.
 */
package com.torraro.retail.masan.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.TextViewHTML;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Binds DescriptionHolder fields, all three found in item_long_description.
 */
public class RVAdapterSellThroughPO$DescriptionHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder until unbind; null afterwards marks these bindings as cleared.
   */
  private RVAdapterSellThroughPO.DescriptionHolder target;

  public RVAdapterSellThroughPO$DescriptionHolder_ViewBinding(
      RVAdapterSellThroughPO.DescriptionHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails here if the row has no view with this id or if it has a
    // different class.
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextViewHTML.class);
    target.vp_common_image = Utils.findRequiredViewAsType(source, R.id.vp_common_image, "field 'vp_common_image'", ViewPager.class);
    target.cpi_image_indicator = Utils.findRequiredViewAsType(source, R.id.cpi_image_indicator, "field 'cpi_image_indicator'", CirclePageIndicator.class);
  }

  @Override
  public void unbind() {
    // The holder is kept in a local variable so its fields can still be cleared after the member
    // is nulled.
    RVAdapterSellThroughPO.DescriptionHolder target = this.target;
    // Calling unbind a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_description = null;
    target.vp_common_image = null;
    target.cpi_image_indicator = null;
  }
}
