/*
 * Binds the single RecyclerView of a MatrixMultiImageMinorFragment, failing in the constructor if
 * the layout lacks it, and clears that field on unbind.
 */
package com.torraro.retail.fragment.question.matrixImageChoice;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class MatrixMultiImageMinorFragment_ViewBinding implements Unbinder {
  private MatrixMultiImageMinorFragment target;

  public MatrixMultiImageMinorFragment_ViewBinding(MatrixMultiImageMinorFragment target,
      View source) {
    this.target = target;

    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MatrixMultiImageMinorFragment target = this.target;
    // A repeated unbind finds target null and throws instead of clearing the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItems = null;
  }
}
