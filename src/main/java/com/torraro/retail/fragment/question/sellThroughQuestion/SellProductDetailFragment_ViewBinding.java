/*
 * Binds the views of the sell-through product detail layout to fields of SellProductDetailFragment
 * and clears them again. The superclass binding handles the base question views. Binding runs base
 * first, then these fields, and unbinding runs in reverse.
 */
package com.torraro.retail.fragment.question.sellThroughQuestion;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment_ViewBinding;
import com.viewpagerindicator.CirclePageIndicator;

public class SellProductDetailFragment_ViewBinding extends BaseQuestionFragment_ViewBinding {
  private SellProductDetailFragment target;

  /**
   * Each lookup throws when the id is missing from the layout or the view has another type, and
   * the message names the field, so a layout change fails at bind time rather than later.
   */
  public SellProductDetailFragment_ViewBinding(final SellProductDetailFragment target, View source) {
    // The base fragment's views are bound before any field below.
    super(target, source);

    // Kept so unbind can reach the fragment; a null value afterwards marks the binding as cleared.
    this.target = target;

    target.rl_view_pager = Utils.findRequiredViewAsType(source, R.id.rl_view_pager, "field 'rl_view_pager'", RelativeLayout.class);
    target.tv_init_price = Utils.findRequiredViewAsType(source, R.id.tv_init_price, "field 'tv_init_price'", TextView.class);
    target.tv_product_code = Utils.findRequiredViewAsType(source, R.id.tv_product_code, "field 'tv_product_code'", TextView.class);
    target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_pack_type_description = Utils.findRequiredViewAsType(source, R.id.tv_pack_type_description, "field 'tv_pack_type_description'", TextView.class);
    target.tv_pack_size_description = Utils.findRequiredViewAsType(source, R.id.tv_pack_size_description, "field 'tv_pack_size_description'", TextView.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.et_num_of_product = Utils.findRequiredViewAsType(source, R.id.et_num_of_product, "field 'et_num_of_product'", EditText.class);
    target.vp_images = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'vp_images'", ViewPager.class);
    target.cp_indicator = Utils.findRequiredViewAsType(source, R.id.cp_indicator, "field 'cp_indicator'", CirclePageIndicator.class);
    target.tv_currency_unit_init = Utils.findRequiredViewAsType(source, R.id.tv_currency_unit_init, "field 'tv_currency_unit_init'", TextView.class);
    target.tv_currency_unit = Utils.findRequiredViewAsType(source, R.id.tv_currency_unit, "field 'tv_currency_unit'", TextView.class);
  }

  /**
   * Call once when the fragment's view goes away; a second call throws.
   */
  @Override
  public void unbind() {
    SellProductDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeat call fails at the check above.
    this.target = null;

    // Nulling each field drops the fragment's references to the discarded view tree so it can be
    // collected.
    target.rl_view_pager = null;
    target.tv_init_price = null;
    target.tv_product_code = null;
    target.tv_product_name = null;
    target.tv_description = null;
    target.tv_pack_type_description = null;
    target.tv_pack_size_description = null;
    target.et_price = null;
    target.et_num_of_product = null;
    target.vp_images = null;
    target.cp_indicator = null;
    target.tv_currency_unit_init = null;
    target.tv_currency_unit = null;

    // Base fields are cleared last, the reverse of the binding order.
    super.unbind();
  }
}
