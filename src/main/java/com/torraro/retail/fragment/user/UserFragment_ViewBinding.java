/*
 * Binds UserFragment's layout views to its fields: the constructor looks up each required view by
 * id and casts it to the field's type, and unbind clears the same fields. ButterKnife's
 * findRequiredViewAsType throws when an id is missing or the view type does not match, so layout
 * and field types must stay in step.
 */
package com.torraro.retail.fragment.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    target.vp_container = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vp_container'", ViewPager.class);
    // iv_avatar and swipeContainer are looked up by ids from the com.torraro.meat_deli_pro R
    // class, while the other views use com.torraro.retail R ids.
    target.iv_avatar = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the fragment holds no view references until a new binding sets these fields
    // again.
    target.vp_container = null;
    target.iv_avatar = null;
    target.tv_user_name = null;
    target.tabLayout = null;
    target.swipeContainer = null;
  }
}
