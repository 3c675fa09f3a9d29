/*
 * Binds the single map view of RVAdapterStoreMap.StoreMapViewHolder from the inflated row and
 * clears it on unbind. As with the card binding, a second unbind throws IllegalStateException
 * because the first call sets target to null.
 */
package com.torraro.retail.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.CustomMapView;

public class RVAdapterStoreMap$StoreMapViewHolder_ViewBinding implements Unbinder {
  private RVAdapterStoreMap.StoreMapViewHolder target;

  public RVAdapterStoreMap$StoreMapViewHolder_ViewBinding(RVAdapterStoreMap.StoreMapViewHolder target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", CustomMapView.class);
  }

  @Override
  public void unbind() {
    RVAdapterStoreMap.StoreMapViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
