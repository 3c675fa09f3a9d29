/*
 * Fills a PageImageHolder's single RectangleImageView field from its row view and clears it in
 * unbind(). The adapter loads each page image into this view, and a second unbind() throws because
 * the target is already gone.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.RectangleImageView;

public class RVAdapterMatrixMultiImage$PageImageHolder_ViewBinding implements Unbinder {
  private RVAdapterMatrixMultiImage.PageImageHolder target;

  @UiThread
  public RVAdapterMatrixMultiImage$PageImageHolder_ViewBinding(
      RVAdapterMatrixMultiImage.PageImageHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent or the view is not a RectangleImageView.
    target.riv_question = Utils.findRequiredViewAsType(source, R.id.riv_question, "field 'riv_question'", RectangleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterMatrixMultiImage.PageImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.riv_question = null;
  }
}
