/*
 * Fills the five view fields of a NewOtherMessageDialog by id. The one-argument constructor
 * searches the dialog window's decor view, and the two-argument one searches any given root.
 * unbind may run only once; it nulls those fields. No listeners are attached, so unbind has no
 * listeners to clear.
 */
package com.torraro.retail.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomTextView;

public class NewOtherMessageDialog_ViewBinding implements Unbinder {
  private NewOtherMessageDialog target;

  @UiThread
  public NewOtherMessageDialog_ViewBinding(NewOtherMessageDialog target) {
    // The decor view contains the layout only once the dialog's content is set, so this form finds
    // the views only after that point.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewOtherMessageDialog_ViewBinding(NewOtherMessageDialog target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, and the message names the field.
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.tvFullName, "field 'tvFullName'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
    target.imgAvatar_color = Utils.findRequiredViewAsType(source, R.id.imgAvatar_color, "field 'imgAvatar_color'", CustomTextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.cv, "field 'cv'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewOtherMessageDialog target = this.target;
    // A second unbind throws, so a double release shows up instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFullName = null;
    target.imgAvatar = null;
    target.imgAvatar_color = null;
    target.tvContent = null;
    target.cv = null;
  }
}
