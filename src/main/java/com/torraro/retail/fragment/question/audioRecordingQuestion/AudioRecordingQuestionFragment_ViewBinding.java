/*
 * Binds the audio-recording question's views to fields of an AudioRecordingQuestionFragment and
 * routes five clicks to its handler methods, on top of what the base binding sets up. The
 * constructor calls the parent first, then looks up each required view in source and assigns it to
 * the target. Views that carry a listener are also kept here so unbind can detach them later.
 * unbind clears the target's fields, removes those listeners, and only then lets the parent clear
 * its own bindings.
 */
package com.torraro.retail.fragment.question.audioRecordingQuestion;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment_ViewBinding;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.view.TextViewHTML;

public class AudioRecordingQuestionFragment_ViewBinding extends BaseQuestionFragment_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the binding as already
   * released.
   */
  private AudioRecordingQuestionFragment target;

  /**
   * Only views that were given a click listener are kept here, so that unbind can remove the
   * listener from each.
   */
  private View viewTvRetake;

  private View viewIvButtonPlay;

  private View viewIvInstruction;

  private View viewBtnGoNext;

  private View viewBtnGoPrevious;

  public AudioRecordingQuestionFragment_ViewBinding(final AudioRecordingQuestionFragment target,
      View source) {
    // The parent binds its own fields on the same target before this class binds the
    // audio-specific ones.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails if the id is missing from source or the view has
    // another type. The quoted text names the field in that error. The ids come from two different
    // R classes, the imported one and com.torraro.retail.R, and both must resolve to views inside
    // source.
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextViewHTML.class);
    target.llDescritionImages = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_description_images, "field 'llDescritionImages'", LinearLayout.class);
    target.tv_timer = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_timer, "field 'tv_timer'", TextView.class);
    target.sb_progress = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.sb_progress, "field 'sb_progress'", SeekBar.class);
    target.tv_progress_timer = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_progress_timer, "field 'tv_progress_timer'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_duration, "field 'tv_duration'", TextView.class);
    // A view that is both a field and a click target is looked up once. It is then cast for the
    // field and kept in viewTvRetake for its listener.
    view = Utils.findRequiredView(source, com.torraro.retail.R.id.tv_retake, "field 'tv_retake' and method 'retakeButtonClicked'");
    target.tv_retake = Utils.castView(view, com.torraro.retail.R.id.tv_retake, "field 'tv_retake'", TextView.class);
    viewTvRetake = view;
    // Butter Knife's DebouncingOnClickListener filters out rapid repeat clicks before doClick
    // runs. Each listener captures the final target parameter, so it keeps a reference to the
    // fragment until it is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retakeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, com.torraro.retail.R.id.iv_button_play, "field 'iv_button_play' and method 'playButtonClicked'");
    target.iv_button_play = Utils.castView(view, com.torraro.retail.R.id.iv_button_play, "field 'iv_button_play'", ImageView.class);
    viewIvButtonPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_instruction, "field 'iv_instruction' and method 'ivInstructionClicked'");
    target.iv_instruction = Utils.castView(view, R.id.iv_instruction, "field 'iv_instruction'", ImageView.class);
    viewIvInstruction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivInstructionClicked();
      }
    });
    target.txt_question = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.txt_question, "field 'txt_question'", TextView.class);
    target.tvNumOfQuestions = Utils.findRequiredViewAsType(source, R.id.tvNumOfQuestions, "field 'tvNumOfQuestions'", TextView.class);
    target.pb_index_indicator = Utils.findRequiredViewAsType(source, R.id.pb_index_indicator, "field 'pb_index_indicator'", ProgressBar.class);
    target.rv_indicator = Utils.findRequiredViewAsType(source, R.id.rv_indicator, "field 'rv_indicator'", RecyclerView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.linearAttachments = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.linearAttachments, "field 'linearAttachments'", LinearLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.vvMp4, "field 'videoView'", VideoView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.tv_tip, "field 'tv_tip'", CustomTextView.class);
    // btn_go_next and btn_go_previous have no field on the target. They are bound only for their
    // click methods.
    view = Utils.findRequiredView(source, R.id.btn_go_next, "method 'onNextClick'");
    viewBtnGoNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_previous, "method 'onBackClick'");
    viewBtnGoPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    AudioRecordingQuestionFragment target = this.target;
    // A second unbind throws instead of running silently, because target was nulled the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.llDescritionImages = null;
    target.tv_timer = null;
    target.sb_progress = null;
    target.tv_progress_timer = null;
    target.tv_duration = null;
    target.tv_retake = null;
    target.iv_button_play = null;
    target.iv_instruction = null;
    target.txt_question = null;
    target.tvNumOfQuestions = null;
    target.pb_index_indicator = null;
    target.rv_indicator = null;
    target.ll_content = null;
    target.linearAttachments = null;
    target.videoView = null;
    target.tv_tip = null;

    // Removing the listeners drops the anonymous classes that still reference the fragment through
    // the captured target.
    viewTvRetake.setOnClickListener(null);
    viewTvRetake = null;
    viewIvButtonPlay.setOnClickListener(null);
    viewIvButtonPlay = null;
    viewIvInstruction.setOnClickListener(null);
    viewIvInstruction = null;
    viewBtnGoNext.setOnClickListener(null);
    viewBtnGoNext = null;
    viewBtnGoPrevious.setOnClickListener(null);
    viewBtnGoPrevious = null;

    // The parent is released last, after this class has cleared everything it bound.
    super.unbind();
  }
}
