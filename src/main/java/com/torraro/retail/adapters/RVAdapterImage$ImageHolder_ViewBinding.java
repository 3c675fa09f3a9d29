/*
 * Connects the two image views of a deletable photo tile to its holder's fields and clears them
 * again on unbind(). The constructor resolves each view by id inside the tile's root view.
 * unbind() may be called only once, because the stored holder is dropped at that point.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterImage$ImageHolder_ViewBinding implements Unbinder {
  private RVAdapterImage.ImageHolder target;

  @UiThread
  public RVAdapterImage$ImageHolder_ViewBinding(RVAdapterImage.ImageHolder target, View source) {
    this.target = target;

    // The lookup fails at once if iv_image is absent or is not an ImageView.
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.iv_delete_icon = Utils.findRequiredViewAsType(source, R.id.iv_delete_icon, "field 'iv_delete_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterImage.ImageHolder target = this.target;
    // A repeated unbind() throws because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image = null;
    target.iv_delete_icon = null;
  }
}
