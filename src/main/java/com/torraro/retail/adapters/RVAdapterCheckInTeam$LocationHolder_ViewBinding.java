/*
 * Attaches the views of one check-in card to a LocationHolder and detaches them again. The
 * constructor looks up each view by id inside the given root and stores it in the matching holder
 * field. unbind nulls those same fields and drops its own reference to the holder. The holder
 * reference is the only state this object keeps, so unbind can succeed once after construction and
 * any later call fails.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

public class RVAdapterCheckInTeam$LocationHolder_ViewBinding implements Unbinder {
  private RVAdapterCheckInTeam.LocationHolder target;

  @UiThread
  public RVAdapterCheckInTeam$LocationHolder_ViewBinding(RVAdapterCheckInTeam.LocationHolder target,
      View source) {
    // Kept so that unbind can later clear the fields of this same holder.
    this.target = target;

    // Each lookup searches the inflated card for the id and casts the view to the class given. The
    // quoted field name is used in the error when the view is absent or of another type, so a
    // layout lacking any of these ids fails during binding rather than at first use.
    target.rl_view_pager = Utils.findRequiredViewAsType(source, R.id.rl_view_pager, "field 'rl_view_pager'", RelativeLayout.class);
    target.vp_image_container = Utils.findRequiredViewAsType(source, R.id.vp_image_container, "field 'vp_image_container'", ViewPager.class);
    target.cp_indicator = Utils.findRequiredViewAsType(source, R.id.cp_indicator, "field 'cp_indicator'", CirclePageIndicator.class);
    target.tv_user_store_address = Utils.findRequiredViewAsType(source, R.id.tv_user_store_address, "field 'tv_user_store_address'", TextView.class);
    target.tv_date_time = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.ll_question_answer_first_3 = Utils.findRequiredViewAsType(source, R.id.ll_question_answer_first_3, "field 'll_question_answer_first_3'", LinearLayout.class);
    target.ll_question_answer_the_rest = Utils.findRequiredViewAsType(source, R.id.ll_question_answer_the_rest, "field 'll_question_answer_the_rest'", LinearLayout.class);
    target.ll_view_more = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_view_more, "field 'll_view_more'", LinearLayout.class);
    target.iv_view_more = Utils.findRequiredViewAsType(source, R.id.iv_view_more, "field 'iv_view_more'", TextView.class);
    target.tv_separator = Utils.findRequiredViewAsType(source, R.id.tv_separator, "field 'tv_separator'", TextView.class);
    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterCheckInTeam.LocationHolder target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the check above rejects any later call.
    this.target = null;

    // Nulling every field leaves the holder with no references to the card's views once the
    // binding is released.
    target.rl_view_pager = null;
    target.vp_image_container = null;
    target.cp_indicator = null;
    target.tv_user_store_address = null;
    target.tv_date_time = null;
    target.iv_avatar = null;
    target.ll_question_answer_first_3 = null;
    target.ll_question_answer_the_rest = null;
    target.ll_view_more = null;
    target.iv_view_more = null;
    target.tv_separator = null;
    target.rv_comment = null;
    target.tvState = null;
  }
}
