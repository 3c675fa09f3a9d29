/*
 * Binds the activity data row's holder: the constructor stores the required ll_activity_data
 * layout from the source view, and unbind sets it back to null and forgets the holder.
 */
package com.torraro.retail.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterPerformance$DataViewHolder_ViewBinding implements Unbinder {
  private RVAdapterPerformance.DataViewHolder target;

  @UiThread
  public RVAdapterPerformance$DataViewHolder_ViewBinding(
      RVAdapterPerformance.DataViewHolder target, View source) {
    this.target = target;

    target.ll_activity_data = Utils.findRequiredViewAsType(source, R.id.ll_activity_data, "field 'll_activity_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterPerformance.DataViewHolder target = this.target;
    // Second and later unbind calls throw, because the first one nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_activity_data = null;
  }
}
