/*
 * ButterKnife binding for CustomToggleView2State. The constructor resolves each required child by
 * id in the source view, writes it into the target's fields, and wires a debounced click on
 * ll_background to llBackgroundClick. unbind reverses this by nulling those fields and detaching
 * the listener. It may run only once.
 */
package com.torraro.retail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class CustomToggleView2State_ViewBinding implements Unbinder {
  private CustomToggleView2State target;

  private View llBackgroundView;

  public CustomToggleView2State_ViewBinding(CustomToggleView2State target) {
    // The target serves as its own source view, which is how ButterKnife.bind(this) in the view
    // reaches this constructor.
    this(target, target);
  }

  public CustomToggleView2State_ViewBinding(final CustomToggleView2State target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the description string appears in that error message.
    view = Utils.findRequiredView(source, R.id.ll_background, "field 'll_background' and method 'llBackgroundClick'");
    target.ll_background = Utils.castView(view, R.id.ll_background, "field 'll_background'", LinearLayout.class);
    llBackgroundView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap toggles once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llBackgroundClick();
      }
    });
    target.iv_left_thumb = Utils.findRequiredViewAsType(source, R.id.iv_left_thumb, "field 'iv_left_thumb'", ImageView.class);
    target.iv_middle_thumb = Utils.findRequiredViewAsType(source, R.id.iv_middle_thumb, "field 'iv_middle_thumb'", ImageView.class);
    target.iv_right_thumb = Utils.findRequiredViewAsType(source, R.id.iv_right_thumb, "field 'iv_right_thumb'", ImageView.class);
    target.tv_no = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'tv_no'", TextView.class);
    target.tv_yes = Utils.findRequiredViewAsType(source, R.id.tv_yes, "field 'tv_yes'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomToggleView2State target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_background = null;
    target.iv_left_thumb = null;
    target.iv_middle_thumb = null;
    target.iv_right_thumb = null;
    target.tv_no = null;
    target.tv_yes = null;

    // Removing the listener releases the anonymous listener's captured reference to the target
    // view.
    llBackgroundView.setOnClickListener(null);
    llBackgroundView = null;
  }
}
