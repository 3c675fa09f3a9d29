/*
 * Connects a store-image row's picture and delete icon to its holder fields and releases them on
 * unbind, as ButterKnife's Unbinder. Both views are found by id in the inflated card. After unbind
 * has run, the binding can't be used again.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterImageStoreImage$ImageHolder_ViewBinding implements Unbinder {
  private RVAdapterImageStoreImage.ImageHolder target;

  @UiThread
  public RVAdapterImageStoreImage$ImageHolder_ViewBinding(RVAdapterImageStoreImage.ImageHolder target,
      View source) {
    // The holder is remembered so that unbind can null exactly these fields later.
    this.target = target;

    // Each lookup carries the field name, so a card layout without this id or with another view
    // type fails loudly.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.iv_delete_icon = Utils.findRequiredViewAsType(source, R.id.iv_delete_icon, "field 'iv_delete_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterImageStoreImage.ImageHolder target = this.target;
    // Clearing the target before the fields means a repeated unbind throws rather than doing the
    // work twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;
    target.iv_delete_icon = null;
  }
}
