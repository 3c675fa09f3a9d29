/*
 * Binds the six views of a saved-task row into TaskListDoneHolder's fields and nulls them on
 * unbind; the adapter inflates the check-in layout for this row too, so these ids come from
 * card_view_task_list_check_in_offline_timeline.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterTaskListOfflineTimeLine$TaskListDoneHolder_ViewBinding implements Unbinder {
  private RVAdapterTaskListOfflineTimeLine.TaskListDoneHolder target;

  public RVAdapterTaskListOfflineTimeLine$TaskListDoneHolder_ViewBinding(
      RVAdapterTaskListOfflineTimeLine.TaskListDoneHolder target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    // address and numPerTotal are bound from etAddress and tvNumPerTotal; a missing or mistyped id
    // throws when the holder is built.
    target.address = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'address'", TextView.class);
    target.numPerTotal = Utils.findRequiredViewAsType(source, R.id.tvNumPerTotal, "field 'numPerTotal'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tvMemo, "field 'tvMemo'", TextView.class);
    // iv_edit_icon is looked up through a fully qualified R class.
    target.iv_edit_icon = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.iv_edit_icon, "field 'iv_edit_icon'", ImageView.class);
    target.tv_task_name = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tv_task_name'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterTaskListOfflineTimeLine.TaskListDoneHolder target = this.target;
    // Only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.address = null;
    target.numPerTotal = null;
    target.tvMemo = null;
    target.iv_edit_icon = null;
    target.tv_task_name = null;
  }
}
