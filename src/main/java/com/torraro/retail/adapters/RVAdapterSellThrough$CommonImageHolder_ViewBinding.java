/*
 * Finds the image pager and its dot indicator in a header image row and stores them on
 * RVAdapterSellThrough.CommonImageHolder, then releases both in unbind. The adapter sets the
 * pager's height and adapter on every bind, so both lookups must succeed when the view is
 * inflated.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.viewpagerindicator.CirclePageIndicator;

public class RVAdapterSellThrough$CommonImageHolder_ViewBinding implements Unbinder {
  private RVAdapterSellThrough.CommonImageHolder target;

  @UiThread
  public RVAdapterSellThrough$CommonImageHolder_ViewBinding(
      RVAdapterSellThrough.CommonImageHolder target, View source) {
    this.target = target;

    // Both ids are required, and the class given is checked against the found view.
    target.vp_common_image = Utils.findRequiredViewAsType(source, R.id.vp_common_image, "field 'vp_common_image'", ViewPager.class);
    target.cpi_image_indicator = Utils.findRequiredViewAsType(source, R.id.cpi_image_indicator, "field 'cpi_image_indicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterSellThrough.CommonImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_common_image = null;
    target.cpi_image_indicator = null;
  }
}
