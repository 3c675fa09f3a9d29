/*
 * Looks up the progress bar by id in the item view and stores it on a LoadingViewHolder, then
 * clears that field again on unbind.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private RVAdapter.LoadingViewHolder target;

  @UiThread
  public RVAdapter$LoadingViewHolder_ViewBinding(RVAdapter.LoadingViewHolder target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapter.LoadingViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
