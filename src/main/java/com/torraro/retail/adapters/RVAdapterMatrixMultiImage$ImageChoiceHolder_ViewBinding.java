/*
 * Fills the five view fields of an ImageChoiceHolder from its row view: the picture, its overlay,
 * the choice mark and two text views. unbind() sets them back to null. The adapter's bind code and
 * setItemStatus read these fields, so a holder is usable only between construction and unbind().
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
import com.torraro.retail.view.SquareImageView;

public class RVAdapterMatrixMultiImage$ImageChoiceHolder_ViewBinding implements Unbinder {
  private RVAdapterMatrixMultiImage.ImageChoiceHolder target;

  @UiThread
  public RVAdapterMatrixMultiImage$ImageChoiceHolder_ViewBinding(
      RVAdapterMatrixMultiImage.ImageChoiceHolder target, View source) {
    this.target = target;

    // Both square images use the same view class; a missing id or a view of another class throws,
    // naming the field.
    target.siv_content = Utils.findRequiredViewAsType(source, R.id.siv_content, "field 'siv_content'", SquareImageView.class);
    target.siv_orange_transparent = Utils.findRequiredViewAsType(source, R.id.siv_orange_transparent, "field 'siv_orange_transparent'", SquareImageView.class);
    target.iv_choice = Utils.findRequiredViewAsType(source, R.id.iv_choice, "field 'iv_choice'", ImageView.class);
    target.tv_other = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tv_other'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapterMatrixMultiImage.ImageChoiceHolder target = this.target;
    // Throws on a second call, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siv_content = null;
    target.siv_orange_transparent = null;
    target.iv_choice = null;
    target.tv_other = null;
    target.tv_des = null;
  }
}
