/*
 * Binds a MultipleChoiceQuestionHolder to its row by finding the title TextView, the RecyclerView
 * under the rv_single_choice id and the et_other EditText, and releases them in unbind. The holder
 * gets the same three views, by the same ids, as SingleChoiceQuestionHolder does.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterStorePerformance$MultipleChoiceQuestionHolder_ViewBinding implements Unbinder {
  private RVAdapterStorePerformance.MultipleChoiceQuestionHolder target;

  public RVAdapterStorePerformance$MultipleChoiceQuestionHolder_ViewBinding(
      RVAdapterStorePerformance.MultipleChoiceQuestionHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The list view is found under the rv_single_choice id, the same id the single-choice holder
    // uses.
    target.rv_single_choice = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_single_choice, "field 'rv_single_choice'", RecyclerView.class);
    target.et_other = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.et_other, "field 'et_other'", EditText.class);
  }

  @Override
  public void unbind() {
    RVAdapterStorePerformance.MultipleChoiceQuestionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_single_choice = null;
    target.et_other = null;
  }
}
