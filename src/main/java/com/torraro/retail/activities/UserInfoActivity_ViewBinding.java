/*
 * Looks up the user info screen's views by id, stores them in the activity's fields and sends taps
 * on the close icon to ivCloseClick, while unbind undoes all of it. The binding must be created
 * after the layout is set, because every lookup fails when its view is not there. Call unbind only
 * once, when the screen goes away.
 */
package com.torraro.retail.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the close icon.
   */
  private View ivCloseView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
    target.imgAvatar_color = Utils.findRequiredViewAsType(source, R.id.imgAvatar_color, "field 'imgAvatar_color'", CustomTextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_area_info = Utils.findRequiredViewAsType(source, R.id.tv_area_info, "field 'tv_area_info'", TextView.class);
    target.tv_store_info = Utils.findRequiredViewAsType(source, R.id.tv_store_info, "field 'tv_store_info'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'ivCloseClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.imgAvatar_color = null;
    target.tv_user_name = null;
    target.tv_area_info = null;
    target.tv_store_info = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
