/*
 * Binds the rvItems RecyclerView of MatrixSingleImageMinorFragment from its inflated layout and
 * clears it again in unbind. The target is nulled first, so a second unbind throws
 * IllegalStateException.
 */
package com.torraro.retail.fragment.question.matrixImageChoice;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class MatrixSingleImageMinorFragment_ViewBinding implements Unbinder {
  private MatrixSingleImageMinorFragment target;

  public MatrixSingleImageMinorFragment_ViewBinding(MatrixSingleImageMinorFragment target,
      View source) {
    this.target = target;

    target.rvItems = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'rvItems'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MatrixSingleImageMinorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvItems = null;
  }
}
