/*
 * Binds an InfoSpinnerHolder to its row view by storing the title TextView, the Spinner and the
 * EditText found there in the holder, and clears those three fields when unbind is called.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterStorePerformance$InfoSpinnerHolder_ViewBinding implements Unbinder {
  private RVAdapterStorePerformance.InfoSpinnerHolder target;

  public RVAdapterStorePerformance$InfoSpinnerHolder_ViewBinding(
      RVAdapterStorePerformance.InfoSpinnerHolder target, View source) {
    this.target = target;

    // Each lookup fails at once with an IllegalStateException when the id is absent or the view
    // has another type, so a layout missing any of these three views cannot produce a holder.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.sp_value_custom = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.sp_value_custom, "field 'sp_value_custom'", Spinner.class);
    target.et_value_custom = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_value_custom, "field 'et_value_custom'", EditText.class);
  }

  @Override
  public void unbind() {
    RVAdapterStorePerformance.InfoSpinnerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.sp_value_custom = null;
    target.et_value_custom = null;
  }
}
