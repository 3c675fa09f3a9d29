/*
 * Connects the single picture-taking view of the store tile to StoreImageHolder.iv_take_pic and
 * nulls it in unbind(). The holder reference is dropped on the first unbind(), so a second call
 * throws.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterImage$StoreImageHolder_ViewBinding implements Unbinder {
  private RVAdapterImage.StoreImageHolder target;

  @UiThread
  public RVAdapterImage$StoreImageHolder_ViewBinding(RVAdapterImage.StoreImageHolder target, View source) {
    this.target = target;

    // The view must exist and be an ImageView, or binding fails here.
    target.iv_take_pic = Utils.findRequiredViewAsType(source, R.id.iv_take_pic, "field 'iv_take_pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterImage.StoreImageHolder target = this.target;
    // This throws if the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_take_pic = null;
  }
}
