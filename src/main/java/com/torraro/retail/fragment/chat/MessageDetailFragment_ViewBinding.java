/*
 * Connects a MessageDetailFragment to its inflated layout. The constructor looks up each required
 * view in source by id, casts it and stores it in the matching fragment field. It also attaches
 * debounced click listeners to the send and take-picture views, which call the fragment's
 * imgSendMessageClick and imgTakePicClick. Those two clickable views are also held here so unbind
 * can detach their listeners. unbind may run only once, after the constructor; it nulls every
 * fragment field the constructor set and drops the held views.
 */
package com.torraro.retail.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards means the bindings are cleared.
   */
  private MessageDetailFragment target;

  /**
   * Send view, kept so unbind can remove its click listener.
   */
  private View view2131296697;

  /**
   * Take-picture view; the fragment has no field for it, so this is the only reference unbind can
   * use to clear its listener.
   */
  private View view2131296698;

  @UiThread
  public MessageDetailFragment_ViewBinding(final MessageDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // lacking any of these views fails here instead of leaving a null field.
    target.rvMessageList = Utils.findRequiredViewAsType(source, R.id.rvMessageList, "field 'rvMessageList'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.hsvTakenImages = Utils.findRequiredViewAsType(source, R.id.hsvTakenImages, "field 'hsvTakenImages'", HorizontalScrollView.class);
    target.rlUserAvatar = Utils.findRequiredViewAsType(source, R.id.rlUserAvatar, "field 'rlUserAvatar'", CircleImageView.class);
    // The send view is both a field and a click target, so it is found untyped first, then cast
    // into the field and remembered for unbind.
    view = Utils.findRequiredView(source, R.id.imgSendButton, "field 'imgSendButton' and method 'imgSendMessageClick'");
    target.imgSendButton = Utils.castView(view, R.id.imgSendButton, "field 'imgSendButton'", ImageView.class);
    view2131296697 = view;
    // The debouncing listener ignores repeated taps that arrive in quick succession, so a double
    // tap does not send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.imgSendMessageClick();
      }
    });
    target.rlAdminAvatar = Utils.findRequiredViewAsType(source, R.id.rlAdminAvatar, "field 'rlAdminAvatar'", CircleImageView.class);
    target.ptvPubdate = Utils.findRequiredViewAsType(source, R.id.ptvPubdate, "field 'ptvPubdate'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.etCommentBox = Utils.findRequiredViewAsType(source, R.id.etCommentBox, "field 'etCommentBox'", EditText.class);
    target.llImages = Utils.findRequiredViewAsType(source, R.id.llImages, "field 'llImages'", LinearLayout.class);
    target.llTakenImages = Utils.findRequiredViewAsType(source, R.id.llTakenImages, "field 'llTakenImages'", LinearLayout.class);
    // Only the click handler needs this view, so it is looked up without being stored on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.imgTakePic, "method 'imgTakePicClick'");
    view2131296698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.imgTakePicClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMessageList = null;
    target.swipeContainer = null;
    target.hsvTakenImages = null;
    target.rlUserAvatar = null;
    target.imgSendButton = null;
    target.rlAdminAvatar = null;
    target.ptvPubdate = null;
    target.tvMessage = null;
    target.etCommentBox = null;
    target.llImages = null;
    target.llTakenImages = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners, which capture the fragment.
    view2131296697.setOnClickListener(null);
    view2131296697 = null;
    view2131296698.setOnClickListener(null);
    view2131296698 = null;
  }
}
