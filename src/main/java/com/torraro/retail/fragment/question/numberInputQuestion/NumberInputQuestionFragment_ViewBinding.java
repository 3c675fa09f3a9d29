/*
 * Binds NumberInputQuestionFragment's views to its fields and hooks three click handlers, and
 * unbind later undoes both. The constructor calls the base binding first, then looks up each view
 * by id. Every lookup is required, so a missing view or one of the wrong type throws right away.
 * Three views also get debounced click listeners that call ivInstructionClick, onBackClick and
 * onNextClick on the fragment. unbind clears this subclass's fields and listeners before the base
 * class clears its own.
 */
package com.torraro.retail.fragment.question.numberInputQuestion;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment_ViewBinding;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.view.TextViewHTML;

public class NumberInputQuestionFragment_ViewBinding extends BaseQuestionFragment_ViewBinding {
  /**
   * Held only so unbind can clear the fragment's fields; setting it to null is what marks the
   * binding as cleared.
   */
  private NumberInputQuestionFragment target;

  /**
   * These view references are kept so unbind can detach listeners from the same view objects that
   * received them.
   */
  private View view2131296777;

  private View view2131296369;

  private View view2131296368;

  public NumberInputQuestionFragment_ViewBinding(final NumberInputQuestionFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextViewHTML.class);
    // Ids here come from two R classes, com.torraro.meat_deli_pro.R and com.torraro.retail.R, and
    // each referenced id must exist in the class named on its line.
    target.llDescritionImages = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_description_images, "field 'llDescritionImages'", LinearLayout.class);
    target.rv_content = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.txt_question = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.txt_question, "field 'txt_question'", TextViewHTML.class);
    target.tvNumOfQuestions = Utils.findRequiredViewAsType(source, R.id.tvNumOfQuestions, "field 'tvNumOfQuestions'", TextView.class);
    target.pb_index_indicator = Utils.findRequiredViewAsType(source, R.id.pb_index_indicator, "field 'pb_index_indicator'", ProgressBar.class);
    // This view is both a field and a click target, so it is fetched as a plain View and then
    // type-checked by castView.
    view = Utils.findRequiredView(source, R.id.iv_instruction, "field 'iv_instruction' and method 'ivInstructionClick'");
    target.iv_instruction = Utils.castView(view, R.id.iv_instruction, "field 'iv_instruction'", ImageView.class);
    view2131296777 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivInstructionClick();
      }
    });
    target.rv_indicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'rv_indicator'", RecyclerView.class);
    target.iv_pic_survey = Utils.findRequiredViewAsType(source, R.id.iv_pic_survey, "field 'iv_pic_survey'", ImageView.class);
    target.linearAttachments = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.linearAttachments, "field 'linearAttachments'", LinearLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.vvMp4, "field 'videoView'", VideoView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_tip, "field 'tv_tip'", CustomTextView.class);
    // The previous and next buttons are bound only for their click handlers and get no field on
    // the fragment.
    view = Utils.findRequiredView(source, R.id.btn_go_previous, "method 'onBackClick'");
    view2131296369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_next, "method 'onNextClick'");
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    NumberInputQuestionFragment target = this.target;
    // A second unbind call, or a call after a failed bind, throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.llDescritionImages = null;
    target.rv_content = null;
    target.txt_question = null;
    target.tvNumOfQuestions = null;
    target.pb_index_indicator = null;
    target.iv_instruction = null;
    target.rv_indicator = null;
    target.iv_pic_survey = null;
    target.linearAttachments = null;
    target.videoView = null;
    target.tv_tip = null;

    // Listeners are removed so the views no longer hold the fragment through the anonymous
    // listener classes.
    view2131296777.setOnClickListener(null);
    view2131296777 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;

    // The base class clears its own bindings last, after this subclass is finished.
    super.unbind();
  }
}
