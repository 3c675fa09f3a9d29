/*
 * Finds the timeline row's views in an inflated row and stores each on the holder: the image pager
 * area, the pager, its page indicator, the headline text, the time, the avatar, the answer
 * container, the view-more layout and the status label. unbind nulls them all again. Every lookup
 * is required and typed, so a missing id or a view of another class fails here instead of at first
 * use. Ids come from two R classes: the imported one and one written out in full.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

public class RVAdapterNotificationDetail$TimelineContentHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is kept until unbind so that call knows which fields to
   * clear.
   */
  private RVAdapterNotificationDetail.TimelineContentHolder target;

  public RVAdapterNotificationDetail$TimelineContentHolder_ViewBinding(RVAdapterNotificationDetail.TimelineContentHolder target,
      View source) {
    this.target = target;

    target.rl_view_pager = Utils.findRequiredViewAsType(source, R.id.rl_view_pager, "field 'rl_view_pager'", RelativeLayout.class);
    target.vp_image_container = Utils.findRequiredViewAsType(source, R.id.vp_image_container, "field 'vp_image_container'", ViewPager.class);
    target.cp_indicator = Utils.findRequiredViewAsType(source, R.id.cp_indicator, "field 'cp_indicator'", CirclePageIndicator.class);
    target.tv_user_store_address = Utils.findRequiredViewAsType(source, R.id.tv_user_store_address, "field 'tv_user_store_address'", TextView.class);
    target.tv_date_time = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.ll_question_answer_first_3 = Utils.findRequiredViewAsType(source, R.id.ll_question_answer_first_3, "field 'll_question_answer_first_3'", LinearLayout.class);
    target.ll_view_more = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_view_more, "field 'll_view_more'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterNotificationDetail.TimelineContentHolder target = this.target;
    // A second unbind sees the null left by the first call and throws; the fields are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_view_pager = null;
    target.vp_image_container = null;
    target.cp_indicator = null;
    target.tv_user_store_address = null;
    target.tv_date_time = null;
    target.iv_avatar = null;
    target.ll_question_answer_first_3 = null;
    target.ll_view_more = null;
    target.tvState = null;
  }
}
