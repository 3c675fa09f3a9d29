/*
 * Connects the fragment's RecyclerView and SwipeRefreshLayout fields to the views with matching
 * ids in the given source view, and nulls them on unbind.
 */
package com.torraro.retail.fragment.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RecentFriendListFragment_ViewBinding implements Unbinder {
    private RecentFriendListFragment target;

    public RecentFriendListFragment_ViewBinding(RecentFriendListFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is of another type; the text names the field in
        // that error.
        target.rv_friend_list = Utils.findRequiredViewAsType(source, R.id.rv_friend_list, "field 'rv_friend_list'", RecyclerView.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        RecentFriendListFragment target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_friend_list = null;
        target.swipeContainer = null;
    }
}
