/*
 * Looks up TeamFragment's views inside a given root view, stores them in the fragment's fields,
 * and wires the filter and select-all labels to the fragment's click handlers. unbind later undoes
 * this by clearing those fields and listeners. The constructor must run before unbind, and unbind
 * can run only once, because a second call finds the target already cleared and throws.
 */
package com.torraro.retail.fragment.record;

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

import com.torraro.meat_deli_pro.R;

public class TeamFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and kept until unbind; a null value here tells unbind that the bindings
   * were already cleared.
   */
  private TeamFragment target;

  /**
   * Holds the tv_filter view so unbind can detach its click listener; view2131297609 does the same
   * for tv_select_all.
   */
  private View view2131297492;

  private View view2131297609;

  public TeamFragment_ViewBinding(final TeamFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if source has no view with that id or the view is of
    // another type. A layout missing any of these views therefore fails here rather than later
    // through a null field.
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.rv_me = Utils.findRequiredViewAsType(source, R.id.rv_me, "field 'rv_me'", RecyclerView.class);
    target.rv_background = Utils.findRequiredViewAsType(source, R.id.rv_background, "field 'rv_background'", RelativeLayout.class);
    target.iv_message = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'iv_message'", ImageView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    // The lookup is split from castView so one found view can serve both the field and the
    // listener; the description string names both so an error message can report them.
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tv_filter' and method 'tvFilterOnclick'");
    target.tv_filter = Utils.castView(view, R.id.tv_filter, "field 'tv_filter'", TextView.class);
    view2131297492 = view;
    // The debouncing listener drops a tap that arrives before it re-enables itself on the main
    // thread, so a fast double tap calls tvFilterOnclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvFilterOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tv_select_all' and method 'tvSelectAllOnClick'");
    target.tv_select_all = Utils.castView(view, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
    view2131297609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSelectAllOnClick();
      }
    });
    target.rl_filter = Utils.findRequiredViewAsType(source, R.id.rl_filter, "field 'rl_filter'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TeamFragment target = this.target;
    // Taking the target into a local before clearing the field makes a repeated unbind fail fast
    // instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.rv_me = null;
    target.rv_background = null;
    target.iv_message = null;
    target.tv_message = null;
    target.tv_filter = null;
    target.tv_select_all = null;
    target.rl_filter = null;

    // Removing the anonymous listeners drops their captured reference to the fragment, so the
    // views no longer keep it reachable.
    view2131297492.setOnClickListener(null);
    view2131297492 = null;
    view2131297609.setOnClickListener(null);
    view2131297609 = null;
  }
}
