/*
 * Connects MainActivity to its layout. The main and content frames, the web view, the menu and
 * bell areas, the back icon, the notification count, the logo, the no-internet image, the
 * two-state toggle, the top bar, the padder, the main content and the footer go into the
 * activity's fields. The menu and bell areas are wired to showMenu and rlNotiBell. Field names
 * don't always match the ids (rl_noti_bell comes from ll_noti_bell, topbar from ll_container,
 * lnNavigation from ll_footer), so check the R.id argument when changing the layout. unbind nulls
 * them all and removes both listeners, once only.
 */
package com.torraro.retail.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.CustomToggleView2State;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The two clickable views, kept so unbind can detach their listeners.
   */
  private View llLeftMenuView;

  private View llNotiBellView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.containerMain = Utils.findRequiredViewAsType(source, R.id.container_main, "field 'containerMain'", FrameLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.wvMain = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'wvMain'", WebView.class);
    // The menu area is both the ll_menu field and the showMenu trigger, so one lookup serves both,
    // and castView checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_left_menu, "field 'll_menu' and method 'showMenu'");
    target.ll_menu = Utils.castView(view, R.id.ll_left_menu, "field 'll_menu'", LinearLayout.class);
    llLeftMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMenu();
      }
    });
    target.iv_back_icon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'iv_back_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_noti_bell, "field 'rl_noti_bell' and method 'rlNotiBell'");
    // Though the id says ll, the view must be a RelativeLayout, or castView throws.
    target.rl_noti_bell = Utils.castView(view, R.id.ll_noti_bell, "field 'rl_noti_bell'", RelativeLayout.class);
    llNotiBellView = view;
    // Debounced, so rapid repeat taps call rlNotiBell once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlNotiBell();
      }
    });
    target.tv_num_of_noti = Utils.findRequiredViewAsType(source, R.id.tv_num_of_noti, "field 'tv_num_of_noti'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    // The no-internet view must be an ImageView despite its rl_ id.
    target.imgNoInternet = Utils.findRequiredViewAsType(source, R.id.rl_no_internet, "field 'imgNoInternet'", ImageView.class);
    // switch_btn must be the app's CustomToggleView2State.
    target.ctv_yes_no = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'ctv_yes_no'", CustomToggleView2State.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'topbar'", LinearLayout.class);
    target.rl_padder = Utils.findRequiredViewAsType(source, R.id.rl_padder, "field 'rl_padder'", RelativeLayout.class);
    target.rlContentMain = Utils.findRequiredViewAsType(source, R.id.content_main, "field 'rlContentMain'", RelativeLayout.class);
    target.lnNavigation = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'lnNavigation'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.containerMain = null;
    target.content = null;
    target.wvMain = null;
    target.ll_menu = null;
    target.iv_back_icon = null;
    target.rl_noti_bell = null;
    target.tv_num_of_noti = null;
    target.imgLogo = null;
    target.imgNoInternet = null;
    target.ctv_yes_no = null;
    target.topbar = null;
    target.rl_padder = null;
    target.rlContentMain = null;
    target.lnNavigation = null;

    llLeftMenuView.setOnClickListener(null);
    llLeftMenuView = null;
    llNotiBellView.setOnClickListener(null);
    llNotiBellView = null;
  }
}
