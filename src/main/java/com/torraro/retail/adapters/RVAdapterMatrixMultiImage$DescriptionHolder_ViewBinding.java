/*
 * Fills a DescriptionHolder's HTML text view, image pager and circle indicator from its row view,
 * and clears all three in unbind(). The adapter's setDescription reads these fields on every bind,
 * and the binding can be released only once.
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

public class RVAdapterMatrixMultiImage$DescriptionHolder_ViewBinding implements Unbinder {
  private RVAdapterMatrixMultiImage.DescriptionHolder target;

  @UiThread
  public RVAdapterMatrixMultiImage$DescriptionHolder_ViewBinding(
      RVAdapterMatrixMultiImage.DescriptionHolder target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name if the id is missing or the view has
    // a different class.
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextViewHTML.class);
    target.vp_common_image = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.vp_common_image, "field 'vp_common_image'", ViewPager.class);
    target.cpi_image_indicator = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.cpi_image_indicator, "field 'cpi_image_indicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterMatrixMultiImage.DescriptionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes a repeated unbind() hit the throw above.
    this.target = null;

    target.tv_description = null;
    target.vp_common_image = null;
    target.cpi_image_indicator = null;
  }
}
