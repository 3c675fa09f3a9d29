/*
 * Connects a PupReceiptActivity to its layout views by looking each one up by id in a root view,
 * storing it in the activity's fields and routing clicks to activity methods. The constructor does
 * all lookups and listener setup in one pass, and unbind later reverses them. The view2131296755,
 * view2131296798 and view2131297452 fields keep the three clickable views so their listeners can
 * be detached after the activity's own fields are cleared.
 */
package com.torraro.retail.activities;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class PupReceiptActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  private PupReceiptActivity target;

  private View view2131296755;

  private View view2131296798;

  private View view2131297452;

  public PupReceiptActivity_ViewBinding(PupReceiptActivity target) {
    // Uses the window's decor view as the lookup root, so every id must be somewhere in the
    // activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PupReceiptActivity_ViewBinding(final PupReceiptActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the quoted text names the field and
    // method in that error.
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
    // Each click listener is a DebouncingOnClickListener, so a rapid second tap is dropped rather
    // than calling the activity twice.
    view = Utils.findRequiredView(source, com.torraro.retail.R.id.iv_scan, "field 'iv_scan' and method 'startScan'");
    target.iv_scan = Utils.castView(view, com.torraro.retail.R.id.iv_scan, "field 'iv_scan'", AppCompatImageView.class);
    view2131296798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startScan();
      }
    });
    // The confirm view only gets a click handler; no activity field is assigned for it.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'confirmClick'");
    view2131297452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    PupReceiptActivity target = this.target;
    // Calling unbind twice fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.tv_title = null;
    target.iv_scan = null;

    view2131296755.setOnClickListener(null);
    view2131296755 = null;
    view2131296798.setOnClickListener(null);
    view2131296798 = null;
    view2131297452.setOnClickListener(null);
    view2131297452 = null;
  }
}
