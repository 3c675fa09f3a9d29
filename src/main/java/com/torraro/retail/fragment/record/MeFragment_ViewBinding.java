/*
 * Connects MeFragment's eight view fields to views found by id in the inflated layout, and sets
 * them to null again on unbind.
 */
package com.torraro.retail.fragment.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

/**
 * ButterKnife binding for MeFragment. The R class comes from com.torraro.meat_deli_pro, not the
 * fragment's own package.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MeFragment target;

  /**
   * findRequiredViewAsType fails with an exception naming the field if the layout lacks a view
   * with that id or the view has a different type. All eight views must therefore exist in the
   * layout passed in as source.
   */
  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.rv_me = Utils.findRequiredViewAsType(source, R.id.rv_me, "field 'rv_me'", RecyclerView.class);
    target.rv_background = Utils.findRequiredViewAsType(source, R.id.rv_background, "field 'rv_background'", RelativeLayout.class);
    target.iv_message = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'iv_message'", ImageView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
    target.rl_filter = Utils.findRequiredViewAsType(source, R.id.rl_filter, "field 'rl_filter'", LinearLayout.class);
  }

  /**
   * Clears target first so that a second call throws IllegalStateException. It then drops every
   * view reference so the fragment no longer holds the destroyed views.
   */
  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.rv_me = null;
    target.rv_background = null;
    target.iv_message = null;
    target.tv_message = null;
    target.tv_filter = null;
    target.tv_select_all = null;
    target.rl_filter = null;
  }
}
