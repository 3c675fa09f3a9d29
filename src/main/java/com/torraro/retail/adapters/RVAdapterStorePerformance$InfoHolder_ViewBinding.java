/*
 * Binds an InfoHolder to its row. The constructor finds the title and store-name TextViews, the
 * EditText and the values LinearLayout under the source view and stores them in the holder's
 * fields, and unbind releases all four. Unbind must come after construction and may run only once.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterStorePerformance$InfoHolder_ViewBinding implements Unbinder {
  private RVAdapterStorePerformance.InfoHolder target;

  public RVAdapterStorePerformance$InfoHolder_ViewBinding(RVAdapterStorePerformance.InfoHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_store_name = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tv_store_name'", TextView.class);
    target.et_value = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_value, "field 'et_value'", EditText.class);
    target.ll_values = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_values, "field 'll_values'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterStorePerformance.InfoHolder target = this.target;
    // Reading target into a local before clearing the field lets the method both detect a repeated
    // call and still null the holder's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_store_name = null;
    target.et_value = null;
    target.ll_values = null;
  }
}
