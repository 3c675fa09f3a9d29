/*
 * Connects CommentInputHolder's text box, send button and image-choice button to views found by id
 * in the input row, and clears them on unbind.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterComment$CommentInputHolder_ViewBinding implements Unbinder {
  private RVAdapterComment.CommentInputHolder target;

  public RVAdapterComment$CommentInputHolder_ViewBinding(RVAdapterComment.CommentInputHolder target,
      View source) {
    this.target = target;

    // The lookup throws with the field name if the id is missing or has another type.
    target.ed_input_chat = Utils.findRequiredViewAsType(source, R.id.ed_input_chat, "field 'ed_input_chat'", EditText.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", ImageView.class);
    target.choice_img = Utils.findRequiredViewAsType(source, R.id.choice_img, "field 'choice_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    RVAdapterComment.CommentInputHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_input_chat = null;
    target.btn_send = null;
    target.choice_img = null;
  }
}
