/*
 * Connects ElearningVideoActivity to its layout. The constructor finds the title, the next button,
 * the video thumbnail, the play button, the YouTube player view and the close icon under source.
 * It stores the first five in the activity's fields and sends clicks on next, play and close to
 * btnNextClick, ivButtonPlayClick and ivCloseClick. unbind undoes this once, after the
 * constructor, by clearing the fields and removing the listeners.
 */
package com.torraro.retail.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.google.android.youtube.player.YouTubePlayerView;

public class ElearningVideoActivity_ViewBinding implements Unbinder {
  private ElearningVideoActivity target;

  /**
   * Kept only so unbind can remove the listener set on it; the same holds for the other two View
   * fields.
   */
  private View btnNextView;

  private View ivButtonPlayView;

  private View ivCloseView;

  @UiThread
  public ElearningVideoActivity_ViewBinding(ElearningVideoActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElearningVideoActivity_ViewBinding(final ElearningVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is missing or the view
    // has another type, so a layout change shows up at bind time.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'btnNextClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextView = view;
    // The debouncing listener ignores a click while an earlier one is still pending, so a double
    // tap calls btnNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNextClick();
      }
    });
    target.iv_youtube_image = Utils.findRequiredViewAsType(source, R.id.iv_youtube_image, "field 'iv_youtube_image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_button_play, "field 'iv_button_play' and method 'ivButtonPlayClick'");
    target.iv_button_play = Utils.castView(view, R.id.iv_button_play, "field 'iv_button_play'", ImageView.class);
    ivButtonPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivButtonPlayClick();
      }
    });
    target.mYouTubeView = Utils.findRequiredViewAsType(source, R.id.youtube_view, "field 'mYouTubeView'", YouTubePlayerView.class);
    // iv_close has no activity field, only a click method, which is why just this view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'ivCloseClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ElearningVideoActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than touch views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.btn_next = null;
    target.iv_youtube_image = null;
    target.iv_button_play = null;
    target.mYouTubeView = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    ivButtonPlayView.setOnClickListener(null);
    ivButtonPlayView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
