/*
 * Fills a FreeTextQuestionHolder's title TextView and EditText fields from its row view in the
 * constructor, and nulls them again in unbind. Unbind works once per instance, because the stored
 * target is cleared on the first call.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterStorePerformance$FreeTextQuestionHolder_ViewBinding implements Unbinder {
  private RVAdapterStorePerformance.FreeTextQuestionHolder target;

  public RVAdapterStorePerformance$FreeTextQuestionHolder_ViewBinding(
      RVAdapterStorePerformance.FreeTextQuestionHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the row has no view with this id, or if the
    // view is not a TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_value = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_value, "field 'et_value'", EditText.class);
  }

  @Override
  public void unbind() {
    RVAdapterStorePerformance.FreeTextQuestionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.et_value = null;
  }
}
