/*
 * Fills the activity title row holder's ll_activity_title from the item view at construction and
 * clears it on unbind, holding the holder only between those two calls.
 */
package com.torraro.retail.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterPerformance$ActivityTitleViewHolder_ViewBinding implements Unbinder {
  private RVAdapterPerformance.ActivityTitleViewHolder target;

  @UiThread
  public RVAdapterPerformance$ActivityTitleViewHolder_ViewBinding(
      RVAdapterPerformance.ActivityTitleViewHolder target, View source) {
    this.target = target;

    target.ll_activity_title = Utils.findRequiredViewAsType(source, R.id.ll_activity_title, "field 'll_activity_title'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterPerformance.ActivityTitleViewHolder target = this.target;
    // Reaching here with a null target means the bindings were already released, so a repeated
    // unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_activity_title = null;
  }
}
