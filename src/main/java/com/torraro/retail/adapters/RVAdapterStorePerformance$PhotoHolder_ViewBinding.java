/*
 * Binds a PhotoHolder to its row view. The constructor finds twelve views and assigns each one to
 * a holder field: four SquareImageViews, a RecyclerView of images, two TextViews, two
 * RelativeLayouts and three LinearLayouts. Unbind nulls every one of them.
 */
package com.torraro.retail.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.SquareImageView;

public class RVAdapterStorePerformance$PhotoHolder_ViewBinding implements Unbinder {
  private RVAdapterStorePerformance.PhotoHolder target;

  public RVAdapterStorePerformance$PhotoHolder_ViewBinding(RVAdapterStorePerformance.PhotoHolder target,
      View source) {
    this.target = target;

    // Any of these lookups throws IllegalStateException if the row layout lacks the id or holds a
    // different view type, so the layout must contain all twelve views for the holder to be
    // created.
    target.iv_store_image = Utils.findRequiredViewAsType(source, R.id.iv_store_image, "field 'iv_store_image'", SquareImageView.class);
    target.iv_store_owner_image = Utils.findRequiredViewAsType(source, R.id.iv_store_owner_image, "field 'iv_store_owner_image'", SquareImageView.class);
    target.iv_store_image_icon = Utils.findRequiredViewAsType(source, R.id.iv_store_image_icon, "field 'iv_store_image_icon'", SquareImageView.class);
    target.iv_store_owner_image_icon = Utils.findRequiredViewAsType(source, R.id.iv_store_owner_image_icon, "field 'iv_store_owner_image_icon'", SquareImageView.class);
    target.ll_store_owner_image = Utils.findRequiredViewAsType(source, R.id.ll_store_owner_image, "field 'll_store_owner_image'", LinearLayout.class);
    target.rv_images = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rv_images'", RecyclerView.class);
    target.tv_store_image = Utils.findRequiredViewAsType(source, R.id.tv_store_image, "field 'tv_store_image'", TextView.class);
    target.tv_owner_image = Utils.findRequiredViewAsType(source, R.id.tv_owner_image, "field 'tv_owner_image'", TextView.class);
    target.rl_store_photo = Utils.findRequiredViewAsType(source, R.id.rl_store_photo, "field 'rl_store_photo'", RelativeLayout.class);
    target.rl_owner_photo = Utils.findRequiredViewAsType(source, R.id.rl_owner_photo, "field 'rl_owner_photo'", RelativeLayout.class);
    // The two button fields are filled from the views with ids ll_store_image_title and
    // ll_owner_image_title, so renaming those ids in the layout changes what these fields point
    // to. The description string still names the field.
    target.ll_store_image_button = Utils.findRequiredViewAsType(source, R.id.ll_store_image_title, "field 'll_store_image_button'", LinearLayout.class);
    target.ll_owner_image_button = Utils.findRequiredViewAsType(source, R.id.ll_owner_image_title, "field 'll_owner_image_button'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RVAdapterStorePerformance.PhotoHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row views, so those views can no
    // longer be reached through a holder that has been unbound.
    target.iv_store_image = null;
    target.iv_store_owner_image = null;
    target.iv_store_image_icon = null;
    target.iv_store_owner_image_icon = null;
    target.ll_store_owner_image = null;
    target.rv_images = null;
    target.tv_store_image = null;
    target.tv_owner_image = null;
    target.rl_store_photo = null;
    target.rl_owner_photo = null;
    target.ll_store_image_button = null;
    target.ll_owner_image_button = null;
  }
}
