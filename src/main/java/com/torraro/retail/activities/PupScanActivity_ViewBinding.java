/*
 * Binds PupScanActivity's close button and title to its fields and sends close clicks to
 * ivCloseClick; unbind clears those fields and detaches the listener.
 */
package com.torraro.retail.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class PupScanActivity_ViewBinding implements Unbinder {
  private PupScanActivity target;

  /**
   * Kept only so unbind can remove the close button's click listener.
   */
  private View view2131296755;

  public PupScanActivity_ViewBinding(PupScanActivity target) {
    // Looks up ids from the window's decor view, so binding needs the content view already set.
    this(target, target.getWindow().getDecorView());
  }

  public PupScanActivity_ViewBinding(final PupScanActivity target, View source) {
    this.target = target;

    View view;
    // Throws if iv_close is absent, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'ivCloseClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    view2131296755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCloseClick();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    PupScanActivity target = this.target;
    // A second unbind call throws here instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.tv_title = null;

    view2131296755.setOnClickListener(null);
    view2131296755 = null;
  }
}
