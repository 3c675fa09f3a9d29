/*
 * Connects the seven views of a recent-chat row holder to views in its inflated layout, and
 * releases them later. The constructor finds each required view by id and casts every view except
 * vStatus to its declared type. unbind nulls the holder reference and every field, and a second
 * call throws.
 */
package com.torraro.retail.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomTextView;

public class RVAdapterRecentList$AdminSubmitHolder_ViewBinding implements Unbinder {
  private RVAdapterRecentList.AdminSubmitHolder target;

  @UiThread
  public RVAdapterRecentList$AdminSubmitHolder_ViewBinding(RVAdapterRecentList.AdminSubmitHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the layout or the view has another type, so the
    // layout and the field types must change together.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tv_num_of_new_message = Utils.findRequiredViewAsType(source, R.id.tv_num_of_new_message, "field 'tv_num_of_new_message'", TextView.class);
    target.imgAvatar_color = Utils.findRequiredViewAsType(source, R.id.imgAvatar_color, "field 'imgAvatar_color'", CustomTextView.class);
    // No cast is needed here because the holder declares vStatus as a plain View.
    target.vStatus = Utils.findRequiredView(source, R.id.vStatus, "field 'vStatus'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterRecentList.AdminSubmitHolder target = this.target;
    // Throws on a repeated call, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvFullName = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tv_num_of_new_message = null;
    target.imgAvatar_color = null;
    target.vStatus = null;
  }
}
