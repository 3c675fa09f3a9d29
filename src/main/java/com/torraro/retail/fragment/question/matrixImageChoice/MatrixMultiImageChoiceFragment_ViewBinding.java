/*
 * Wires the views of a MatrixMultiImageChoiceFragment as a ButterKnife binding. The constructor
 * lets the base class bind its own views through super, then looks up each required view in the
 * inflated source, stores it on the fragment and attaches debounced click listeners that call the
 * fragment's instruction, back and next handlers. unbind reverses this by clearing the fragment's
 * fields and listeners before handing off to the base unbind, and it may run only once per
 * binding.
 */
package com.torraro.retail.fragment.question.matrixImageChoice;

import android.support.v4.view.ViewPager;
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

public class MatrixMultiImageChoiceFragment_ViewBinding extends BaseQuestionFragment_ViewBinding {
  /**
   * Held only until unbind, which uses a null value here to detect a second call.
   */
  private MatrixMultiImageChoiceFragment target;

  /**
   * Kept so unbind can remove the click listener from this view; the two view fields below serve
   * the same purpose.
   */
  private View view2131296777;

  private View view2131296369;

  private View view2131296368;

  /**
   * Utils.findRequiredView and findRequiredViewAsType throw if a view with the given id is missing
   * or has the wrong type, and the quoted description names the field or method in that error.
   */
  public MatrixMultiImageChoiceFragment_ViewBinding(final MatrixMultiImageChoiceFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.iv_pic_survey = Utils.findRequiredViewAsType(source, R.id.iv_pic_survey, "field 'iv_pic_survey'", ImageView.class);
    target.tvNumOfQuestions = Utils.findRequiredViewAsType(source, R.id.tvNumOfQuestions, "field 'tvNumOfQuestions'", TextView.class);
    target.pb_index_indicator = Utils.findRequiredViewAsType(source, R.id.pb_index_indicator, "field 'pb_index_indicator'", ProgressBar.class);
    target.rv_indicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'rv_indicator'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_instruction, "field 'iv_instruction' and method 'ivInstructionClick'");
    target.iv_instruction = Utils.castView(view, R.id.iv_instruction, "field 'iv_instruction'", ImageView.class);
    view2131296777 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivInstructionClick();
      }
    });
    target.txt_question = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.txt_question, "field 'txt_question'", TextViewHTML.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.pager, "field 'viewPager'", ViewPager.class);
    target.rv_items = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_items, "field 'rv_items'", RecyclerView.class);
    target.linearAttachments = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.linearAttachments, "field 'linearAttachments'", LinearLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.vvMp4, "field 'videoView'", VideoView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_tip, "field 'tv_tip'", CustomTextView.class);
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
    MatrixMultiImageChoiceFragment target = this.target;
    // A second unbind finds target already null and fails here rather than touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic_survey = null;
    target.tvNumOfQuestions = null;
    target.pb_index_indicator = null;
    target.rv_indicator = null;
    target.iv_instruction = null;
    target.txt_question = null;
    target.viewPager = null;
    target.rv_items = null;
    target.linearAttachments = null;
    target.videoView = null;
    target.tv_tip = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous classes that point at the fragment.
    view2131296777.setOnClickListener(null);
    view2131296777 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;

    super.unbind();
  }
}
