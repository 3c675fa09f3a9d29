/*
 * Connects CustomerInfoActivity to its layout. It stores the close image and the customer info
 * list in the activity's fields and routes clicks on the close image to ivCloseClick through a
 * debouncing listener. unbind clears the fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.torraro.retail.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class CustomerInfoActivity_ViewBinding implements Unbinder {
  private CustomerInfoActivity target;

  private View ivCloseView;

  public CustomerInfoActivity_ViewBinding(CustomerInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerInfoActivity_ViewBinding(final CustomerInfoActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ImageView before it is stored.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'ivCloseClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCloseClick();
      }
    });
    target.rv_customer_info = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_customer_info, "field 'rv_customer_info'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CustomerInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.rv_customer_info = null;

    // Removing the listener drops its reference to the activity, so the view no longer calls
    // ivCloseClick.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
