/*
 * Connects the single camera view of the selfie tile to SelfieImageHolder.iv_take_pic and clears
 * it again in unbind(). The stored holder reference acts as a once-only guard, so unbind() must
 * follow construction exactly once.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterImage$SelfieImageHolder_ViewBinding implements Unbinder {
  private RVAdapterImage.SelfieImageHolder target;

  @UiThread
  public RVAdapterImage$SelfieImageHolder_ViewBinding(RVAdapterImage.SelfieImageHolder target, View source) {
    this.target = target;

    // The view must exist and be an ImageView, or binding fails here.
    target.iv_take_pic = Utils.findRequiredViewAsType(source, R.id.iv_take_pic, "field 'iv_take_pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterImage.SelfieImageHolder target = this.target;
    // A null target means unbind() already ran, so this call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_take_pic = null;
  }
}
