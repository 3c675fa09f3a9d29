/*
 * Binds a NumberInputHolder to its row by storing the title TextView and a RecyclerView found
 * under the rv_single_choice id, and nulls both in unbind.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class RVAdapterStorePerformance$NumberInputHolder_ViewBinding implements Unbinder {
  private RVAdapterStorePerformance.NumberInputHolder target;

  public RVAdapterStorePerformance$NumberInputHolder_ViewBinding(
      RVAdapterStorePerformance.NumberInputHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // A missing view, or one that is not a RecyclerView, makes the constructor throw
    // IllegalStateException, and the message names rv_single_choice.
    target.rv_single_choice = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_single_choice, "field 'rv_single_choice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RVAdapterStorePerformance.NumberInputHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.rv_single_choice = null;
  }
}
