/*
 * Connects ElearningActivity's view fields and click handlers to its layout. The constructor finds
 * each view by id and stores it in the activity's fields, routing the start button to
 * btnStartClick and the close icon to ivCloseClickec. unbind undoes all of it. ButterKnife.bind in
 * the activity creates this object, so the fields are filled before initData runs.
 */
package com.torraro.retail.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class ElearningActivity_ViewBinding implements Unbinder {
  private ElearningActivity target;

  private View btnStartView;

  private View ivCloseView;

  @UiThread
  public ElearningActivity_ViewBinding(ElearningActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElearningActivity_ViewBinding(final ElearningActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has another type, rather than
    // leaving the field null.
    target.iv_introducing_photo = Utils.findRequiredViewAsType(source, R.id.iv_introducing_photo, "field 'iv_introducing_photo'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_description, "field 'tv_description'", TextView.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btn_start' and method 'btnStartClick'");
    target.btn_start = Utils.castView(view, R.id.btn_start, "field 'btn_start'", Button.class);
    btnStartView = view;
    // The debouncing listener ignores taps that follow too closely after one being handled, so a
    // double tap does not start the flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnStartClick();
      }
    });
    view = Utils.findRequiredView(source, com.torraro.meat_deli_pro.R.id.iv_close, "method 'ivCloseClickec'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCloseClickec();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ElearningActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_introducing_photo = null;
    target.tv_title = null;
    target.tv_description = null;
    target.ll_container = null;
    target.btn_start = null;

    // Detaching the listeners drops the views' references back to the activity.
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
