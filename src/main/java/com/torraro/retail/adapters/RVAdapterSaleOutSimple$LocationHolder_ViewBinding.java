/*
 * Binds a LocationHolder's view fields to views found under a given root, and clears them again
 * later. The constructor looks up each required view by resource id and type. unbind releases
 * every field and can run only once for each binding.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterSaleOutSimple$LocationHolder_ViewBinding implements Unbinder {
  /**
   * Holds the target only until unbind; null afterwards marks the binding as cleared.
   */
  private RVAdapterSaleOutSimple.LocationHolder target;

  public RVAdapterSaleOutSimple$LocationHolder_ViewBinding(RVAdapterSaleOutSimple.LocationHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the root lacks the id or the view is of another
    // type, so the inflated card must contain all seven ids.
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
    target.txtBrand = Utils.findRequiredViewAsType(source, R.id.txtBrand, "field 'txtBrand'", TextView.class);
    target.txtProduct = Utils.findRequiredViewAsType(source, R.id.txtProduct, "field 'txtProduct'", TextView.class);
    target.etBox = Utils.findRequiredViewAsType(source, R.id.etBox, "field 'etBox'", EditText.class);
    target.etUnit = Utils.findRequiredViewAsType(source, R.id.etUnit, "field 'etUnit'", EditText.class);
    target.etPreBox = Utils.findRequiredViewAsType(source, R.id.etPreBox, "field 'etPreBox'", EditText.class);
    target.etPreUnit = Utils.findRequiredViewAsType(source, R.id.etPreUnit, "field 'etPreUnit'", EditText.class);
  }

  @Override
  public void unbind() {
    RVAdapterSaleOutSimple.LocationHolder target = this.target;
    // A second unbind throws, because the first one set the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the card's views.
    target.cv = null;
    target.txtBrand = null;
    target.txtProduct = null;
    target.etBox = null;
    target.etUnit = null;
    target.etPreBox = null;
    target.etPreUnit = null;
  }
}
