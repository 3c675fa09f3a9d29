/*
 * Binds the summary layout's amount fields, order list and progress views onto
 * SummaryQuestionFragment, and routes the previous and next buttons to onBackClick and
 * onNextClick. The base binding runs first. Every lookup is required, so a layout that lacks any
 * of these ids makes construction throw. unbind() clears the fragment fields, detaches both
 * listeners and then unbinds the base class, and it may run only once.
 */
package com.torraro.retail.fragment.question.summaryQuestion;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment_ViewBinding;

public class SummaryQuestionFragment_ViewBinding extends BaseQuestionFragment_ViewBinding {
  /**
   * Set to null by unbind(), which is how a repeated call is detected.
   */
  private SummaryQuestionFragment target;

  /**
   * Kept only so unbind() can detach the listener from this button.
   */
  private View btnGoPreviousView;

  private View btnGoNextView;

  public SummaryQuestionFragment_ViewBinding(final SummaryQuestionFragment target, View source) {
    // The base fields are bound before the subclass fields, and unbind() reverses this by calling
    // the base class last.
    super(target, source);

    this.target = target;

    target.et_cash = Utils.findRequiredViewAsType(source, R.id.et_cash, "field 'et_cash'", TextView.class);
    target.et_voucher = Utils.findRequiredViewAsType(source, R.id.et_voucher, "field 'et_voucher'", TextView.class);
    target.et_total = Utils.findRequiredViewAsType(source, R.id.et_total, "field 'et_total'", TextView.class);
    target.et_gap = Utils.findRequiredViewAsType(source, R.id.et_gap, "field 'et_gap'", TextView.class);
    target.rv_order = Utils.findRequiredViewAsType(source, R.id.rv_order, "field 'rv_order'", RecyclerView.class);
    // These ids come from the com.torraro.meat_deli_pro R class while the fields above use the
    // imported R; all must exist in the inflated layout or construction throws.
    target.tvNumOfQuestions = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tvNumOfQuestions, "field 'tvNumOfQuestions'", TextView.class);
    target.pb_index_indicator = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.pb_index_indicator, "field 'pb_index_indicator'", ProgressBar.class);
    target.rv_indicator = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.rv_indicator, "field 'rv_indicator'", RecyclerView.class);
    View view;
    // The description names only the method because the fragment keeps no field for this button.
    view = Utils.findRequiredView(source, com.torraro.meat_deli_pro.R.id.btn_go_previous, "method 'onBackClick'");
    btnGoPreviousView = view;
    // Debouncing means a quick double tap on Back saves and navigates once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, com.torraro.meat_deli_pro.R.id.btn_go_next, "method 'onNextClick'");
    btnGoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    SummaryQuestionFragment target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_cash = null;
    target.et_voucher = null;
    target.et_total = null;
    target.et_gap = null;
    target.rv_order = null;
    target.tvNumOfQuestions = null;
    target.pb_index_indicator = null;
    target.rv_indicator = null;

    // Detaching the listeners stops taps on views that are still alive from reaching a fragment
    // whose fields are now null.
    btnGoPreviousView.setOnClickListener(null);
    btnGoPreviousView = null;
    btnGoNextView.setOnClickListener(null);
    btnGoNextView = null;

    super.unbind();
  }
}
