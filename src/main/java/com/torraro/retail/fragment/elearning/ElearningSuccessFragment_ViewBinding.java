/*
 * Wires an ElearningSuccessFragment to its inflated view. It looks up the two score TextViews and
 * the next-survey button, and attaches debounced click listeners to three buttons that call the
 * fragment's handler methods. Every lookup is required, so the constructor fails if an id is
 * absent; unbind() reverses the wiring once.
 */
package com.torraro.retail.fragment.elearning;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class ElearningSuccessFragment_ViewBinding implements Unbinder {
  private ElearningSuccessFragment target;

  /**
   * These views are kept only so unbind() can detach their listeners; btn_view_answer and
   * btn_do_task have no field on the fragment.
   */
  private View viewNextSurvey;

  private View viewViewAnswer;

  private View viewDoTask;

  public ElearningSuccessFragment_ViewBinding(final ElearningSuccessFragment target, View source) {
    this.target = target;

    View view;
    target.tv_your_score = Utils.findRequiredViewAsType(source, R.id.tv_your_score, "field 'tv_your_score'", TextView.class);
    target.tv_passing_score = Utils.findRequiredViewAsType(source, R.id.tv_passing_score, "field 'tv_passing_score'", TextView.class);
    // The same view is both the bound field and the click source, so it is fetched untyped first
    // and then cast to Button.
    view = Utils.findRequiredView(source, R.id.btn_next_survey, "field 'btn_next_survey' and method 'btnNextSurveyClicked'");
    target.btn_next_survey = Utils.castView(view, R.id.btn_next_survey, "field 'btn_next_survey'", Button.class);
    viewNextSurvey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNextSurveyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_view_answer, "method 'btnViewAnswerClicked'");
    viewViewAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnViewAnswerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_do_task, "method 'btnDoTaskClicked'");
    viewDoTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDoTaskClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ElearningSuccessFragment target = this.target;
    // A second unbind() throws instead of doing nothing, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_your_score = null;
    target.tv_passing_score = null;
    target.btn_next_survey = null;

    // Clearing the listeners drops the anonymous classes' references to the fragment held by these
    // views.
    viewNextSurvey.setOnClickListener(null);
    viewNextSurvey = null;
    viewViewAnswer.setOnClickListener(null);
    viewViewAnswer = null;
    viewDoTask.setOnClickListener(null);
    viewDoTask = null;
  }
}
