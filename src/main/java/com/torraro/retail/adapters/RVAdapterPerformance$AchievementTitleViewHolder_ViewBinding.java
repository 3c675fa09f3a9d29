/*
 * Connects the achievement title row's holder to its view: the constructor looks up the
 * LinearLayout with id ll_achievement_title, which throws if it is missing or of another type, and
 * unbind releases it.
 */
package com.torraro.retail.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterPerformance$AchievementTitleViewHolder_ViewBinding implements Unbinder {
  private RVAdapterPerformance.AchievementTitleViewHolder target;

  @UiThread
  public RVAdapterPerformance$AchievementTitleViewHolder_ViewBinding(
      RVAdapterPerformance.AchievementTitleViewHolder target, View source) {
    this.target = target;

    target.ll_achievement_title = Utils.findRequiredViewAsType(source, R.id.ll_achievement_title, "field 'll_achievement_title'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterPerformance.AchievementTitleViewHolder target = this.target;
    // A null target means unbind already ran, so calling it twice throws rather than clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_achievement_title = null;
  }
}
