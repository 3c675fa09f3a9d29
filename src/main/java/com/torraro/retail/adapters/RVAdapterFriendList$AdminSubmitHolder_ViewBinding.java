/*
 * Wires the views of one friend-list row into the holder's public fields and later releases them.
 * The constructor looks up each view by id inside the row's root view and stores it on the holder,
 * and unbind() clears those same fields. The binding keeps a reference to the holder between the
 * two calls, so unbind() must run after construction and at most once.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomTextView;

public class RVAdapterFriendList$AdminSubmitHolder_ViewBinding implements Unbinder {
  private RVAdapterFriendList.AdminSubmitHolder target;

  @UiThread
  public RVAdapterFriendList$AdminSubmitHolder_ViewBinding(RVAdapterFriendList.AdminSubmitHolder target,
      View source) {
    // The holder is kept so that unbind() can find which object's fields to clear.
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class fails here rather than
    // leaving a null field.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tv_num_of_new_message = Utils.findRequiredViewAsType(source, R.id.tv_num_of_new_message, "field 'tv_num_of_new_message'", TextView.class);
    target.imgAvatar_color = Utils.findRequiredViewAsType(source, R.id.imgAvatar_color, "field 'imgAvatar_color'", CustomTextView.class);
    // vStatus is only needed as a plain View, so it uses the lookup without a type check.
    target.vStatus = Utils.findRequiredView(source, R.id.vStatus, "field 'vStatus'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterFriendList.AdminSubmitHolder target = this.target;
    // A second unbind() finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the holder is no longer tied to
    // this binding.
    this.target = null;

    target.imgAvatar = null;
    target.tvFullName = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tv_num_of_new_message = null;
    target.imgAvatar_color = null;
    target.vStatus = null;
  }
}
