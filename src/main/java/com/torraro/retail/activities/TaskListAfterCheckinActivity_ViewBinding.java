/*
 * Binds the close icon, the task RecyclerView and the submit view of TaskListAfterCheckinActivity
 * from a view tree, and sends debounced clicks to ivCloseClick and tvSubmit. The clickable views
 * are kept in fields so that unbind can clear their listeners along with the target's view fields.
 * unbind works once and throws on a second call.
 */
package com.torraro.retail.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class TaskListAfterCheckinActivity_ViewBinding implements Unbinder {
  private TaskListAfterCheckinActivity target;

  private View view2131296755;

  private View view2131297633;

  @UiThread
  public TaskListAfterCheckinActivity_ViewBinding(TaskListAfterCheckinActivity target) {
    // Binds against the activity's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskListAfterCheckinActivity_ViewBinding(final TaskListAfterCheckinActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'ivCloseClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    view2131296755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivCloseClick();
      }
    });
    target.rv_task_list_after_checkin = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.rv_task_list_after_checkin, "field 'rv_task_list_after_checkin'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.torraro.retail.R.id.tv_submit, "method 'tvSubmit'");
    view2131297633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSubmit();
      }
    });
  }

  @Override
  public void unbind() {
    TaskListAfterCheckinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before releasing the views makes a repeated unbind fail the null check
    // above.
    this.target = null;

    target.iv_close = null;
    target.rv_task_list_after_checkin = null;

    view2131296755.setOnClickListener(null);
    view2131296755 = null;
    view2131297633.setOnClickListener(null);
    view2131297633 = null;
  }
}
