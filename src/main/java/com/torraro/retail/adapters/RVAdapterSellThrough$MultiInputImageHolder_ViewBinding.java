/*
 * Adds the product image to the multi-input binding for
 * RVAdapterSellThrough.MultiInputImageHolder. The parent constructor binds all inherited fields
 * first, then this class binds iv_product. unbind clears iv_product and then hands over to the
 * parent unbind.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterSellThrough$MultiInputImageHolder_ViewBinding extends RVAdapterSellThrough$MultiInputConfirmProductHolder_ViewBinding {
  private RVAdapterSellThrough.MultiInputImageHolder target;

  @UiThread
  public RVAdapterSellThrough$MultiInputImageHolder_ViewBinding(
      RVAdapterSellThrough.MultiInputImageHolder target, View source) {
    // The parent must run first because the holder's own constructor uses parent fields such as
    // tv_product_name.
    super(target, source);

    this.target = target;

    target.iv_product = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterSellThrough.MultiInputImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The own field is cleared before super.unbind, which clears the inherited ones and checks its
    // own target.
    target.iv_product = null;

    super.unbind();
  }
}
