/*
 * Binds the TargetSettingHolder rows of RVAdapterTargetSetting. ButterKnife.bind in the holder's
 * constructor finds this class by name and runs its constructor, which fills seven fields: the row
 * container, four data TextViews, the title TextView and the data LinearLayout. Unbind nulls all
 * seven. The adapter switches ll_data and tv_title against each other, so both must exist in the
 * row layout.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterTargetSetting$TargetSettingHolder_ViewBinding implements Unbinder {
  private RVAdapterTargetSetting.TargetSettingHolder target;

  public RVAdapterTargetSetting$TargetSettingHolder_ViewBinding(
      RVAdapterTargetSetting.TargetSettingHolder target, View source) {
    this.target = target;

    // rl_item is the view whose background the adapter recolours for each row.
    target.rl_item = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rl_item'", RelativeLayout.class);
    target.tv_brand_name = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'tv_brand_name'", TextView.class);
    target.tv_achievement = Utils.findRequiredViewAsType(source, R.id.tv_achievement, "field 'tv_achievement'", TextView.class);
    target.tv_target = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tv_target'", TextView.class);
    target.tv_atc = Utils.findRequiredViewAsType(source, R.id.tv_atc, "field 'tv_atc'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_data = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'll_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterTargetSetting.TargetSettingHolder target = this.target;
    // A second unbind on the same binding throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_item = null;
    target.tv_brand_name = null;
    target.tv_achievement = null;
    target.tv_target = null;
    target.tv_atc = null;
    target.tv_title = null;
    target.ll_data = null;
  }
}
