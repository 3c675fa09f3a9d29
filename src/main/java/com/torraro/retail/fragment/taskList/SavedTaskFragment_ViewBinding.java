/*
 * Binds the fragment's four view fields from the inflated layout and sends clicks on the upload
 * button to uploadDataButtonClick through a debouncing listener; unbind clears all of this and may
 * run only once.
 */
package com.torraro.retail.fragment.taskList;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class SavedTaskFragment_ViewBinding implements Unbinder {
  private SavedTaskFragment target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on.
   */
  private View view2131297674;

  public SavedTaskFragment_ViewBinding(final SavedTaskFragment target, View source) {
    this.target = target;

    View view;
    target.rv_task_list_offline = Utils.findRequiredViewAsType(source, R.id.rv_task_list_offline, "field 'rv_task_list_offline'", RecyclerView.class);
    // findRequiredView throws if the layout lacks this id, and the message names both the field
    // and the click method.
    view = Utils.findRequiredView(source, R.id.tv_upload_button, "field 'tv_upload_button' and method 'uploadDataButtonClick'");
    target.tv_upload_button = Utils.castView(view, R.id.tv_upload_button, "field 'tv_upload_button'", TextView.class);
    view2131297674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadDataButtonClick();
      }
    });
    target.tvNotSavedTask = Utils.findRequiredViewAsType(source, R.id.tvNotSavedTask, "field 'tvNotSavedTask'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SavedTaskFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_task_list_offline = null;
    target.tv_upload_button = null;
    target.tvNotSavedTask = null;
    target.swipeContainer = null;

    // Removing the listener drops the view's reference to the fragment.
    view2131297674.setOnClickListener(null);
    view2131297674 = null;
  }
}
