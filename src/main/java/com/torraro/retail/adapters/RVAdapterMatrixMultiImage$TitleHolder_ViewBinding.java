/*
 * Fills a TitleHolder's question name text view from its row view and clears it in unbind(). The
 * adapter writes the numbered title into this view on every bind.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterMatrixMultiImage$TitleHolder_ViewBinding implements Unbinder {
  private RVAdapterMatrixMultiImage.TitleHolder target;

  @UiThread
  public RVAdapterMatrixMultiImage$TitleHolder_ViewBinding(
      RVAdapterMatrixMultiImage.TitleHolder target, View source) {
    this.target = target;

    target.tv_question_name = Utils.findRequiredViewAsType(source, R.id.tv_question_name, "field 'tv_question_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterMatrixMultiImage.TitleHolder target = this.target;
    // Guards against releasing the same binding twice, since the target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_question_name = null;
  }
}
