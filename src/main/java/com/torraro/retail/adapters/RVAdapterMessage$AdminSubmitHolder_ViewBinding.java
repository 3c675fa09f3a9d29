/*
 * Wires the views of one admin-submit message card into the fields of an
 * RVAdapterMessage.AdminSubmitHolder and releases them on unbind. The constructor looks up each of
 * the eight fields by id and expected type. It fails at once if a view is absent or of another
 * class. unbind nulls the same fields and may run only once per binding.
 */
package com.torraro.retail.adapters;

import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomTextView;

public class RVAdapterMessage$AdminSubmitHolder_ViewBinding implements Unbinder {
  private RVAdapterMessage.AdminSubmitHolder target;

  @UiThread
  public RVAdapterMessage$AdminSubmitHolder_ViewBinding(RVAdapterMessage.AdminSubmitHolder target,
      View source) {
    this.target = target;

    // Each lookup carries its field name, so a layout missing imgAvatar, or holding a different
    // view type there, names field 'imgAvatar' in the error.
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
    target.tvMessageNumber = Utils.findRequiredViewAsType(source, R.id.tvMessageNumber, "field 'tvMessageNumber'", CustomTextView.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tvBrand, "field 'tvBrand'", TextView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", TextView.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
  }

  @Override
  public void unbind() {
    RVAdapterMessage.AdminSubmitHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind throws instead of
    // silently nulling an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.tvMessageNumber = null;
    target.tvFullName = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvBrand = null;
    target.btnAction = null;
    target.cv = null;
  }
}
