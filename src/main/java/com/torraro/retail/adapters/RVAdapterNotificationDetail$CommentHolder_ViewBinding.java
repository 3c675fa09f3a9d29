/*
 * Looks up the comment row's avatar, user name, time, text and image views in an inflated row and
 * stores each on the holder's fields; unbind sets them back to null. Each lookup is required and
 * typed, so a missing id or a view of another class fails in the constructor instead of at first
 * use.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RVAdapterNotificationDetail$CommentHolder_ViewBinding implements Unbinder {
  private RVAdapterNotificationDetail.CommentHolder target;

  public RVAdapterNotificationDetail$CommentHolder_ViewBinding(RVAdapterNotificationDetail.CommentHolder target,
      View source) {
    this.target = target;

    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_date_time = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.iv_comment = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.iv_comment, "field 'iv_comment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterNotificationDetail.CommentHolder target = this.target;
    // Because target is cleared right after this check, a second unbind finds null and throws, so
    // each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.tv_user_name = null;
    target.tv_date_time = null;
    target.tv_comment = null;
    target.iv_comment = null;
  }
}
