/*
 * Stores the comment input row's text field, send button and image-picker button on the holder,
 * and clears all three in unbind.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterNotificationDetail$CommentInputHolder_ViewBinding implements Unbinder {
  private RVAdapterNotificationDetail.CommentInputHolder target;

  public RVAdapterNotificationDetail$CommentInputHolder_ViewBinding(RVAdapterNotificationDetail.CommentInputHolder target,
      View source) {
    this.target = target;

    target.ed_input_chat = Utils.findRequiredViewAsType(source, R.id.ed_input_chat, "field 'ed_input_chat'", EditText.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", ImageView.class);
    target.choice_img = Utils.findRequiredViewAsType(source, R.id.choice_img, "field 'choice_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterNotificationDetail.CommentInputHolder target = this.target;
    // target is nulled before the fields, so calling unbind a second time throws here instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_input_chat = null;
    target.btn_send = null;
    target.choice_img = null;
  }
}
