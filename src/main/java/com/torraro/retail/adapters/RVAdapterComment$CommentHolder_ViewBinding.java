/*
 * Connects CommentHolder's five view fields to views found by id in the inflated comment row, and
 * on unbind clears them and drops the reference to the holder.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RVAdapterComment$CommentHolder_ViewBinding implements Unbinder {
  private RVAdapterComment.CommentHolder target;

  /**
   * Each lookup throws an exception naming the field if the id is missing or the view is of
   * another type, so the row layout must contain all five ids.
   */
  public RVAdapterComment$CommentHolder_ViewBinding(RVAdapterComment.CommentHolder target,
      View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_date_time = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.iv_comment = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.iv_comment, "field 'iv_comment'", ImageView.class);
  }

  @Override
  public void unbind() {
    RVAdapterComment.CommentHolder target = this.target;
    // Unbinding works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the holder's view fields so it no longer refers to the views.
    target.iv_avatar = null;
    target.tv_user_name = null;
    target.tv_date_time = null;
    target.tv_comment = null;
    target.iv_comment = null;
  }
}
