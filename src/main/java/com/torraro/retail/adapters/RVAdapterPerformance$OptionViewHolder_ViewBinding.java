/*
 * Looks up the five controls of the activity/achievement option row (two tab labels, the category
 * strip, the search icon and the search box) in the source view and assigns them to the holder,
 * then nulls all five on unbind. Each lookup throws if its id is absent or the view is not of the
 * stated type, and the quoted field name goes into that error message.
 */
package com.torraro.retail.adapters;

import android.support.annotation.UiThread;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterPerformance$OptionViewHolder_ViewBinding implements Unbinder {
  private RVAdapterPerformance.OptionViewHolder target;

  @UiThread
  public RVAdapterPerformance$OptionViewHolder_ViewBinding(
      RVAdapterPerformance.OptionViewHolder target, View source) {
    this.target = target;

    target.tv_activity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'tv_activity'", TextView.class);
    target.ll_catergories = Utils.findRequiredViewAsType(source, R.id.ll_catergories, "field 'll_catergories'", LinearLayout.class);
    // The requested class must be the support-library SearchView, because the holder field and the
    // setOnQueryTextListener call in RVAdapterPerformance use that type.
    target.sv_search_box = Utils.findRequiredViewAsType(source, R.id.sv_search_box, "field 'sv_search_box'", SearchView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.tv_achievement = Utils.findRequiredViewAsType(source, R.id.tv_achievement, "field 'tv_achievement'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterPerformance.OptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_activity = null;
    target.ll_catergories = null;
    target.sv_search_box = null;
    target.iv_search = null;
    target.tv_achievement = null;
  }
}
