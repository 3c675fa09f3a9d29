/*
 * Connects StorePerformanceFragment's rv_timeline_action to the view with that id in the given
 * layout, and the constructor throws if that view is absent. unbind nulls the field and drops the
 * fragment reference.
 */
package com.torraro.retail.fragment.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class StorePerformanceFragment_ViewBinding implements Unbinder {
  private StorePerformanceFragment target;

  public StorePerformanceFragment_ViewBinding(StorePerformanceFragment target, View source) {
    this.target = target;

    target.rv_timeline_action = Utils.findRequiredViewAsType(source, R.id.rv_timeline_action, "field 'rv_timeline_action'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StorePerformanceFragment target = this.target;
    // Because target is cleared on the first unbind, any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_timeline_action = null;
  }
}
