/*
 * Wires the nine views of a check-in timeline row into TaskListCheckInHolder's fields by id, and
 * nulls them all in unbind so the holder stops referencing the row's views.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterTaskListOfflineTimeLine$TaskListCheckInHolder_ViewBinding implements Unbinder {
  private RVAdapterTaskListOfflineTimeLine.TaskListCheckInHolder target;

  public RVAdapterTaskListOfflineTimeLine$TaskListCheckInHolder_ViewBinding(
      RVAdapterTaskListOfflineTimeLine.TaskListCheckInHolder target, View source) {
    this.target = target;

    // Every findRequiredViewAsType throws IllegalStateException when the id is absent or the view
    // has the wrong class, so the inflated layout must contain all nine ids.
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    // Field and id names differ here: address comes from etAddress, and numPerTotal from
    // tvNumPerTotal.
    target.address = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'address'", TextView.class);
    target.numPerTotal = Utils.findRequiredViewAsType(source, R.id.tvNumPerTotal, "field 'numPerTotal'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tvMemo, "field 'tvMemo'", TextView.class);
    target.tv_survey_title = Utils.findRequiredViewAsType(source, R.id.tv_survey_title, "field 'tv_survey_title'", TextView.class);
    target.tv_checkin_time = Utils.findRequiredViewAsType(source, R.id.tv_checkin_time, "field 'tv_checkin_time'", TextView.class);
    target.tv_task_name = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tv_task_name'", TextView.class);
    // This id is resolved through a fully qualified R class, not the imported one.
    target.iv_edit_icon = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.iv_edit_icon, "field 'iv_edit_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RVAdapterTaskListOfflineTimeLine.TaskListCheckInHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv = null;
    target.tvContent = null;
    target.address = null;
    target.numPerTotal = null;
    target.tvMemo = null;
    target.tv_survey_title = null;
    target.tv_checkin_time = null;
    target.tv_task_name = null;
    target.iv_edit_icon = null;
  }
}
