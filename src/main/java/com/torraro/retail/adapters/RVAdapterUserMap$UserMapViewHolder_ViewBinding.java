/*
 * Finds the map view in the map row's layout and stores it in the UserMapViewHolder so the adapter
 * can forward lifecycle calls to it; unbind clears that field and, because it nulls its target
 * first, throws if called again.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.CustomMapView;

public class RVAdapterUserMap$UserMapViewHolder_ViewBinding implements Unbinder {
  private RVAdapterUserMap.UserMapViewHolder target;

  @UiThread
  public RVAdapterUserMap$UserMapViewHolder_ViewBinding(RVAdapterUserMap.UserMapViewHolder target,
      View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", CustomMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterUserMap.UserMapViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
  }
}
