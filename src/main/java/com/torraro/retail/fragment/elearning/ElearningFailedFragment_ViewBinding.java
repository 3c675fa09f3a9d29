/*
 * Connects ElearningFailedFragment to its inflated layout. The constructor looks up the two score
 * labels and four buttons by id, stores three of them in the fragment's fields and routes each
 * button's click to the matching fragment method. unbind reverses this by clearing the fields and
 * listeners, and it may run only once.
 */
package com.torraro.retail.fragment.elearning;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class ElearningFailedFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; this serves as the marker that rejects a second unbind.
   */
  private ElearningFailedFragment target;

  /**
   * Button views are kept so that unbind can remove their listeners.
   */
  private View btnNextSurveyView;
  private View btnViewAnswerView;
  private View btnRetakeView;
  private View btnDoTaskView;

  public ElearningFailedFragment_ViewBinding(final ElearningFailedFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException, using the quoted description, if the id is missing from the
    // layout or the view is not a TextView.
    target.tv_your_score = Utils.findRequiredViewAsType(source, R.id.tv_your_score, "field 'tv_your_score'", TextView.class);
    target.tv_passing_score = Utils.findRequiredViewAsType(source, R.id.tv_passing_score, "field 'tv_passing_score'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_next_survey, "field 'btn_next_survey' and method 'btnNextSurveyClicked'");
    target.btn_next_survey = Utils.castView(view, R.id.btn_next_survey, "field 'btn_next_survey'", Button.class);
    btnNextSurveyView = view;
    // The debouncing listener ignores a rapid second click, so a double tap does not run
    // btnNextSurveyClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNextSurveyClicked();
      }
    });
    // The remaining three buttons only receive a listener and are not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.btn_view_answer, "method 'btnViewAnswerClicked'");
    btnViewAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnViewAnswerClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retake, "method 'btnRetakeClicked'");
    btnRetakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRetakeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_do_task, "method 'btnDoTaskClicked'");
    btnDoTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnDoTaskClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ElearningFailedFragment target = this.target;
    // A second call throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_your_score = null;
    target.tv_passing_score = null;
    target.btn_next_survey = null;

    // Removing listeners drops the references the views hold to the fragment.
    btnNextSurveyView.setOnClickListener(null);
    btnNextSurveyView = null;
    btnViewAnswerView.setOnClickListener(null);
    btnViewAnswerView = null;
    btnRetakeView.setOnClickListener(null);
    btnRetakeView = null;
    btnDoTaskView.setOnClickListener(null);
    btnDoTaskView = null;
  }
}
