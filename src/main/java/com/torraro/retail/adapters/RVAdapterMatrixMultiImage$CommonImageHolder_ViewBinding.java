/*
 * Fills a CommonImageHolder's image pager and circle indicator fields from its row view, and
 * empties them again in unbind(). The constructor does the lookups once. unbind() may follow only
 * once, because the binding drops its target on the first call.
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

public class RVAdapterMatrixMultiImage$CommonImageHolder_ViewBinding implements Unbinder {
  private RVAdapterMatrixMultiImage.CommonImageHolder target;

  @UiThread
  public RVAdapterMatrixMultiImage$CommonImageHolder_ViewBinding(
      RVAdapterMatrixMultiImage.CommonImageHolder target, View source) {
    this.target = target;

    // The lookup throws, naming the field, if source lacks the id or the view is of another type.
    target.vp_common_image = Utils.findRequiredViewAsType(source, R.id.vp_common_image, "field 'vp_common_image'", ViewPager.class);
    target.cpi_image_indicator = Utils.findRequiredViewAsType(source, R.id.cpi_image_indicator, "field 'cpi_image_indicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterMatrixMultiImage.CommonImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_common_image = null;
    target.cpi_image_indicator = null;
  }
}
