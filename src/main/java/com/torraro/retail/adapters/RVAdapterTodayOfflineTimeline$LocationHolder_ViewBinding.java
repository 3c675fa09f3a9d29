/*
 * Fills the view fields of a RVAdapterTodayOfflineTimeline.LocationHolder from its row view, and
 * unbind sets them back to null. The constructor runs when the holder calls ButterKnife.bind. Each
 * field is looked up by its view id and checked against its expected type. Two of the icon ids
 * come from a different package's R class than the other ids.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterTodayOfflineTimeline$LocationHolder_ViewBinding implements Unbinder {
  private RVAdapterTodayOfflineTimeline.LocationHolder target;

  /**
   * Each findRequiredViewAsType call throws if the id is missing from source or the view is not of
   * the given class, so a layout without one of these ids fails at bind time, not later.
   */
  public RVAdapterTodayOfflineTimeline$LocationHolder_ViewBinding(
      RVAdapterTodayOfflineTimeline.LocationHolder target, View source) {
    this.target = target;

    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tv_survey_title = Utils.findRequiredViewAsType(source, R.id.tv_survey_title, "field 'tv_survey_title'", TextView.class);
    target.tv_checkin_time = Utils.findRequiredViewAsType(source, R.id.tv_checkin_time, "field 'tv_checkin_time'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'address'", TextView.class);
    target.numPerTotal = Utils.findRequiredViewAsType(source, R.id.tvNumPerTotal, "field 'numPerTotal'", TextView.class);
    target.tvMemo = Utils.findRequiredViewAsType(source, R.id.tvMemo, "field 'tvMemo'", TextView.class);
    target.iv_edit_icon = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.iv_edit_icon, "field 'iv_edit_icon'", ImageView.class);
    target.iv_check_in_icon = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.iv_check_in_icon, "field 'iv_check_in_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    RVAdapterTodayOfflineTimeline.LocationHolder target = this.target;
    // Unbinding is one-shot: target is cleared first, so a second call finds null and throws
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv = null;
    target.tvContent = null;
    target.tv_survey_title = null;
    target.tv_checkin_time = null;
    target.address = null;
    target.numPerTotal = null;
    target.tvMemo = null;
    target.iv_edit_icon = null;
    target.iv_check_in_icon = null;
  }
}
