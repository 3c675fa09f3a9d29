/*
 * Connects a question indicator holder's text view to its view in the inflated row, and detaches
 * it later. The constructor looks up the view by id and casts it to TextView. unbind clears both
 * the holder reference and the field.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RVAdapterQuestionIndicator$QuestionIndicatorHolder_ViewBinding implements Unbinder {
  private RVAdapterQuestionIndicator.QuestionIndicatorHolder target;

  @UiThread
  public RVAdapterQuestionIndicator$QuestionIndicatorHolder_ViewBinding(RVAdapterQuestionIndicator.QuestionIndicatorHolder target,
      View source) {
    this.target = target;

    target.tv_question_indicator = Utils.findRequiredViewAsType(source, R.id.tv_question_indicator, "field 'tv_question_indicator'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterQuestionIndicator.QuestionIndicatorHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_question_indicator = null;
  }
}
