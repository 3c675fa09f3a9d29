/*
 * Connects a LocationHolder to its inflated card. The constructor copies eighteen views into the
 * holder's fields, and unbind sets the same eighteen fields back to null. The target reference is
 * the only state. It is set once in the constructor and cleared by the first unbind, which also
 * guards against a second call.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Fills each LocationHolder field from source by id, checking the type. The lookup throws if a
 * view is missing or has a different class. R here comes from com.torraro.meat_deli_pro, except
 * ll_view_more, which uses com.torraro.retail.R, so the ids must match across both R classes.
 */
public class RVAdapter$LocationHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private RVAdapter.LocationHolder target;

  @UiThread
  public RVAdapter$LocationHolder_ViewBinding(RVAdapter.LocationHolder target, View source) {
    this.target = target;

    // Lookups run in field order, so the first missing or mistyped id stops the constructor and
    // every field after it stays unassigned.
    target.rl_view_pager = Utils.findRequiredViewAsType(source, R.id.rl_view_pager, "field 'rl_view_pager'", RelativeLayout.class);
    target.vp_image_container = Utils.findRequiredViewAsType(source, R.id.vp_image_container, "field 'vp_image_container'", ViewPager.class);
    // cp_indicator comes from a library class; the layout must declare a view of that class or a
    // subclass, or the type check fails.
    target.cp_indicator = Utils.findRequiredViewAsType(source, R.id.cp_indicator, "field 'cp_indicator'", CirclePageIndicator.class);
    target.tv_user_store_address = Utils.findRequiredViewAsType(source, R.id.tv_user_store_address, "field 'tv_user_store_address'", TextView.class);
    target.tv_date_time = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
    target.iv_checkin_icon = Utils.findRequiredViewAsType(source, R.id.iv_checkin_icon, "field 'iv_checkin_icon'", ImageView.class);
    target.iv_customer_info = Utils.findRequiredViewAsType(source, R.id.iv_customer_info, "field 'iv_customer_info'", ImageView.class);
    target.iv_check_out_icon = Utils.findRequiredViewAsType(source, R.id.iv_check_out_icon, "field 'iv_check_out_icon'", ImageView.class);
    target.iv_edit_task_icon = Utils.findRequiredViewAsType(source, R.id.iv_edit_task_icon, "field 'iv_edit_task_icon'", ImageView.class);
    target.iv_delete_task = Utils.findRequiredViewAsType(source, R.id.iv_delete_task, "field 'iv_delete_task'", ImageView.class);
    target.iv_edit_icon = Utils.findRequiredViewAsType(source, R.id.iv_edit_icon, "field 'iv_edit_icon'", ImageView.class);
    target.ll_question_answer_first_3 = Utils.findRequiredViewAsType(source, R.id.ll_question_answer_first_3, "field 'll_question_answer_first_3'", LinearLayout.class);
    target.ll_question_answer_the_rest = Utils.findRequiredViewAsType(source, R.id.ll_question_answer_the_rest, "field 'll_question_answer_the_rest'", LinearLayout.class);
    // This is the only id here taken from com.torraro.retail.R.
    target.ll_view_more = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_view_more, "field 'll_view_more'", LinearLayout.class);
    // iv_view_more must be a TextView, or a subclass, in the layout; the check goes by the class
    // passed here, not by the field's name.
    target.iv_view_more = Utils.findRequiredViewAsType(source, R.id.iv_view_more, "field 'iv_view_more'", TextView.class);
    target.tv_separator = Utils.findRequiredViewAsType(source, R.id.tv_separator, "field 'tv_separator'", TextView.class);
    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapter.LocationHolder target = this.target;
    // Copying the field into a local first lets the null check and the clearing below work on one
    // reference after the field itself is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting the field to null here is what makes any later unbind throw.
    this.target = null;

    // Dropping these view references means the holder no longer keeps the card's views reachable
    // through its fields.
    target.rl_view_pager = null;
    target.vp_image_container = null;
    target.cp_indicator = null;
    target.tv_user_store_address = null;
    target.tv_date_time = null;
    target.iv_checkin_icon = null;
    target.iv_customer_info = null;
    target.iv_check_out_icon = null;
    target.iv_edit_task_icon = null;
    target.iv_delete_task = null;
    target.iv_edit_icon = null;
    target.ll_question_answer_first_3 = null;
    target.ll_question_answer_the_rest = null;
    target.ll_view_more = null;
    target.iv_view_more = null;
    target.tv_separator = null;
    target.rv_comment = null;
    target.tvState = null;
  }
}
