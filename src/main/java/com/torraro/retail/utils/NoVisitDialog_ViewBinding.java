/*
 * Connects a NoVisitDialog to its inflated layout, and ButterKnife.bind locates it by the
 * class-name suffix. The constructor looks up each required view by id and assigns it to the
 * dialog's package-private fields. It also attaches debounced click listeners that forward taps on
 * the Yes button, the five reason rows and the No button to the matching dialog methods. The
 * clickable views are kept in fields so that unbind can detach their listeners later. unbind
 * releases everything once and throws if called again.
 */
package com.torraro.retail.utils;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class NoVisitDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its "already cleared" marker.
   */
  private NoVisitDialog target;

  /**
   * The clickable views are held only so unbind can remove their listeners; the dialog has no
   * fields for the rows or the No button.
   */
  private View btnYesView;

  private View llStoreClosedView;

  private View llOwnerBusyView;

  private View llStoreShutdownView;

  private View llSlowSalesView;

  private View llOthersView;

  private View btnNoView;

  /**
   * The findRequired lookups throw if an id is missing from the layout or has the wrong view type;
   * the quoted description names the field or method in that error.
   */
  public NoVisitDialog_ViewBinding(NoVisitDialog target, View source) {
    this.target = target;

    View view;
    target.et_others = Utils.findRequiredViewAsType(source, R.id.et_others, "field 'et_others'", EditText.class);
    target.tv_store_closed = Utils.findRequiredViewAsType(source, R.id.tv_store_closed, "field 'tv_store_closed'", TextView.class);
    target.tv_owner_busy = Utils.findRequiredViewAsType(source, R.id.tv_owner_busy, "field 'tv_owner_busy'", TextView.class);
    target.tv_store_shutdown = Utils.findRequiredViewAsType(source, R.id.tv_store_shutdown, "field 'tv_store_shutdown'", TextView.class);
    target.tv_slow_sales = Utils.findRequiredViewAsType(source, R.id.tv_slow_sales, "field 'tv_slow_sales'", TextView.class);
    // btn_yes is both a field and a click target, so it is found once as a plain View, cast for
    // the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_yes, "field 'btn_yes' and method 'btnYesClick'");
    target.btn_yes = Utils.castView(view, R.id.btn_yes, "field 'btn_yes'", TextView.class);
    btnYesView = view;
    // DebouncingOnClickListener drops further clicks until the main thread posts its next message,
    // so a fast double tap runs btnYesClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnYesClick();
      }
    });
    target.iv_store_closed = Utils.findRequiredViewAsType(source, R.id.iv_store_closed, "field 'iv_store_closed'", ImageView.class);
    target.iv_owner_busy = Utils.findRequiredViewAsType(source, R.id.iv_owner_busy, "field 'iv_owner_busy'", ImageView.class);
    target.iv_store_shutdown = Utils.findRequiredViewAsType(source, R.id.iv_store_shutdown, "field 'iv_store_shutdown'", ImageView.class);
    target.iv_slow_sales = Utils.findRequiredViewAsType(source, R.id.iv_slow_sales, "field 'iv_slow_sales'", ImageView.class);
    target.iv_others = Utils.findRequiredViewAsType(source, R.id.iv_others, "field 'iv_others'", ImageView.class);
    // The clickable targets are the whole ll_ rows, while the iv_ icons are only display fields,
    // so tapping anywhere on a row selects that reason.
    view = Utils.findRequiredView(source, R.id.ll_store_closed, "method 'ivStoreClosedClick'");
    llStoreClosedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivStoreClosedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_owner_busy, "method 'ivOwnerBusyClick'");
    llOwnerBusyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivOwnerBusyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_store_shutdown, "method 'ivStoreShutdown'");
    llStoreShutdownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivStoreShutdown();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_slow_sales, "method 'ivSlowSalesClick'");
    llSlowSalesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivSlowSalesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_others, "method 'ivOthersClick'");
    llOthersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivOthersClick();
      }
    });
    // btn_no is bound only for its click handler; NoVisitDialog has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_no, "method 'btnNoClick'");
    btnNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNoClick();
      }
    });
  }

  @Override
  public void unbind() {
    NoVisitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_others = null;
    target.tv_store_closed = null;
    target.tv_owner_busy = null;
    target.tv_store_shutdown = null;
    target.tv_slow_sales = null;
    target.btn_yes = null;
    target.iv_store_closed = null;
    target.iv_owner_busy = null;
    target.iv_store_shutdown = null;
    target.iv_slow_sales = null;
    target.iv_others = null;

    btnYesView.setOnClickListener(null);
    btnYesView = null;
    llStoreClosedView.setOnClickListener(null);
    llStoreClosedView = null;
    llOwnerBusyView.setOnClickListener(null);
    llOwnerBusyView = null;
    llStoreShutdownView.setOnClickListener(null);
    llStoreShutdownView = null;
    llSlowSalesView.setOnClickListener(null);
    llSlowSalesView = null;
    llOthersView.setOnClickListener(null);
    llOthersView = null;
    btnNoView.setOnClickListener(null);
    btnNoView = null;
  }
}
