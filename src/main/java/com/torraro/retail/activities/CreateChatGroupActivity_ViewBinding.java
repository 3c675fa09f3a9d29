/*
 * Connects CreateChatGroupActivity to its layout. The constructor finds the list, the name field
 * and the swipe container by id and stores them in the activity's fields. It also wires the next
 * and close views to btnNextClicked and ivCloseClick through debouncing click listeners. unbind
 * reverses this once.
 */
package com.torraro.retail.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class CreateChatGroupActivity_ViewBinding implements Unbinder {
  private CreateChatGroupActivity target;

  private View btnNextView;
  private View llIvCloseView;

  public CreateChatGroupActivity_ViewBinding(CreateChatGroupActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set;
    // findRequiredView fails when an id is absent.
    this(target, target.getWindow().getDecorView());
  }

  public CreateChatGroupActivity_ViewBinding(final CreateChatGroupActivity target, View source) {
    this.target = target;

    View view;
    target.rv_chat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rv_chat'", RecyclerView.class);
    target.et_group_name = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'et_group_name'", EditText.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'btnNextClicked'");
    btnNextView = view;
    // DebouncingOnClickListener ignores a second click that comes before its posted reset runs, so
    // a double tap calls btnNextClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_iv_close, "method 'ivCloseClick'");
    llIvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreateChatGroupActivity target = this.target;
    // The target is nulled before the fields, so a second unbind fails at this check rather than
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_chat = null;
    target.et_group_name = null;
    target.swipeContainer = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
    llIvCloseView.setOnClickListener(null);
    llIvCloseView = null;
  }
}
