/*
 * Binds the detail fragment's view fields to their layout ids and connects three buttons to its
 * decrease, increase and choose handlers. The constructor sets the fields and listeners. unbind
 * clears them all and can run only once.
 */
package com.torraro.retail.fragment.question.sellThroughQuestion;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.base.BaseQuestionFragment_ViewBinding;
import com.viewpagerindicator.CirclePageIndicator;

public class SellThroughProductDetailFragment_ViewBinding extends BaseQuestionFragment_ViewBinding {
    /**
     * Holds the fragment until unbind; a null value marks the bindings as already cleared.
     */
    private SellThroughProductDetailFragment target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View tvDecreaseView;
    private View tvIncreaseView;
    private View tvChooseView;

    public SellThroughProductDetailFragment_ViewBinding(final SellThroughProductDetailFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The quoted field name appears in that error message.
        target.tv_product_name = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
        target.vp_images = Utils.findRequiredViewAsType(source, R.id.vp_images, "field 'vp_images'", ViewPager.class);
        target.cp_indicator = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.cp_indicator, "field 'cp_indicator'", CirclePageIndicator.class);
        target.tv_product_code = Utils.findRequiredViewAsType(source, R.id.tv_product_code, "field 'tv_product_code'", TextView.class);
        target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description_detail, "field 'tv_description'", TextView.class);
        target.et_price = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'et_price'", EditText.class);
        target.tv_init_price = Utils.findRequiredViewAsType(source, R.id.tv_init_price, "field 'tv_init_price'", TextView.class);
        target.tv_currency_unit_init = Utils.findRequiredViewAsType(source, R.id.tv_currency_unit_init, "field 'tv_currency_unit_init'", TextView.class);
        target.et_num_of_product = Utils.findRequiredViewAsType(source, R.id.et_num_of_product, "field 'et_num_of_product'", EditText.class);
        target.rl_view_pager = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.rl_view_pager, "field 'rl_view_pager'", RelativeLayout.class);
        target.tv_currency_unit = Utils.findRequiredViewAsType(source, R.id.tv_currency_unit, "field 'tv_currency_unit'", TextView.class);

        View view;
        // Each button calls its handler through a DebouncingOnClickListener, which ignores a
        // second click arriving before the first has been handled, so a fast double tap on choose
        // acts once.
        view = Utils.findRequiredView(source, R.id.tv_decrease, "method 'tvDecreaseClicked'");
        tvDecreaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvDecreaseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_increase, "method 'tvIncreaseClicked'");
        tvIncreaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvIncreaseClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose, "method 'tvChooseClicked'");
        tvChooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tvChooseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SellThroughProductDetailFragment target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
        target.tv_product_name = null;
        target.vp_images = null;
        target.cp_indicator = null;
        target.tv_product_code = null;
        target.tv_description = null;
        target.et_price = null;
        target.tv_init_price = null;
        target.tv_currency_unit_init = null;
        target.et_num_of_product = null;
        target.rl_view_pager = null;
        target.tv_currency_unit = null;

        // Removing the listeners stops the buttons from keeping the fragment reachable.
        tvDecreaseView.setOnClickListener(null);
        tvDecreaseView = null;
        tvIncreaseView.setOnClickListener(null);
        tvIncreaseView = null;
        tvChooseView.setOnClickListener(null);
        tvChooseView = null;

        // The superclass clears the bindings it set up.
        super.unbind();
    }
}
