/*
 * Binds the single title TextView of a section-header row into TaskListTitleHolder and clears it
 * on unbind.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterTaskListOfflineTimeLine$TaskListTitleHolder_ViewBinding implements Unbinder {
  private RVAdapterTaskListOfflineTimeLine.TaskListTitleHolder target;

  public RVAdapterTaskListOfflineTimeLine$TaskListTitleHolder_ViewBinding(
      RVAdapterTaskListOfflineTimeLine.TaskListTitleHolder target, View source) {
    this.target = target;

    // Throws while the holder is built if the layout has no tv_title TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterTaskListOfflineTimeLine.TaskListTitleHolder target = this.target;
    // Unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
  }
}
