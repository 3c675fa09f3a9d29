/*
 * Wires a POViewHolder to its card: the constructor assigns nineteen view fields, and unbind nulls
 * the same nineteen so the holder no longer refers to them. The target field links the two calls
 * and is cleared by the first unbind.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds every POViewHolder field by id. Any missing id or wrong class in card_view_po throws here,
 * before bindPOViewHolder runs. Most ids come from com.torraro.meat_deli_pro.R.
 */
public class RVAdapter$POViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; it is null once unbind has run.
   */
  private RVAdapter.POViewHolder target;

  @UiThread
  public RVAdapter$POViewHolder_ViewBinding(RVAdapter.POViewHolder target, View source) {
    this.target = target;

    // Each lookup throws on the first missing or mistyped id, leaving the fields after it
    // unassigned.
    target.tv_date_time = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
    target.tv_order_id = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tv_order_id'", TextView.class);
    target.tv_total_amount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tv_total_amount'", TextView.class);
    target.tv_delivery_on = Utils.findRequiredViewAsType(source, R.id.tv_delivery_on, "field 'tv_delivery_on'", TextView.class);
    target.tv_view_more = Utils.findRequiredViewAsType(source, R.id.tv_view_more, "field 'tv_view_more'", TextView.class);
    target.tv_store_name = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_store_name'", TextView.class);
    target.tv_store_address = Utils.findRequiredViewAsType(source, R.id.tv_store_address, "field 'tv_store_address'", TextView.class);
    target.iv_check_out_icon = Utils.findRequiredViewAsType(source, R.id.iv_check_out_icon, "field 'iv_check_out_icon'", ImageView.class);
    // Only the reference is stored here; bindPOViewHolder later gives this list its layout manager
    // and adapter.
    target.rv_order_detail = Utils.findRequiredViewAsType(source, R.id.rv_order_detail, "field 'rv_order_detail'", RecyclerView.class);
    target.ll_order_detail = Utils.findRequiredViewAsType(source, R.id.ll_order_detail, "field 'll_order_detail'", LinearLayout.class);
    // ll_button_status is resolved from com.torraro.retail.R, unlike the other ids here.
    target.ll_button_status = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_button_status, "field 'll_button_status'", LinearLayout.class);
    target.iv_delete_task = Utils.findRequiredViewAsType(source, R.id.iv_delete_task, "field 'iv_delete_task'", ImageView.class);
    target.iv_edit_icon = Utils.findRequiredViewAsType(source, R.id.iv_edit_icon, "field 'iv_edit_icon'", ImageView.class);
    target.iv_edit_task_icon = Utils.findRequiredViewAsType(source, R.id.iv_edit_task_icon, "field 'iv_edit_task_icon'", ImageView.class);
    target.iv_customer_info = Utils.findRequiredViewAsType(source, R.id.iv_customer_info, "field 'iv_customer_info'", ImageView.class);
    // Unlike the other icons, which only need to be ImageViews, iv_checkin_icon must be a
    // CircleImageView or a subclass; bindPOViewHolder loads the user avatar into it.
    target.iv_checkin_icon = Utils.findRequiredViewAsType(source, R.id.iv_checkin_icon, "field 'iv_checkin_icon'", CircleImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_p_o_for = Utils.findRequiredViewAsType(source, R.id.tv_p_o_for, "field 'tv_p_o_for'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapter.POViewHolder target = this.target;
    // A repeated unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nineteen references are dropped, matching the constructor's assignments one for one.
    target.tv_date_time = null;
    target.tv_order_id = null;
    target.tv_total_amount = null;
    target.tv_delivery_on = null;
    target.tv_view_more = null;
    target.tv_store_name = null;
    target.tv_store_address = null;
    target.iv_check_out_icon = null;
    target.rv_order_detail = null;
    target.ll_order_detail = null;
    target.ll_button_status = null;
    target.iv_delete_task = null;
    target.iv_edit_icon = null;
    target.iv_edit_task_icon = null;
    target.iv_customer_info = null;
    target.iv_checkin_icon = null;
    target.tvState = null;
    target.iv_select = null;
    target.tv_p_o_for = null;
  }
}
