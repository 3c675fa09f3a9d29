/*
 * Sets UserMapFragment's rv_timeline_action to the RecyclerView with that id in the source view,
 * failing if it is missing or of another type. unbind clears the field and the target, and a
 * second call throws IllegalStateException.
 */
package com.torraro.retail.fragment.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class UserMapFragment_ViewBinding implements Unbinder {
  private UserMapFragment target;

  public UserMapFragment_ViewBinding(UserMapFragment target, View source) {
    this.target = target;

    target.rv_timeline_action = Utils.findRequiredViewAsType(source, R.id.rv_timeline_action, "field 'rv_timeline_action'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_timeline_action = null;
  }
}
