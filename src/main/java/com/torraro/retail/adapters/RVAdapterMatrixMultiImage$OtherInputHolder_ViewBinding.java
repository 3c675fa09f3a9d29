/*
 * Fills an OtherInputHolder's edit field, found under the tv_other_input id, from its row view,
 * and clears it in unbind(), which may run only once. The adapter attaches its text watcher to
 * this field on each bind.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomEditText;

public class RVAdapterMatrixMultiImage$OtherInputHolder_ViewBinding implements Unbinder {
  private RVAdapterMatrixMultiImage.OtherInputHolder target;

  @UiThread
  public RVAdapterMatrixMultiImage$OtherInputHolder_ViewBinding(
      RVAdapterMatrixMultiImage.OtherInputHolder target, View source) {
    this.target = target;

    // The field name and the view id differ, so the quoted message names customEditText.
    target.customEditText = Utils.findRequiredViewAsType(source, R.id.tv_other_input, "field 'customEditText'", CustomEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterMatrixMultiImage.OtherInputHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customEditText = null;
  }
}
