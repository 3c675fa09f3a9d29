/*
 * Connects a PhotoAttachmentView's view fields to child views found by id under a source view, and
 * sends clicks on the delete image to the target's imgDeleteClicked. The constructor does all
 * lookups and listener setup in one pass. unbind then nulls every field and detaches the click
 * listener. Calling unbind a second time fails because the cleared target marks the bindings as
 * gone.
 */
package com.torraro.retail.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.viewpagerindicator.CirclePageIndicator;

public class PhotoAttachmentView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null is how a second unbind call is detected.
   */
  private PhotoAttachmentView target;

  /**
   * Keeps the delete view so unbind can later remove the click listener it was given.
   */
  private View view2131296686;

  public PhotoAttachmentView_ViewBinding(PhotoAttachmentView target) {
    // Uses the target view itself as the root under which all child ids are searched.
    this(target, target);
  }

  public PhotoAttachmentView_ViewBinding(final PhotoAttachmentView target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent or the view has another type; the optional
    // lookups for tvPic and tvTip leave the field null instead.
    target.customIndicator = Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'customIndicator'", PagerIndicator.class);
    target.tvPic = Utils.findOptionalViewAsType(source, R.id.tvPic, "field 'tvPic'", TextView.class);
    target.tvTip = Utils.findOptionalViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.rlImgDetail = Utils.findRequiredViewAsType(source, R.id.rlImgDetail, "field 'rlImgDetail'", RelativeLayout.class);
    // A single lookup serves both the imgDelete field and the click handler, so the error text
    // names both.
    view = Utils.findRequiredView(source, R.id.imgDelete, "field 'imgDelete' and method 'imgDeleteClicked'");
    target.imgDelete = Utils.castView(view, R.id.imgDelete, "field 'imgDelete'", ImageView.class);
    view2131296686 = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a fast
    // double tap calls imgDeleteClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.imgDeleteClicked();
      }
    });
    target.imgDetail = Utils.findRequiredViewAsType(source, R.id.imgDetail, "field 'imgDetail'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.imgNameTxt = Utils.findRequiredViewAsType(source, R.id.img_name, "field 'imgNameTxt'", TextView.class);
    target.slideShow = Utils.findRequiredViewAsType(source, R.id.img_slideshow_layout, "field 'slideShow'", RelativeLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grdAllImage, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    PhotoAttachmentView target = this.target;
    // Read into a local before clearing so the fields below can still be nulled after this.target
    // is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customIndicator = null;
    target.tvPic = null;
    target.tvTip = null;
    target.rlImgDetail = null;
    target.imgDelete = null;
    target.imgDetail = null;
    target.mViewPager = null;
    target.imgNameTxt = null;
    target.slideShow = null;
    target.mIndicator = null;
    target.gridView = null;

    // Removing the listener stops the delete view's anonymous listener from keeping the target
    // reachable.
    view2131296686.setOnClickListener(null);
    view2131296686 = null;
  }
}
