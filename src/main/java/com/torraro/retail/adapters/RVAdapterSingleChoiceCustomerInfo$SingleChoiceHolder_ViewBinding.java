/*
 * Binds the three views of a single-choice answer row to the holder's fields by looking each one
 * up by id in the row view, and sets those fields back to null in unbind.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterSingleChoiceCustomerInfo$SingleChoiceHolder_ViewBinding implements Unbinder {
  private RVAdapterSingleChoiceCustomerInfo.SingleChoiceHolder target;

  public RVAdapterSingleChoiceCustomerInfo$SingleChoiceHolder_ViewBinding(
      RVAdapterSingleChoiceCustomerInfo.SingleChoiceHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not of the given
    // class, and names the field in the message.
    target.rl_item_view = Utils.findRequiredViewAsType(source, R.id.rl_item_view, "field 'rl_item_view'", RelativeLayout.class);
    target.iv_check_box = Utils.findRequiredViewAsType(source, R.id.iv_check_box, "field 'iv_check_box'", ImageView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterSingleChoiceCustomerInfo.SingleChoiceHolder target = this.target;
    // The target reference is dropped on the first call, so a second unbind fails here rather than
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_item_view = null;
    target.iv_check_box = null;
    target.tv_content = null;
  }
}
