/*
 * Connects a ChatActivity to its layout. The constructor finds each required view under the given
 * root, stores it in the activity's field, and gives clickable views a debounced listener that
 * calls the matching activity method. Views that have a click handler are also kept in this
 * object's own fields so unbind can detach their listeners later. unbind clears everything and may
 * run only once, because a second call throws IllegalStateException.
 */
package com.torraro.retail.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomEditText;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind, and that null is the check that stops a second unbind.
   */
  private ChatActivity target;

  /**
   * Held only so unbind can remove the send button's listener; each of the viewNNN fields below
   * does the same for its own view.
   */
  private View view2131230826;

  private View view2131230895;

  private View view2131231247;

  private View view2131231038;

  private View view2131231040;

  private View view2131231037;

  private View view2131231039;

  public ChatActivity_ViewBinding(ChatActivity target) {
    // The window's decor view is the search root, so every id must already be in the activity's
    // current content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    target.ed_input_chat = Utils.findRequiredViewAsType(source, R.id.ed_input_chat, "field 'ed_input_chat'", CustomEditText.class);
    // Views that have both a field and a handler are looked up untyped first and then cast, and
    // the cast fails if the layout's view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'btnSendClick'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", ImageView.class);
    view2131230826 = view;
    // The debouncing listener ignores a click that comes while the previous one is still pending,
    // so a quick double tap calls btnSendClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSendClick();
      }
    });
    target.rlEditMessage = Utils.findRequiredViewAsType(source, R.id.rlEditMessage, "field 'rlEditMessage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imgCancelEdit, "field 'imgCancelEdit' and method 'onCancelEdit'");
    target.imgCancelEdit = Utils.castView(view, R.id.imgCancelEdit, "field 'imgCancelEdit'", ImageView.class);
    view2131230895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelEdit();
      }
    });
    target.tvOldMessage = Utils.findRequiredViewAsType(source, R.id.tvOldMessage, "field 'tvOldMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choice_img, "field 'choice_img' and method 'onChoiceImgClick'");
    target.choice_img = Utils.castView(view, R.id.choice_img, "field 'choice_img'", ImageView.class);
    view2131231247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoiceImgClick();
      }
    });
    // rv_chat and ll_option have no click handler, so unbind only has to null them and no view of
    // theirs is saved here.
    target.rv_chat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rv_chat'", RecyclerView.class);
    target.ll_option = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'll_option'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_album, "field 'll_album' and method 'llAlbumClick'");
    target.ll_album = Utils.castView(view, R.id.ll_album, "field 'll_album'", LinearLayout.class);
    view2131231038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llAlbumClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_camera, "field 'll_camera' and method 'llCameraClick'");
    target.ll_camera = Utils.castView(view, R.id.ll_camera, "field 'll_camera'", LinearLayout.class);
    view2131231040 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llCameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_location, "field 'll_location' and method 'llLocationClick'");
    target.ll_location = Utils.castView(view, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    view2131231037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llLocationClick();
      }
    });
    // This id and swipeContainer come from the com.torraro.meat_deli_pro R class, not the retail
    // one, so the layout must use that package's ids for these two views.
    target.tv_title = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.tv_network_alert = Utils.findRequiredViewAsType(source, R.id.tv_network_alert, "field 'tv_network_alert'", TextView.class);
    // This view is bound only for its handler, and the activity has no field for it, so only
    // view2131231039 holds it.
    view = Utils.findRequiredView(source, R.id.ll_iv_close, "method 'onCloseClick'");
    view2131231039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied into a local before it is nulled, so the activity's fields can still be
    // cleared below.
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_input_chat = null;
    target.btn_send = null;
    target.rlEditMessage = null;
    target.imgCancelEdit = null;
    target.tvOldMessage = null;
    target.choice_img = null;
    target.rv_chat = null;
    target.ll_option = null;
    target.ll_album = null;
    target.ll_camera = null;
    target.ll_location = null;
    target.tv_title = null;
    target.swipeContainer = null;
    target.tv_network_alert = null;

    // Each anonymous listener captures the activity, so removing it keeps the views from holding
    // the activity after unbind.
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
    view2131230895.setOnClickListener(null);
    view2131230895 = null;
    view2131231247.setOnClickListener(null);
    view2131231247 = null;
    view2131231038.setOnClickListener(null);
    view2131231038 = null;
    view2131231040.setOnClickListener(null);
    view2131231040 = null;
    view2131231037.setOnClickListener(null);
    view2131231037 = null;
    view2131231039.setOnClickListener(null);
    view2131231039 = null;
  }
}
