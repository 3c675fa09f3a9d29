/*
 * Fills an ImageChoiceVerticalHolder's choice mark, description text and row layout from its row
 * view, and clears them in unbind(). The adapter's setItemStatus colours rl_item and tv_des and
 * swaps the iv_choice image, so all three must exist in the layout.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterMatrixMultiImage$ImageChoiceVerticalHolder_ViewBinding implements Unbinder {
  private RVAdapterMatrixMultiImage.ImageChoiceVerticalHolder target;

  @UiThread
  public RVAdapterMatrixMultiImage$ImageChoiceVerticalHolder_ViewBinding(
      RVAdapterMatrixMultiImage.ImageChoiceVerticalHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, naming the field.
    target.iv_choice = Utils.findRequiredViewAsType(source, R.id.iv_choice, "field 'iv_choice'", ImageView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterMatrixMultiImage.ImageChoiceVerticalHolder target = this.target;
    // A second unbind() call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_choice = null;
    target.tv_des = null;
    target.rl_item = null;
  }
}
