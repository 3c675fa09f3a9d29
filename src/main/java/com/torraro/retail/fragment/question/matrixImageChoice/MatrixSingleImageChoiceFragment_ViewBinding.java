/*
 * Connects MatrixSingleImageChoiceFragment to its inflated layout with ButterKnife and wires up
 * its click handlers. The constructor first lets BaseQuestionFragment_ViewBinding bind the shared
 * views. It then looks up each required view by id, cast to its expected type, and attaches
 * debounced listeners to the instruction image and the previous and next buttons. unbind undoes
 * this in reverse: it nulls the fragment's fields, detaches the three listeners, and calls
 * super.unbind last.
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

public class MatrixSingleImageChoiceFragment_ViewBinding extends BaseQuestionFragment_ViewBinding {
  /**
   * Kept so unbind can clear the fragment's fields. It is set to null after the first unbind,
   * which is how a repeated unbind is detected.
   */
  private MatrixSingleImageChoiceFragment target;

  /**
   * This and the two fields below hold the clickable views only so unbind can remove their
   * listeners.
   */
  private View view7f090209;

  private View view7f090071;

  private View view7f090070;

  public MatrixSingleImageChoiceFragment_ViewBinding(final MatrixSingleImageChoiceFragment target,
      View source) {
    super(target, source);

    this.target = target;

    target.iv_pic_survey = Utils.findRequiredViewAsType(source, R.id.iv_pic_survey, "field 'iv_pic_survey'", ImageView.class);
    target.rv_items = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_items, "field 'rv_items'", RecyclerView.class);
    // The view is fetched as a plain View first because it serves both as a field and as a click
    // target. castView then checks the type before the field is assigned.
    View view = Utils.findRequiredView(source, R.id.iv_instruction, "field 'iv_instruction' and method 'ivInstructionClick'");
    target.iv_instruction = Utils.castView(view, R.id.iv_instruction, "field 'iv_instruction'", ImageView.class);
    view7f090209 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap calls
    // ivInstructionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivInstructionClick();
      }
    });
    target.txt_question = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.txt_question, "field 'txt_question'", TextViewHTML.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.pager, "field 'viewPager'", ViewPager.class);
    target.linearAttachments = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.linearAttachments, "field 'linearAttachments'", LinearLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.vvMp4, "field 'videoView'", VideoView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_tip, "field 'tv_tip'", CustomTextView.class);
    target.tvNumOfQuestions = Utils.findRequiredViewAsType(source, R.id.tvNumOfQuestions, "field 'tvNumOfQuestions'", TextView.class);
    target.tv_youtube_action = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_youtube_action, "field 'tv_youtube_action'", TextView.class);
    target.pb_index_indicator = Utils.findRequiredViewAsType(source, R.id.pb_index_indicator, "field 'pb_index_indicator'", ProgressBar.class);
    target.rv_indicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'rv_indicator'", RecyclerView.class);
    // The previous and next buttons are bound only for their click methods. No field on the
    // fragment holds them, so they are reachable only through the view fields here.
    view = Utils.findRequiredView(source, R.id.btn_go_previous, "method 'onBackClick'");
    view7f090071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_next, "method 'onNextClick'");
    view7f090070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    MatrixSingleImageChoiceFragment target = this.target;
    // A second unbind fails here instead of dereferencing fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic_survey = null;
    target.rv_items = null;
    target.iv_instruction = null;
    target.txt_question = null;
    target.viewPager = null;
    target.linearAttachments = null;
    target.videoView = null;
    target.tv_tip = null;
    target.tvNumOfQuestions = null;
    target.tv_youtube_action = null;
    target.pb_index_indicator = null;
    target.rv_indicator = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so the views
    // no longer reference it.
    view7f090209.setOnClickListener(null);
    view7f090209 = null;
    view7f090071.setOnClickListener(null);
    view7f090071 = null;
    view7f090070.setOnClickListener(null);
    view7f090070 = null;

    // The base class clears its shared bindings only after this class has finished with its own
    // fields.
    super.unbind();
  }
}
