/*
 * Wires the achievement data row's holder to its layout: the constructor finds the required
 * LinearLayout by id and stores it in ll_data, and unbind sets that field back to null.
 */
package com.torraro.retail.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterPerformance$AchievementDataHolder_ViewBinding implements Unbinder {
  private RVAdapterPerformance.AchievementDataHolder target;

  @UiThread
  public RVAdapterPerformance$AchievementDataHolder_ViewBinding(
      RVAdapterPerformance.AchievementDataHolder target, View source) {
    this.target = target;

    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterPerformance.AchievementDataHolder target = this.target;
    // this.target is cleared before the field, so unbind works only once and a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_data = null;
  }
}
