/*
 * Connects the two annotated view fields of FriendListFragment to views in its inflated layout,
 * and clears them again on unbind.
 */
package com.torraro.retail.fragment.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class FriendListFragment_ViewBinding implements Unbinder {
  private FriendListFragment target;

  /**
   * ButterKnife.bind calls this constructor. Each lookup throws if the view is missing or has
   * another type.
   */
  public FriendListFragment_ViewBinding(FriendListFragment target, View source) {
    this.target = target;

    target.rv_friend_list = Utils.findRequiredViewAsType(source, R.id.rv_friend_list, "field 'rv_friend_list'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FriendListFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_friend_list = null;
    target.swipeContainer = null;
  }
}
