/*
 * Connects a RVAdapterSaleOut LocationHolder to the views of one sale-out row. The constructor
 * looks up the card, the two text labels, four number fields and the delete area by ID. unbind
 * nulls them again and may run only once.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterSaleOut$LocationHolder_ViewBinding implements Unbinder {
  private RVAdapterSaleOut.LocationHolder target;

  @UiThread
  public RVAdapterSaleOut$LocationHolder_ViewBinding(RVAdapterSaleOut.LocationHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the ID is missing from the row or the
    // view has another class. card_view_number and LocationHolder must declare matching views.
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
    target.txtBrand = Utils.findRequiredViewAsType(source, R.id.txtBrand, "field 'txtBrand'", TextView.class);
    target.txtProduct = Utils.findRequiredViewAsType(source, R.id.txtProduct, "field 'txtProduct'", TextView.class);
    target.etBox = Utils.findRequiredViewAsType(source, R.id.etBox, "field 'etBox'", EditText.class);
    target.etUnit = Utils.findRequiredViewAsType(source, R.id.etUnit, "field 'etUnit'", EditText.class);
    target.etPreBox = Utils.findRequiredViewAsType(source, R.id.etPreBox, "field 'etPreBox'", EditText.class);
    target.etPreUnit = Utils.findRequiredViewAsType(source, R.id.etPreUnit, "field 'etPreUnit'", EditText.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rlDelete, "field 'rlDelete'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterSaleOut.LocationHolder target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind throws instead of
    // releasing a holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cv = null;
    target.txtBrand = null;
    target.txtProduct = null;
    target.etBox = null;
    target.etUnit = null;
    target.etPreBox = null;
    target.etPreUnit = null;
    target.rlDelete = null;
  }
}
