/*
 * Connects the five annotated view fields of FriendListTabFragment to the views with matching ids
 * in its inflated layout, and releases them on unbind.
 */
package com.torraro.retail.fragment.chat;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class FriendListTabFragment_ViewBinding implements Unbinder {
  private FriendListTabFragment target;

  /**
   * Every lookup is required: a missing id or a view of another type throws during binding, so the
   * layout must contain all five views.
   */
  public FriendListTabFragment_ViewBinding(FriendListTabFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tvLable = Utils.findRequiredViewAsType(source, R.id.tvLable, "field 'tvLable'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search_key_work, "field 'et_search'", EditText.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendListTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above instead of touching
    // the fragment.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.tvLable = null;
    target.et_search = null;
    target.iv_search = null;
  }
}
