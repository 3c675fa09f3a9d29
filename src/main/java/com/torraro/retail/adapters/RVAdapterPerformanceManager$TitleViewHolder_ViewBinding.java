/*
 * Binds a heading row holder's avatar slot and its heading container, and nulls both on unbind; a
 * second unbind throws because target is already null.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterPerformanceManager$TitleViewHolder_ViewBinding implements Unbinder {
  private RVAdapterPerformanceManager.TitleViewHolder target;

  public RVAdapterPerformanceManager$TitleViewHolder_ViewBinding(
      RVAdapterPerformanceManager.TitleViewHolder target, View source) {
    this.target = target;

    // The avatar is fetched as a plain View with no class check, to match the View-typed field;
    // the adapter only toggles its visibility.
    target.iv_avatar = Utils.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.ll_activity_title = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_activity_title, "field 'll_activity_title'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterPerformanceManager.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.ll_activity_title = null;
  }
}
