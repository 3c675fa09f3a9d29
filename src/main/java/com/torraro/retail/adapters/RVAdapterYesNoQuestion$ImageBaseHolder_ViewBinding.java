/*
 * Connects an ImageBaseHolder to the views of its inflated row and later releases them. The
 * constructor looks up each view by resource id inside the given source view and stores it in the
 * matching holder field. unbind clears those fields and the stored target, so it can succeed only
 * once per binding.
 */
package com.torraro.retail.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomEditText;
import com.torraro.retail.view.CustomToggleView;

public class RVAdapterYesNoQuestion$ImageBaseHolder_ViewBinding implements Unbinder {
  private RVAdapterYesNoQuestion.ImageBaseHolder target;

  public RVAdapterYesNoQuestion$ImageBaseHolder_ViewBinding(
      RVAdapterYesNoQuestion.ImageBaseHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has another
    // type; the quoted field name is used in that error message.
    target.ll_option = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'll_option'", LinearLayout.class);
    target.tv_category = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_category, "field 'tv_category'", TextView.class);
    target.tv_product_code = Utils.findRequiredViewAsType(source, R.id.tv_product_code, "field 'tv_product_code'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.et_number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'et_number'", EditText.class);
    target.ctv_yes_no = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.ctv_yes_no, "field 'ctv_yes_no'", CustomToggleView.class);
    target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
    target.et_free_text = Utils.findRequiredViewAsType(source, R.id.et_free_text, "field 'et_free_text'", CustomEditText.class);
    target.imgFinished = Utils.findRequiredViewAsType(source, R.id.imgFinished, "field 'imgFinished'", ImageView.class);
    // Only the delete icon is optional: a layout without it leaves iv_delete null, which
    // onBindViewHolder checks before attaching its click listener.
    target.iv_delete = Utils.findOptionalViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    RVAdapterYesNoQuestion.ImageBaseHolder target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_option = null;
    target.tv_category = null;
    target.tv_product_code = null;
    target.tv_price = null;
    target.et_number = null;
    target.ctv_yes_no = null;
    target.et_price = null;
    target.et_free_text = null;
    target.imgFinished = null;
    target.iv_delete = null;
  }
}
