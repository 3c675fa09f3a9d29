/*
 * Connects CommentActivity to its layout. The constructor looks up each view by id, stores it in
 * the activity's fields, and wires the close and image-choice views to ivCloseClicked and
 * onChoiceImgClick. The two clicked views are kept in fields so unbind can detach their listeners.
 * unbind clears the target first, so a second call throws, and then nulls every field the
 * constructor set.
 */
package com.torraro.retail.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  private View view2131296755;

  private View view2131296410;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // Uses the window's decor view as the lookup root, so any id in the activity's content layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message. A layout change therefore fails here, at bind time.
    target.rl_view_pager = Utils.findRequiredViewAsType(source, R.id.rl_view_pager, "field 'rl_view_pager'", RelativeLayout.class);
    target.vp_image_container = Utils.findRequiredViewAsType(source, R.id.vp_image_container, "field 'vp_image_container'", ViewPager.class);
    target.cp_indicator = Utils.findRequiredViewAsType(source, R.id.cp_indicator, "field 'cp_indicator'", CirclePageIndicator.class);
    target.tv_user_store_address = Utils.findRequiredViewAsType(source, R.id.tv_user_store_address, "field 'tv_user_store_address'", TextView.class);
    target.tv_date_time = Utils.findRequiredViewAsType(source, R.id.tv_date_time, "field 'tv_date_time'", TextView.class);
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.ll_question_answer_first_3 = Utils.findRequiredViewAsType(source, R.id.ll_question_answer_first_3, "field 'll_question_answer_first_3'", LinearLayout.class);
    // ll_comment and choice_img resolve through com.torraro.retail.R while the other ids use the
    // imported R, so both R classes must define these ids.
    target.ll_comment = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.ll_comment, "field 'll_comment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'ivCloseClicked'");
    view2131296755 = view;
    // DebouncingOnClickListener ignores a burst of rapid taps after the first, so each handler
    // runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, com.torraro.retail.R.id.choice_img, "method 'onChoiceImgClick'");
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoiceImgClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    // Guards against clearing twice; target is nulled before the fields so a repeated call hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_view_pager = null;
    target.vp_image_container = null;
    target.cp_indicator = null;
    target.tv_user_store_address = null;
    target.tv_date_time = null;
    target.iv_avatar = null;
    target.ll_question_answer_first_3 = null;
    target.ll_comment = null;

    // Removing the listeners drops their reference to the activity, so the views no longer hold it
    // after unbinding.
    view2131296755.setOnClickListener(null);
    view2131296755 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
  }
}
