/*
 * Looks up the loading row's progress bar in the row view through ButterKnife and stores it on the
 * holder, then clears that field on unbind. Unbind throws IllegalStateException if it is called a
 * second time.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterUserGraph$LoadingViewHolder_ViewBinding implements Unbinder {
  private RVAdapterUserGraph.LoadingViewHolder target;

  public RVAdapterUserGraph$LoadingViewHolder_ViewBinding(RVAdapterUserGraph.LoadingViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that names the field if the id is missing
    // from the row or the view is not a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RVAdapterUserGraph.LoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the field makes any later unbind throw instead of writing to a
    // released holder.
    this.target = null;

    target.progressBar = null;
  }
}
