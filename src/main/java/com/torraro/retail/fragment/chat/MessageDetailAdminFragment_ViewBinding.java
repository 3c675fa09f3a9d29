/*
 * Connects a MessageDetailAdminFragment to its inflated layout. The constructor finds each view in
 * source by id, stores it in the matching field of target, and attaches debounced click listeners
 * that forward taps to three target methods. unbind must be called once afterwards: it nulls the
 * target's view fields, detaches the listeners and drops the binding's own references.
 */
package com.torraro.retail.fragment.chat;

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

public class MessageDetailAdminFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private MessageDetailAdminFragment target;

  /**
   * These three views are kept here, besides any target field, so unbind can remove their click
   * listeners; the two close views have no target field at all.
   */
  private View ll_attachment;

  private View iv_englarged_image_close;

  private View iv_webview_close;

  public MessageDetailAdminFragment_ViewBinding(final MessageDetailAdminFragment target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent or the view has the wrong class;
    // the quoted text names the field in that error.
    target.rl_attached_images = Utils.findRequiredViewAsType(source, R.id.rl_attached_images, "field 'rl_attached_images'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_brand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tv_brand'", TextView.class);
    target.wv_attachment = Utils.findRequiredViewAsType(source, R.id.wv_attachment, "field 'wv_attachment'", WebView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_attachment = Utils.findRequiredViewAsType(source, R.id.tv_attachment, "field 'tv_attachment'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_attachment = Utils.findRequiredViewAsType(source, R.id.iv_attachment, "field 'iv_attachment'", ImageView.class);
    target.rl_englarged_image_close = Utils.findRequiredViewAsType(source, R.id.rl_englarged_image_close, "field 'rl_englarged_image_close'", RelativeLayout.class);
    target.rl_webview_close = Utils.findRequiredViewAsType(source, R.id.rl_webview_close, "field 'rl_webview_close'", RelativeLayout.class);
    target.iv_englargedImage = Utils.findRequiredViewAsType(source, R.id.iv_englargedImage, "field 'iv_englargedImage'", ImageView.class);
    // Looked up untyped first because this view serves both a field and a click method; the cast
    // into target's field happens separately on the next line.
    View view = Utils.findRequiredView(source, R.id.ll_attachment, "field 'll_attachment' and method 'onAttachmentClick'");
    target.ll_attachment = Utils.castView(view, R.id.ll_attachment, "field 'll_attachment'", LinearLayout.class);
    ll_attachment = view;
    // Debouncing makes a quick double tap call onAttachmentClick once rather than twice.
    ll_attachment.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAttachmentClick();
      }
    });
    target.ll_images = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'll_images'", LinearLayout.class);
    iv_englarged_image_close = Utils.findRequiredView(source, R.id.iv_englarged_image_close, "method 'ivEnlargedImageCloseClick'");
    iv_englarged_image_close.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivEnlargedImageCloseClick();
      }
    });
    iv_webview_close = Utils.findRequiredView(source, R.id.iv_webview_close, "method 'iviv_webview_closeClick'");
    iv_webview_close.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iviv_webview_closeClick();
      }
    });
  }

  @Override
  public void unbind() {
    MessageDetailAdminFragment target = this.target;
    // Copying to a local, checking it, then clearing the field makes a second unbind throw instead
    // of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_attached_images = null;
    target.tv_title = null;
    target.tv_brand = null;
    target.wv_attachment = null;
    target.tv_time = null;
    target.tv_attachment = null;
    target.tv_content = null;
    target.iv_attachment = null;
    target.rl_englarged_image_close = null;
    target.rl_webview_close = null;
    target.iv_englargedImage = null;
    target.ll_attachment = null;
    target.ll_images = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer to
    // the fragment.
    ll_attachment.setOnClickListener(null);
    ll_attachment = null;
    iv_englarged_image_close.setOnClickListener(null);
    iv_englarged_image_close = null;
    iv_webview_close.setOnClickListener(null);
    iv_webview_close = null;
  }
}
