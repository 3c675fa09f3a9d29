/*
 * Connects NewsActivity to its layout. The survey title, the background, the pager with its circle
 * indicator, the content and time texts, and the attachment text, web view, layout, image and
 * web-view close area go into the activity's fields, as do the next-survey panel and the close
 * icon. Clicks on the attachment text, the next-survey panel, the web-view close icon and the back
 * area go to onAttachmentClick, rlNextSurvey, iviv_webview_closeClick and close. Every id must be
 * present under source with the stated type, or binding throws. unbind clears the fields and
 * listeners and may run once.
 */
package com.torraro.retail.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.viewpagerindicator.CirclePageIndicator;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  /**
   * The four clicked views, held only so unbind can remove their listeners.
   */
  private View tvAttachmentView;

  private View rlNextSurveyView;

  private View ivWebviewCloseView;

  private View rlBackView;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    // The decor view is the search root and covers all of the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(final NewsActivity target, View source) {
    this.target = target;

    View view;
    target.txt_survey_title = Utils.findRequiredViewAsType(source, R.id.txt_survey_title, "field 'txt_survey_title'", TextView.class);
    target.iv_background = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'iv_background'", ImageView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    // The indicator must be the library's CirclePageIndicator, or the type check throws.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.rl_view_pager = Utils.findRequiredViewAsType(source, R.id.rl_view_pager, "field 'rl_view_pager'", RelativeLayout.class);
    // One lookup both fills tv_attachment and wires onAttachmentClick; the description names both
    // for the error message.
    view = Utils.findRequiredView(source, R.id.tv_attachment, "field 'tv_attachment' and method 'onAttachmentClick'");
    target.tv_attachment = Utils.castView(view, R.id.tv_attachment, "field 'tv_attachment'", TextView.class);
    tvAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachmentClick();
      }
    });
    target.wv_attachment = Utils.findRequiredViewAsType(source, R.id.wv_attachment, "field 'wv_attachment'", WebView.class);
    target.ll_attachment = Utils.findRequiredViewAsType(source, R.id.ll_attachment, "field 'll_attachment'", LinearLayout.class);
    target.iv_attachment = Utils.findRequiredViewAsType(source, R.id.iv_attachment, "field 'iv_attachment'", ImageView.class);
    // rl_webview_close is only stored with no listener, while the iv_webview_close icon bound
    // below carries the close click.
    target.rl_webview_close = Utils.findRequiredViewAsType(source, R.id.rl_webview_close, "field 'rl_webview_close'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_next_survey, "field 'rl_next_survey' and method 'rlNextSurvey'");
    target.rl_next_survey = Utils.castView(view, R.id.rl_next_survey, "field 'rl_next_survey'", RelativeLayout.class);
    rlNextSurveyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rlNextSurvey();
      }
    });
    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    // iv_webview_close and rl_back are bound for their clicks alone, so the activity has no fields
    // for them.
    view = Utils.findRequiredView(source, R.id.iv_webview_close, "method 'iviv_webview_closeClick'");
    ivWebviewCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iviv_webview_closeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'close'");
    rlBackView = view;
    // Debounced like the others, so a quick second tap on back calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before clearing, so a second unbind throws instead of repeating.
    this.target = null;

    target.txt_survey_title = null;
    target.iv_background = null;
    target.pager = null;
    target.indicator = null;
    target.tv_content = null;
    target.tv_time = null;
    target.rl_view_pager = null;
    target.tv_attachment = null;
    target.wv_attachment = null;
    target.ll_attachment = null;
    target.iv_attachment = null;
    target.rl_webview_close = null;
    target.rl_next_survey = null;
    target.iv_close = null;

    tvAttachmentView.setOnClickListener(null);
    tvAttachmentView = null;
    rlNextSurveyView.setOnClickListener(null);
    rlNextSurveyView = null;
    ivWebviewCloseView.setOnClickListener(null);
    ivWebviewCloseView = null;
    rlBackView.setOnClickListener(null);
    rlBackView = null;
  }
}
