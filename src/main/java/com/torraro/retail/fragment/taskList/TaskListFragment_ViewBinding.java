/*
 * Looks up the task list fragment's views in its inflated layout and assigns them to its fields.
 * It also wires the download, check-in and route-setting views to the fragment's click handlers
 * through DebouncingOnClickListener, which suppresses rapid repeat clicks. unbind undoes both
 * steps.
 */
package com.torraro.retail.fragment.taskList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class TaskListFragment_ViewBinding implements Unbinder {
  private TaskListFragment target;

  /**
   * Kept so unbind can detach the download button's click listener.
   */
  private View view2131296886;

  /**
   * Kept so unbind can detach the check-in button's click listener.
   */
  private View view2131296872;

  /**
   * Kept so unbind can detach the route-setting view's click listener.
   */
  private View view2131296932;

  @UiThread
  public TaskListFragment_ViewBinding(final TaskListFragment target, View source) {
    this.target = target;

    View view;
    target.rl_no_internet_connection = Utils.findRequiredViewAsType(source, R.id.rl_no_internet_connection, "field 'rl_no_internet_connection'", RelativeLayout.class);
    // Looked up once and used both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.ll_download_button, "field 'll_download_button' and method 'downloadButtonClick'");
    target.ll_download_button = Utils.castView(view, R.id.ll_download_button, "field 'll_download_button'", LinearLayout.class);
    view2131296886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_checkin_button, "field 'll_checkin_button' and method 'checkinButtonClick'");
    target.ll_checkin_button = Utils.castView(view, R.id.ll_checkin_button, "field 'll_checkin_button'", LinearLayout.class);
    view2131296872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkinButtonClick();
      }
    });
    target.tv_status_checkin = Utils.findRequiredViewAsType(source, R.id.tv_status_checkin, "field 'tv_status_checkin'", TextView.class);
    target.icon_status_checkin = Utils.findRequiredViewAsType(source, R.id.icon_status_checkin, "field 'icon_status_checkin'", ImageView.class);
    view = Utils.findRequiredView(source, com.torraro.meat_deli_pro.R.id.ll_route_setting, "field 'll_route_setting' and method 'onClickedRouteSetting'");
    target.ll_route_setting = Utils.castView(view, com.torraro.meat_deli_pro.R.id.ll_route_setting, "field 'll_route_setting'", LinearLayout.class);
    view2131296932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedRouteSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskListFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so it no longer refers to the views after unbinding.
    target.rl_no_internet_connection = null;
    target.ll_download_button = null;
    target.ll_checkin_button = null;
    target.tv_status_checkin = null;
    target.icon_status_checkin = null;
    target.ll_route_setting = null;

    // Removing the listeners stops the views from calling back into the fragment.
    view2131296886.setOnClickListener(null);
    view2131296886 = null;
    view2131296872.setOnClickListener(null);
    view2131296872 = null;
    view2131296932.setOnClickListener(null);
    view2131296932 = null;
  }
}
