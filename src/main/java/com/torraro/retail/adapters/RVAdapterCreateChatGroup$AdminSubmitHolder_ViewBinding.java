/*
 * Connects the five view fields of a chat-group row holder to views in a row view, and clears
 * those fields again on unbind. The constructor fills the fields. unbind nulls them and works only
 * once: a second call finds the target already cleared and throws.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomTextView;

public class RVAdapterCreateChatGroup$AdminSubmitHolder_ViewBinding implements Unbinder {
  private RVAdapterCreateChatGroup.AdminSubmitHolder target;

  public RVAdapterCreateChatGroup$AdminSubmitHolder_ViewBinding(
      RVAdapterCreateChatGroup.AdminSubmitHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has a different
    // class, so the row layout must contain all five ids with these types.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
    target.iv_check_box = Utils.findRequiredViewAsType(source, R.id.iv_check_box, "field 'iv_check_box'", ImageView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
    target.imgAvatar_color = Utils.findRequiredViewAsType(source, R.id.imgAvatar_color, "field 'imgAvatar_color'", CustomTextView.class);
    target.imgGroup = Utils.findRequiredViewAsType(source, R.id.imgGroup, "field 'imgGroup'", ImageView.class);
  }

  @Override
  public void unbind() {
    RVAdapterCreateChatGroup.AdminSubmitHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind hits the check
    // above.
    this.target = null;

    target.imgAvatar = null;
    target.iv_check_box = null;
    target.tvFullName = null;
    target.imgAvatar_color = null;
    target.imgGroup = null;
  }
}
