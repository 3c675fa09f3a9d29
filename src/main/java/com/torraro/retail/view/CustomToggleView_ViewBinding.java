/*
 * ButterKnife binding for CustomToggleView. It finds rl_toggle, the three thumb images, the yes/no
 * text container and its two labels by id in the source view, and assigns them to the target's
 * fields. Clicks on rl_toggle are debounced and then forwarded to the target's llBackgroundClick.
 * unbind nulls every bound field, removes the click listener, and throws if called a second time.
 */
package com.torraro.retail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class CustomToggleView_ViewBinding implements Unbinder {
  private CustomToggleView target;

  private View rlToggleView;

  public CustomToggleView_ViewBinding(CustomToggleView target) {
    // With no separate source, lookups run inside the target view's own hierarchy.
    this(target, target);
  }

  public CustomToggleView_ViewBinding(final CustomToggleView target, View source) {
    this.target = target;

    View view;
    // Required lookup: an absent rl_toggle id makes binding throw, naming both the field and the
    // click method in the message.
    view = Utils.findRequiredView(source, R.id.rl_toggle, "field 'rl_toggle' and method 'llBackgroundClick'");
    target.rl_toggle = Utils.castView(view, R.id.rl_toggle, "field 'rl_toggle'", RelativeLayout.class);
    rlToggleView = view;
    // Rapid repeated taps are collapsed, so the target's click method runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llBackgroundClick();
      }
    });
    target.iv_left_thumb = Utils.findRequiredViewAsType(source, R.id.iv_left_thumb, "field 'iv_left_thumb'", ImageView.class);
    target.iv_middle_thumb = Utils.findRequiredViewAsType(source, R.id.iv_middle_thumb, "field 'iv_middle_thumb'", ImageView.class);
    target.iv_right_thumb = Utils.findRequiredViewAsType(source, R.id.iv_right_thumb, "field 'iv_right_thumb'", ImageView.class);
    target.ll_yes_no_text = Utils.findRequiredViewAsType(source, R.id.ll_yes_no_text, "field 'll_yes_no_text'", LinearLayout.class);
    target.tv_no_label = Utils.findRequiredViewAsType(source, R.id.tv_no_label, "field 'tv_no_label'", TextView.class);
    target.tv_yes_label = Utils.findRequiredViewAsType(source, R.id.tv_yes_label, "field 'tv_yes_label'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomToggleView target = this.target;
    // Guards against double unbind; target is nulled first so a second call always reaches this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_toggle = null;
    target.iv_left_thumb = null;
    target.iv_middle_thumb = null;
    target.iv_right_thumb = null;
    target.ll_yes_no_text = null;
    target.tv_no_label = null;
    target.tv_yes_label = null;

    // Detaching the listener drops its captured reference to the target, letting the view be
    // collected.
    rlToggleView.setOnClickListener(null);
    rlToggleView = null;
  }
}
