/*
 * Binds the bt_index TextView of an indicator button holder by id under a root view and nulls it
 * on unbind. A second unbind call throws IllegalStateException because the target reference is
 * cleared first.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterPagerIndicationMatrixQuestion$ButtonHolder_ViewBinding implements Unbinder {
  private RVAdapterPagerIndicationMatrixQuestion.ButtonHolder target;

  public RVAdapterPagerIndicationMatrixQuestion$ButtonHolder_ViewBinding(
      RVAdapterPagerIndicationMatrixQuestion.ButtonHolder target, View source) {
    this.target = target;

    target.bt_index = Utils.findRequiredViewAsType(source, R.id.bt_index, "field 'bt_index'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterPagerIndicationMatrixQuestion.ButtonHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_index = null;
  }
}
