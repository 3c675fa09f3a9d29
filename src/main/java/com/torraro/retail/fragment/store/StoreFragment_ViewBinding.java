/*
 * Each required view is found by id and cast to its field's type; a missing view or wrong type
 * fails with the quoted field description. unbind nulls those same fields and removes the back
 * button's click listener, and it can run only once per binding.
 */
package com.torraro.retail.fragment.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

/**
 * Binds the views of fragment_store to the fields of StoreFragment and connects the back button to
 * backScreen. Two of the ids come from the com.torraro.meat_deli_pro R class rather than the
 * app's own R class.
 */
public class StoreFragment_ViewBinding implements Unbinder {
  private StoreFragment target;

  /**
   * Keeps the back button view so unbind can remove its listener after the target field is
   * cleared.
   */
  private View view7f0901bd;

  @UiThread
  public StoreFragment_ViewBinding(final StoreFragment target, View source) {
    this.target = target;

    View view;
    target.vp_container = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vp_container'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.tv_store_name = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_store_name, "field 'tv_store_name'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    // findRequiredView and castView are used here instead of findRequiredViewAsType, because the
    // raw view is also needed for the click listener.
    view = Utils.findRequiredView(source, R.id.img_back_btn, "field 'img_back_btn' and method 'backScreen'");
    target.img_back_btn = Utils.castView(view, R.id.img_back_btn, "field 'img_back_btn'", ImageView.class);
    view7f0901bd = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap calls backScreen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backScreen();
      }
    });
    target.rl_timeline_detail_top = Utils.findRequiredViewAsType(source, R.id.rl_timeline_detail_top, "field 'rl_timeline_detail_top'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreFragment target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_container = null;
    target.tabLayout = null;
    target.tv_store_name = null;
    target.swipeContainer = null;
    target.imgLogo = null;
    target.img_back_btn = null;
    target.rl_timeline_detail_top = null;

    // Removing the listener drops its reference to the fragment held through target.
    view7f0901bd.setOnClickListener(null);
    view7f0901bd = null;
  }
}
