/*
 * Attaches the views of the sell-through question layout to the fields of its fragment and routes
 * clicks on five of them to the fragment's handler methods. The constructor lets the base binding
 * bind the shared views first. It then looks up each required view in the inflated source and
 * casts it to the declared widget type. Each clickable view is also kept in a field of this class
 * so its listener can be removed later. unbind() reverses this: it clears the fragment's fields,
 * detaches the listeners and then hands over to the base class, and a second call throws.
 */
package com.torraro.retail.fragment.question.sellThroughQuestion;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment_ViewBinding;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.view.CustomSpinner;

/**
 * Extends the base question binding, so construction and unbind each cover the base fields as well
 * as the fields listed here.
 */
public class SellThroughQuestionFragment_ViewBinding extends BaseQuestionFragment_ViewBinding {
  /**
   * Becomes null in unbind(), and that null is the only sign that the bindings have already been
   * cleared.
   */
  private SellThroughQuestionFragment target;

  /**
   * Holds the category row so unbind() can remove the click listener set on it; the four View
   * fields below do the same for their views.
   */
  private View rlCategoryView;

  private View rlSubCategoryView;

  private View ivInstructionView;

  private View btnGoPreviousView;

  private View btnGoNextView;

  public SellThroughQuestionFragment_ViewBinding(final SellThroughQuestionFragment target,
      View source) {
    // Runs first so the base fields are bound before these; unbind() mirrors this order by calling
    // the base class last.
    super(target, source);

    this.target = target;

    // If the id is not found in source, ButterKnife throws an IllegalStateException whose message
    // includes the quoted description.
    target.rv_product = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rv_product'", RecyclerView.class);
    View view;
    // Looks up the view once and uses it both as the field value and as the click source, which is
    // why the description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.rl_category, "field 'rl_category' and method 'rlCategoryClicked'");
    target.rl_category = Utils.castView(view, R.id.rl_category, "field 'rl_category'", RelativeLayout.class);
    rlCategoryView = view;
    // ButterKnife's DebouncingOnClickListener ignores a repeat tap that arrives before its reset
    // has been posted back to the main thread, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlCategoryClicked();
      }
    });
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    target.sp_category = Utils.findRequiredViewAsType(source, R.id.sp_category, "field 'sp_category'", CustomSpinner.class);
    view = Utils.findRequiredView(source, R.id.rl_sub_category, "field 'rl_sub_category' and method 'rlSubCategoryClicked'");
    target.rl_sub_category = Utils.castView(view, R.id.rl_sub_category, "field 'rl_sub_category'", RelativeLayout.class);
    rlSubCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlSubCategoryClicked();
      }
    });
    target.tv_sub_category = Utils.findRequiredViewAsType(source, R.id.tv_sub_category, "field 'tv_sub_category'", TextView.class);
    target.sp_sub_category = Utils.findRequiredViewAsType(source, R.id.sp_sub_category, "field 'sp_sub_category'", CustomSpinner.class);
    target.iv_pic_survey = Utils.findRequiredViewAsType(source, R.id.iv_pic_survey, "field 'iv_pic_survey'", ImageView.class);
    target.tv_question_name = Utils.findRequiredViewAsType(source, R.id.tv_question_name, "field 'tv_question_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_instruction, "field 'iv_instruction' and method 'ivInstructionClick'");
    target.iv_instruction = Utils.castView(view, R.id.iv_instruction, "field 'iv_instruction'", ImageView.class);
    ivInstructionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivInstructionClick();
      }
    });
    // The previous and next buttons only need to be TextView instances, so any subclass such as
    // Button fits the cast.
    view = Utils.findRequiredView(source, R.id.btn_go_previous, "field 'btn_go_previous' and method 'onBackClick'");
    target.btn_go_previous = Utils.castView(view, R.id.btn_go_previous, "field 'btn_go_previous'", TextView.class);
    btnGoPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_next, "field 'btn_go_next' and method 'onNextClick'");
    target.btn_go_next = Utils.castView(view, R.id.btn_go_next, "field 'btn_go_next'", TextView.class);
    btnGoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    target.tvNumOfQuestions = Utils.findRequiredViewAsType(source, R.id.tvNumOfQuestions, "field 'tvNumOfQuestions'", TextView.class);
    target.pb_index_indicator = Utils.findRequiredViewAsType(source, R.id.pb_index_indicator, "field 'pb_index_indicator'", ProgressBar.class);
    target.rv_indicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'rv_indicator'", RecyclerView.class);
    // These ids come from the com.torraro.retail R class while the ones above use the imported R;
    // both must resolve to views inside the same inflated layout.
    target.ll_option = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_option, "field 'll_option'", LinearLayout.class);
    target.linearAttachments = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.linearAttachments, "field 'linearAttachments'", LinearLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.vvMp4, "field 'videoView'", VideoView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_tip, "field 'tv_tip'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    SellThroughQuestionFragment target = this.target;
    // Calling unbind() twice fails here instead of dereferencing fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_product = null;
    target.rl_category = null;
    target.tv_category = null;
    target.sp_category = null;
    target.rl_sub_category = null;
    target.tv_sub_category = null;
    target.sp_sub_category = null;
    target.iv_pic_survey = null;
    target.tv_question_name = null;
    target.iv_instruction = null;
    target.btn_go_previous = null;
    target.btn_go_next = null;
    target.tvNumOfQuestions = null;
    target.pb_index_indicator = null;
    target.rv_indicator = null;
    target.ll_option = null;
    target.linearAttachments = null;
    target.videoView = null;
    target.tv_tip = null;

    // Removing the listeners stops taps on views that are still alive from reaching the fragment
    // after unbind.
    rlCategoryView.setOnClickListener(null);
    rlCategoryView = null;
    rlSubCategoryView.setOnClickListener(null);
    rlSubCategoryView = null;
    ivInstructionView.setOnClickListener(null);
    ivInstructionView = null;
    btnGoPreviousView.setOnClickListener(null);
    btnGoPreviousView = null;
    btnGoNextView.setOnClickListener(null);
    btnGoNextView = null;

    // The base class clears its own fields after this subclass has finished.
    super.unbind();
  }
}
