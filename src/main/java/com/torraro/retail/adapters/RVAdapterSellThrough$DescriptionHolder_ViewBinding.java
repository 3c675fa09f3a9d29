/*
 * Looks up the description text view and the image pager with its indicator inside a
 * long-description row and assigns them to DescriptionHolder, then nulls all three in unbind.
 * setDescription in the adapter shows or hides each of these views on every bind, so each lookup
 * must find its id in the inflated row.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;
import com.torraro.retail.view.TextViewHTML;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * View binding for DescriptionHolder. tv_description is resolved from the
 * com.torraro.meat_deli_pro R class, while the other two ids come from com.torraro.retail.R.
 */
public class RVAdapterSellThrough$DescriptionHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a repeated unbind throws.
   */
  private RVAdapterSellThrough.DescriptionHolder target;

  @UiThread
  public RVAdapterSellThrough$DescriptionHolder_ViewBinding(
      RVAdapterSellThrough.DescriptionHolder target, View source) {
    this.target = target;

    // The lookup fails with the quoted field name if the found view is not of the stated text view
    // class.
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextViewHTML.class);
    target.vp_common_image = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.vp_common_image, "field 'vp_common_image'", ViewPager.class);
    target.cpi_image_indicator = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.cpi_image_indicator, "field 'cpi_image_indicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterSellThrough.DescriptionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_description = null;
    target.vp_common_image = null;
    target.cpi_image_indicator = null;
  }
}
