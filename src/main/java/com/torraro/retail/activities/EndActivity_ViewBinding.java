/*
 * Connects EndActivity to its layout. It stores in the activity's fields the repeat, next-survey
 * and QR-code panels, the order detail texts with their titles, the logo, and the earned-Blue
 * block with its four texts. Clicks on the three panels and on the close area go to
 * onRepeatButtonClick, rlNextSurveyClicked, rlQRCodeClicked and onCloseButtonClick. Every id must
 * exist under source with the stated type, or binding throws. unbind clears the fields and
 * listeners once and is valid only after the constructor.
 */
package com.torraro.retail.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class EndActivity_ViewBinding implements Unbinder {
  private EndActivity target;

  /**
   * Each of these four View fields remembers a clicked view so unbind can detach its listener; the
   * activity's own fields are nulled separately.
   */
  private View rlRepeatSurveyView;

  private View rlNextSurveyView;

  private View rlQrcodeView;

  private View rlCloseView;

  @UiThread
  public EndActivity_ViewBinding(EndActivity target) {
    // Binds against the decor view, which holds the whole content of the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EndActivity_ViewBinding(final EndActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted text, which names both the field and the method, when
    // the id is absent; castView then fails if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_repeat_survey, "field 'rl_repeat_survey' and method 'onRepeatButtonClick'");
    target.rl_repeat_survey = Utils.castView(view, R.id.rl_repeat_survey, "field 'rl_repeat_survey'", RelativeLayout.class);
    rlRepeatSurveyView = view;
    // Clicks pass through ButterKnife's debouncing listener, so a quick second tap before the
    // first is handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_next_survey, "field 'rl_next_survey' and method 'rlNextSurveyClicked'");
    target.rl_next_survey = Utils.castView(view, R.id.rl_next_survey, "field 'rl_next_survey'", RelativeLayout.class);
    rlNextSurveyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlNextSurveyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_qrcode, "field 'rl_qrcode' and method 'rlQRCodeClicked'");
    target.rl_qrcode = Utils.castView(view, R.id.rl_qrcode, "field 'rl_qrcode'", RelativeLayout.class);
    rlQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlQRCodeClicked();
      }
    });
    // Views that only show data get a field and no listener.
    target.tv_offline_saved_task = Utils.findRequiredViewAsType(source, R.id.tv_offline_saved_task, "field 'tv_offline_saved_task'", TextView.class);
    target.tv_title_order_detail = Utils.findRequiredViewAsType(source, R.id.tv_title_order_detail, "field 'tv_title_order_detail'", TextView.class);
    target.tv_title_amount = Utils.findRequiredViewAsType(source, R.id.tv_title_amount, "field 'tv_title_amount'", TextView.class);
    target.tv_title_delivery_on = Utils.findRequiredViewAsType(source, R.id.tv_title_delivery_on, "field 'tv_title_delivery_on'", TextView.class);
    target.tv_title_order_id = Utils.findRequiredViewAsType(source, R.id.tv_title_order_id, "field 'tv_title_order_id'", TextView.class);
    target.tv_order_id = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tv_order_id'", TextView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_delivery_on = Utils.findRequiredViewAsType(source, R.id.tv_delivery_on, "field 'tv_delivery_on'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", ImageView.class);
    target.const_earned_blue = Utils.findRequiredViewAsType(source, R.id.const_earned_blue, "field 'const_earned_blue'", ConstraintLayout.class);
    target.tv_by_bank = Utils.findRequiredViewAsType(source, R.id.tv_by_bank, "field 'tv_by_bank'", TextView.class);
    target.tv_by_blue = Utils.findRequiredViewAsType(source, R.id.tv_by_blue, "field 'tv_by_blue'", TextView.class);
    target.tv_earned_blue = Utils.findRequiredViewAsType(source, R.id.tv_earned_blue, "field 'tv_earned_blue'", TextView.class);
    target.tv_total_blue = Utils.findRequiredViewAsType(source, R.id.tv_total_blue, "field 'tv_total_blue'", TextView.class);
    // rlClose is bound only for its click, so the activity keeps no reference to it.
    view = Utils.findRequiredView(source, R.id.rlClose, "method 'onCloseButtonClick'");
    rlCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EndActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_repeat_survey = null;
    target.rl_next_survey = null;
    target.rl_qrcode = null;
    target.tv_offline_saved_task = null;
    target.tv_title_order_detail = null;
    target.tv_title_amount = null;
    target.tv_title_delivery_on = null;
    target.tv_title_order_id = null;
    target.tv_order_id = null;
    target.tv_amount = null;
    target.tv_delivery_on = null;
    target.ivLogo = null;
    target.const_earned_blue = null;
    target.tv_by_bank = null;
    target.tv_by_blue = null;
    target.tv_earned_blue = null;
    target.tv_total_blue = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which they
    // captured through the final target parameter.
    rlRepeatSurveyView.setOnClickListener(null);
    rlRepeatSurveyView = null;
    rlNextSurveyView.setOnClickListener(null);
    rlNextSurveyView = null;
    rlQrcodeView.setOnClickListener(null);
    rlQrcodeView = null;
    rlCloseView.setOnClickListener(null);
    rlCloseView = null;
  }
}
