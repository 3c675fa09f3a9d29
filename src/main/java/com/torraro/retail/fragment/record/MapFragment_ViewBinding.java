/*
 * Connects MapFragment to its layout by finding the OK button, photo list and alert text by id and
 * wiring the button to btnOkClick; unbind clears those fields and the listener.
 */
package com.torraro.retail.fragment.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  private View viewBtnOk;

  @UiThread
  public MapFragment_ViewBinding(final MapFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description names the affected field
    // and method.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'btnOkClick'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", TextView.class);
    viewBtnOk = view;
    // The debouncing listener ignores clicks until the main thread has handled the current one, on
    // top of the fragment's own isMultiClicked check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOkClick();
      }
    });
    target.rv_images = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rv_images'", RecyclerView.class);
    target.tv_location_alert = Utils.findRequiredViewAsType(source, R.id.tv_location_alert, "field 'tv_location_alert'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_ok = null;
    target.rv_images = null;
    target.tv_location_alert = null;

    // Removing the listener drops the button's reference to the fragment.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
