/*
 * Wires a BaseQuestionFragment's views from its root view into the fragment's fields and gives the
 * instruction image a debounced click handler, and unbind undoes both. The constructor must run
 * first. unbind nulls every bound field, removes the click listener and clears the stored target,
 * so a second unbind call throws.
 */
package com.torraro.retail.fragment.question.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.view.TextViewHTML;

public class BaseQuestionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets this to null, and that null is how a repeated unbind is
   * detected.
   */
  private BaseQuestionFragment target;

  /**
   * Holds the instruction image found in the source view so unbind can remove its click listener.
   * It stays null when the layout has no such view.
   */
  private View view7f090209;

  public BaseQuestionFragment_ViewBinding(final BaseQuestionFragment target, View source) {
    this.target = target;

    View view;
    // Uses a plain findViewById so the raw View can be kept for the listener. castView then checks
    // it against ImageView.
    view = source.findViewById(R.id.iv_instruction);
    target.iv_instruction = Utils.castView(view, R.id.iv_instruction, "field 'iv_instruction'", ImageView.class);
    // The listener is attached only when the view exists. Layouts without it leave both the field
    // and view7f090209 null.
    if (view != null) {
      view7f090209 = view;
      // DebouncingOnClickListener drops rapid repeat clicks, so a quick burst of taps calls
      // ivInstructionClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.ivInstructionClick();
        }
      });
    }
    // Each remaining view is optional: a missing id leaves its field null, so fragment code must
    // null-check these fields.
    target.tvDescription = Utils.findOptionalViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextViewHTML.class);
    // These ids come from com.torraro.retail.R, while iv_instruction, tv_description and
    // iv_pic_survey come from the imported R. Both resource classes must define the ids they are
    // used for.
    target.tv_youtube_action = Utils.findOptionalViewAsType(source, com.torraro.retail.R.id.tv_youtube_action, "field 'tv_youtube_action'", CustomTextView.class);
    target.llDescriptionImages = Utils.findOptionalViewAsType(source, com.torraro.retail.R.id.ll_description_images, "field 'llDescriptionImages'", LinearLayout.class);
    target.txt_question = Utils.findOptionalViewAsType(source, com.torraro.retail.R.id.txt_question, "field 'txt_question'", TextViewHTML.class);
    target.linearAttachments = Utils.findOptionalViewAsType(source, com.torraro.retail.R.id.linearAttachments, "field 'linearAttachments'", LinearLayout.class);
    target.videoView = Utils.findOptionalViewAsType(source, com.torraro.retail.R.id.vvMp4, "field 'videoView'", VideoView.class);
    target.tv_tip = Utils.findOptionalViewAsType(source, com.torraro.retail.R.id.tv_tip, "field 'tv_tip'", CustomTextView.class);
    target.iv_pic_survey = Utils.findOptionalViewAsType(source, R.id.iv_pic_survey, "field 'iv_pic_survey'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view field is touched,
    // so a call after clearing fails at the check below.
    BaseQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_instruction = null;
    target.tvDescription = null;
    target.tv_youtube_action = null;
    target.llDescriptionImages = null;
    target.txt_question = null;
    target.linearAttachments = null;
    target.videoView = null;
    target.tv_tip = null;
    target.iv_pic_survey = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    if (view7f090209 != null) {
      view7f090209.setOnClickListener(null);
      view7f090209 = null;
    }
  }
}
