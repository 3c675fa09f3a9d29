/*
 * Connects a MessageFragment to its layout. The constructor finds the list, the label and the
 * swipe container by id and stores them in the fragment's fields. It makes the create-new view
 * call createNewClick through a debounced click listener. unbind may run only once; it nulls those
 * fields and detaches the listener from the create-new view held here.
 */
package com.torraro.retail.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * The create-new view is referenced only here, since the fragment has no field for it, so unbind
   * can clear its listener.
   */
  private View view2131297128;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.rvMessageList = Utils.findRequiredViewAsType(source, R.id.rvMessageList, "field 'rvMessageList'", RecyclerView.class);
    target.tvLable = Utils.findRequiredViewAsType(source, R.id.tvLable, "field 'tvLable'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    // Looked up only to attach the click handler; a missing id throws with the method name in the
    // message.
    view = Utils.findRequiredView(source, R.id.rlCreateNewMessage, "method 'createNewClick'");
    view2131297128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.createNewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMessageList = null;
    target.tvLable = null;
    target.swipeContainer = null;

    // The listener is removed first so the view stops holding the anonymous listener, which
    // captures the fragment.
    view2131297128.setOnClickListener(null);
    view2131297128 = null;
  }
}
