/*
 * Binds SurveyQuestionActivity's pager, search, title, timer and close views to its fields and
 * sends clicks on four of them to the activity's handler methods. The constructor looks up every
 * view in one pass from a root view, and unbind nulls the activity's fields and then detaches the
 * four listeners. Each view that gets a listener is kept in a view2131296757, view2131296800,
 * view2131297439 or view2131297643 field for that detach step, and the rest are only assigned, not
 * kept.
 */
package com.torraro.retail.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.CustomViewPager;

public class SurveyQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes any later unbind call fail.
   */
  private SurveyQuestionActivity target;

  /**
   * Holds the pager close view only so unbind can remove its click listener.
   */
  private View view2131296757;

  private View view2131296800;

  private View view2131297439;

  private View view2131297643;

  public SurveyQuestionActivity_ViewBinding(SurveyQuestionActivity target) {
    // Uses the whole window's decor view as the root, so every id below must exist in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public SurveyQuestionActivity_ViewBinding(final SurveyQuestionActivity target, View source) {
    this.target = target;

    View view;
    // The pager and its container are assigned without listeners, so they need no entry in
    // unbind's detach step.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", CustomViewPager.class);
    target.rl_pager = Utils.findRequiredViewAsType(source, R.id.rl_pager, "field 'rl_pager'", RelativeLayout.class);
    // findRequiredView throws when the id is missing, and the quoted text names the field and
    // method in the error.
    view = Utils.findRequiredView(source, R.id.iv_close_pager, "field 'iv_close_pager' and method 'ivClosePagerClicked'");
    target.iv_close_pager = Utils.castView(view, R.id.iv_close_pager, "field 'iv_close_pager'", ImageView.class);
    view2131296757 = view;
    // DebouncingOnClickListener drops a second tap arriving right after the first, so
    // ivClosePagerClicked is not run twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivClosePagerClicked();
      }
    });
    // iv_close is only assigned here; its clicks are not routed to the activity by this class.
    target.iv_close = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.iv_close, "field 'iv_close'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'ivSearchClicked'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    view2131296800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivSearchClicked();
      }
    });
    // The cancel text view is both stored in a field and given a click handler, so it needs a kept
    // reference like the other clickable views.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'tvCancelClicked'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    view2131297439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCancelClicked();
      }
    });
    // The search field, slide order text and title are plain field assignments without click
    // handling.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.tv_pager_slide_order = Utils.findRequiredViewAsType(source, R.id.tv_pager_slide_order, "field 'tv_pager_slide_order'", TextView.class);
    target.txt_survey_title = Utils.findRequiredViewAsType(source, R.id.txt_survey_title, "field 'txt_survey_title'", TextView.class);
    // The timer text is clickable and routes to tvTimerClicked.
    view = Utils.findRequiredView(source, R.id.tv_timer, "field 'tv_timer' and method 'tvTimerClicked'");
    target.tv_timer = Utils.castView(view, R.id.tv_timer, "field 'tv_timer'", TextView.class);
    view2131297643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvTimerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SurveyQuestionActivity target = this.target;
    // Failing here keeps a double unbind from calling setOnClickListener on views already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are cleared first so the activity no longer holds its views after unbind.
    target.pager = null;
    target.rl_pager = null;
    target.iv_close_pager = null;
    target.iv_close = null;
    target.iv_search = null;
    target.tv_cancel = null;
    target.et_search = null;
    target.tv_pager_slide_order = null;
    target.txt_survey_title = null;
    target.tv_timer = null;

    // Each clickable view's listener is removed before its kept reference is dropped, so the view
    // no longer calls back into the activity.
    view2131296757.setOnClickListener(null);
    view2131296757 = null;
    view2131296800.setOnClickListener(null);
    view2131296800 = null;
    view2131297439.setOnClickListener(null);
    view2131297439 = null;
    view2131297643.setOnClickListener(null);
    view2131297643 = null;
  }
}
