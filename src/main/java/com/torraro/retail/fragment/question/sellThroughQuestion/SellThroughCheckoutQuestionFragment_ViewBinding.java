/*
 * Binds the checkout fragment's view fields to layout views by id and routes taps on tv_complete
 * to onCompleteClicked. unbind clears those fields and the tap listener, then lets the base
 * binding clear its own.
 */
package com.torraro.retail.fragment.question.sellThroughQuestion;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment_ViewBinding;
import com.torraro.retail.view.CustomToggleView;

public class SellThroughCheckoutQuestionFragment_ViewBinding extends BaseQuestionFragment_ViewBinding {
  private SellThroughCheckoutQuestionFragment target;

  /**
   * Keeps the complete-button view so unbind can remove its click listener.
   */
  private View view2131297451;

  @UiThread
  public SellThroughCheckoutQuestionFragment_ViewBinding(SellThroughCheckoutQuestionFragment target,
      View source) {
    // The base binding runs first for the fields it declares.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the view is missing or has another
    // type.
    target.rv_product = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rv_product'", RecyclerView.class);
    target.tv_question_name = Utils.findRequiredViewAsType(source, R.id.tv_question_name, "field 'tv_question_name'", TextView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.tv_input_order = Utils.findRequiredViewAsType(source, R.id.tv_input_order, "field 'tv_input_order'", TextView.class);
    target.et_order_id = Utils.findRequiredViewAsType(source, R.id.et_order_id, "field 'et_order_id'", EditText.class);
    target.iv_pic_survey = Utils.findRequiredViewAsType(source, R.id.iv_pic_survey, "field 'iv_pic_survey'", ImageView.class);
    target.ctv_yes_no = Utils.findRequiredViewAsType(source, R.id.ctv_yes_no, "field 'ctv_yes_no'", CustomToggleView.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onCompleteClicked'");
    view2131297451 = view;
    // A DebouncingOnClickListener ignores repeat taps in quick succession, so one burst of taps
    // submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SellThroughCheckoutQuestionFragment target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_product = null;
    target.tv_question_name = null;
    target.tv_confirm = null;
    target.tv_input_order = null;
    target.et_order_id = null;
    target.iv_pic_survey = null;
    target.ctv_yes_no = null;

    // Detaches the listener so the view no longer holds a reference to the fragment.
    view2131297451.setOnClickListener(null);
    view2131297451 = null;

    super.unbind();
  }
}
