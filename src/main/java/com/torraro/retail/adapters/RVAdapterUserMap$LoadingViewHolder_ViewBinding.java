/*
 * Finds the progress bar in a loading row's view and stores it in the LoadingViewHolder; unbind
 * later releases that reference.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterUserMap$LoadingViewHolder_ViewBinding implements Unbinder {
  private RVAdapterUserMap.LoadingViewHolder target;

  @UiThread
  public RVAdapterUserMap$LoadingViewHolder_ViewBinding(RVAdapterUserMap.LoadingViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterUserMap.LoadingViewHolder target = this.target;
    // Target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
