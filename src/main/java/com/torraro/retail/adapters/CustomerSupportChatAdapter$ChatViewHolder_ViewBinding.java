/*
 * Butter Knife view binding for the chat row holder. The constructor looks up eight child views in
 * the given source view and assigns them to the holder's package-private fields. Each lookup is
 * required, so both chat card layouts must contain every one of these ids with a matching view
 * type. unbind nulls the fields and may run only once per binding.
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

public class CustomerSupportChatAdapter$ChatViewHolder_ViewBinding implements Unbinder {
  private CustomerSupportChatAdapter.ChatViewHolder target;

  @UiThread
  public CustomerSupportChatAdapter$ChatViewHolder_ViewBinding(CustomerSupportChatAdapter.ChatViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView; the quoted
    // text names the field in that error.
    target.tvChat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tvChat'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_full_name = Utils.findRequiredViewAsType(source, R.id.tv_full_name, "field 'tv_full_name'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    // This id comes from the com.torraro.meat_deli_pro R class rather than com.torraro.retail.R.
    target.tv_date_time = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
    target.imgChat = Utils.findRequiredViewAsType(source, R.id.img_chat, "field 'imgChat'", ImageView.class);
    target.imgAvatar_color = Utils.findRequiredViewAsType(source, R.id.imgAvatar_color, "field 'imgAvatar_color'", CustomTextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerSupportChatAdapter.ChatViewHolder target = this.target;
    // A second unbind call reaches this line with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated call can be detected.
    this.target = null;

    target.tvChat = null;
    target.tv_time = null;
    target.tv_full_name = null;
    target.tv_status = null;
    target.tv_date_time = null;
    target.imgChat = null;
    target.imgAvatar_color = null;
    target.ivIcon = null;
  }
}
