/*
 * Wires ProfileFragment's fields to views in source and routes clicks from three views. imgAvatar
 * calls imgAvatarClick, imgAvatar_color calls imgAvatarColorClick, and ll_change_password calls
 * llChangePassClick. Views that are both a field and a click target are found once, cast, and kept
 * here so unbind can remove their listeners. unbind nulls the fragment's view fields and detaches
 * the listeners; calling it a second time throws IllegalStateException.
 */
package com.torraro.retail.fragment.commonMain;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View imgAvatarView;
  private View imgAvatarColorView;
  private View llChangePasswordView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    target.tv_login_id = Utils.findRequiredViewAsType(source, R.id.tv_login_id, "field 'tv_login_id'", TextView.class);

    View view;
    // One findRequiredView serves both roles: castView then checks the same view as a
    // CircleImageView and throws if it is another type.
    view = Utils.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'imgAvatarClick'");
    target.imgAvatar = Utils.castView(view, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
    imgAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgAvatarClick();
      }
    });
    // Each lookup reads source on its own, so field lookups can sit between the click bindings in
    // any order.
    target.tv_address = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_store = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tv_store'", TextView.class);
    target.tv_password = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tv_password'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgAvatar_color, "field 'imgAvatar_color' and method 'imgAvatarColorClick'");
    target.imgAvatar_color = Utils.castView(view, R.id.imgAvatar_color, "field 'imgAvatar_color'", CustomTextView.class);
    imgAvatarColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgAvatarColorClick();
      }
    });

    // ll_change_password only gets a listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.ll_change_password, "method 'llChangePassClick'");
    llChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llChangePassClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_login_id = null;
    target.imgAvatar = null;
    target.tv_address = null;
    target.tv_store = null;
    target.tv_password = null;
    target.tv_user_name = null;
    target.imgAvatar_color = null;

    // The listeners capture target, so they are removed here; otherwise the view would keep the
    // fragment reachable after unbind.
    imgAvatarView.setOnClickListener(null);
    imgAvatarView = null;

    imgAvatarColorView.setOnClickListener(null);
    imgAvatarColorView = null;

    llChangePasswordView.setOnClickListener(null);
    llChangePasswordView = null;
  }
}
