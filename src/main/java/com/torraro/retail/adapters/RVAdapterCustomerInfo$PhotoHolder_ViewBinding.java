/*
 * Wires the photo row's ten views into a PhotoHolder: the store and owner thumbnails, their add
 * icons, the labels over them that show a count or a close mark, the two toggle buttons, the
 * owner-photo container, and the horizontal list that shows every photo of one side. The adapter's
 * show and hide routines switch visibility among exactly these views, so each id must exist in the
 * photo layout or the lookup throws, naming the field. unbind nulls all ten and clears target, and
 * a second call throws.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.SquareImageView;

public class RVAdapterCustomerInfo$PhotoHolder_ViewBinding implements Unbinder {
  private RVAdapterCustomerInfo.PhotoHolder target;

  /**
   * target is stored before the lookups so that unbind can later reach the holder and clear it.
   */
  public RVAdapterCustomerInfo$PhotoHolder_ViewBinding(RVAdapterCustomerInfo.PhotoHolder target,
      View source) {
    this.target = target;

    // All four image views are looked up as SquareImageView, so a view of any other class under
    // these ids fails the type check.
    target.iv_store_image = Utils.findRequiredViewAsType(source, R.id.iv_store_image, "field 'iv_store_image'", SquareImageView.class);
    target.iv_store_owner_image = Utils.findRequiredViewAsType(source, R.id.iv_store_owner_image, "field 'iv_store_owner_image'", SquareImageView.class);
    target.iv_store_image_icon = Utils.findRequiredViewAsType(source, R.id.iv_store_image_icon, "field 'iv_store_image_icon'", SquareImageView.class);
    target.iv_store_owner_image_icon = Utils.findRequiredViewAsType(source, R.id.iv_store_owner_image_icon, "field 'iv_store_owner_image_icon'", SquareImageView.class);
    target.ll_store_owner_image = Utils.findRequiredViewAsType(source, R.id.ll_store_owner_image, "field 'll_store_owner_image'", LinearLayout.class);
    target.rv_images = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rv_images'", RecyclerView.class);
    target.tv_store_image = Utils.findRequiredViewAsType(source, R.id.tv_store_image, "field 'tv_store_image'", TextView.class);
    target.tv_owner_image = Utils.findRequiredViewAsType(source, R.id.tv_owner_image, "field 'tv_owner_image'", TextView.class);
    target.tv_owner_image_button = Utils.findRequiredViewAsType(source, R.id.tv_owner_image_button, "field 'tv_owner_image_button'", TextView.class);
    target.tv_store_image_button = Utils.findRequiredViewAsType(source, R.id.tv_store_image_button, "field 'tv_store_image_button'", TextView.class);
  }

  @Override
  public void unbind() {
    RVAdapterCustomerInfo.PhotoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_store_image = null;
    target.iv_store_owner_image = null;
    target.iv_store_image_icon = null;
    target.iv_store_owner_image_icon = null;
    target.ll_store_owner_image = null;
    target.rv_images = null;
    target.tv_store_image = null;
    target.tv_owner_image = null;
    target.tv_owner_image_button = null;
    target.tv_store_image_button = null;
  }
}
