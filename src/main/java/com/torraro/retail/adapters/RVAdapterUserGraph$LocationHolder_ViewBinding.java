/*
 * Fills the ten view fields of a timeline location row from its root view and releases them all on
 * unbind. The constructor resolves every id against the row view at once, so the holder can use
 * its fields right after binding. The fields are the image pager with its page indicator, the
 * address and time texts, the avatar, the two answer containers and the view-more controls. Unbind
 * works only once: it drops the target first and then nulls each field, so a second call throws
 * IllegalStateException.
 */
package com.torraro.retail.adapters;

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

public class RVAdapterUserGraph$LocationHolder_ViewBinding implements Unbinder {
  private RVAdapterUserGraph.LocationHolder target;

  public RVAdapterUserGraph$LocationHolder_ViewBinding(RVAdapterUserGraph.LocationHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a layout that lacks any of these ids, or holds a view of another
    // type under one, makes the binding throw before any later field is set.
    target.rl_view_pager = Utils.findRequiredViewAsType(source, R.id.rl_view_pager, "field 'rl_view_pager'", RelativeLayout.class);
    target.vp_image_container = Utils.findRequiredViewAsType(source, R.id.vp_image_container, "field 'vp_image_container'", ViewPager.class);
    target.cp_indicator = Utils.findRequiredViewAsType(source, R.id.cp_indicator, "field 'cp_indicator'", CirclePageIndicator.class);
    target.tv_user_store_address = Utils.findRequiredViewAsType(source, R.id.tv_user_store_address, "field 'tv_user_store_address'", TextView.class);
    target.tv_date_time = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.ll_question_answer_first_3 = Utils.findRequiredViewAsType(source, R.id.ll_question_answer_first_3, "field 'll_question_answer_first_3'", LinearLayout.class);
    target.ll_question_answer_the_rest = Utils.findRequiredViewAsType(source, R.id.ll_question_answer_the_rest, "field 'll_question_answer_the_rest'", LinearLayout.class);
    // This id is read from the R class named in full, while every other id comes from the imported
    // R class.
    target.ll_view_more = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_view_more, "field 'll_view_more'", LinearLayout.class);
    // The view-more control is bound as a TextView, so the layout must hold a TextView, or a
    // subclass of it, under this id.
    target.iv_view_more = Utils.findRequiredViewAsType(source, R.id.iv_view_more, "field 'iv_view_more'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterUserGraph.LocationHolder target = this.target;
    // A null target means the bindings were already released, so a repeated unbind fails here
    // instead of nulling fields on a holder that is no longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
  }
}
