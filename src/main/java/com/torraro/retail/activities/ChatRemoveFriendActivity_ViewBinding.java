/*
 * Finds ChatRemoveFriendActivity's rv_friend_list and iv_close views under the given root and
 * sends debounced clicks on ll_iv_close to ivCloseClick. The one-argument constructor searches the
 * activity window's decor view. unbind nulls both fields, detaches the close listener and throws
 * IllegalStateException on a second call.
 */
package com.torraro.retail.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class ChatRemoveFriendActivity_ViewBinding implements Unbinder {
  private ChatRemoveFriendActivity target;

  /**
   * Held only so unbind can remove the close view's click listener.
   */
  private View view2131231039;

  public ChatRemoveFriendActivity_ViewBinding(ChatRemoveFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatRemoveFriendActivity_ViewBinding(final ChatRemoveFriendActivity target, View source) {
    this.target = target;

    View view;
    target.rv_friend_list = Utils.findRequiredViewAsType(source, R.id.rv_friend_list, "field 'rv_friend_list'", RecyclerView.class);
    // iv_close uses the com.torraro.meat_deli_pro R ids, not com.torraro.retail.R like its
    // neighbours.
    target.iv_close = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.iv_close, "field 'iv_close'", ImageView.class);
    // The close view is bound only for its handler, and the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.ll_iv_close, "method 'ivCloseClick'");
    view2131231039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChatRemoveFriendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_friend_list = null;
    target.iv_close = null;

    view2131231039.setOnClickListener(null);
    view2131231039 = null;
  }
}
