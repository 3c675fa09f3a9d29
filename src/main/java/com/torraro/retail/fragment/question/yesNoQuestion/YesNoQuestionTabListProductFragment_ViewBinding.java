/*
 * Extends the yes/no question binding with category and sub-category rows for a product-list
 * variant of the fragment. The parent constructor binds the shared views first. This constructor
 * then looks up an option container, the two clickable rows with their labels and spinners, and
 * the instruction icon; all of these lookups are optional. unbind clears this class's fields and
 * listeners and only then defers to the parent unbind, so the subclass's views are released before
 * the shared ones.
 */
package com.torraro.retail.fragment.question.yesNoQuestion;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.CustomSpinner;

public class YesNoQuestionTabListProductFragment_ViewBinding extends YesNoQuestionTabFragment_ViewBinding {
    /**
     * Separate from the parent's private target, so each level tracks its own cleared state.
     */
    private YesNoQuestionTabListProductFragment target;

    private View rlCategoryView;
    private View rlSubCategoryView;
    /**
     * Distinct from the parent's field of the same name; both end up pointing at the same
     * instruction view when the layout has one.
     */
    private View ivInstructionView;

    public YesNoQuestionTabListProductFragment_ViewBinding(final YesNoQuestionTabListProductFragment target, View source) {
        super(target, source);

        this.target = target;

        target.ll_option = Utils.findOptionalViewAsType(source, R.id.ll_option, "field 'll_option'", LinearLayout.class);
        // The row is both stored on the fragment and made clickable; if the layout lacks it, the
        // click wiring is skipped.
        View rl_category = source.findViewById(com.torraro.meat_deli_pro.R.id.rl_category);
        target.rl_category = Utils.castView(rl_category, com.torraro.meat_deli_pro.R.id.rl_category, "field 'rl_category'", RelativeLayout.class);
        if (rl_category != null) {
            rlCategoryView = rl_category;
            rl_category.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.rlCategoryClicked();
                }
            });
        }
        target.tv_category = Utils.findOptionalViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_category, "field 'tv_category'", TextView.class);
        target.sp_category = Utils.findOptionalViewAsType(source, com.torraro.meat_deli_pro.R.id.sp_category, "field 'sp_category'", CustomSpinner.class);
        View rl_sub_category = source.findViewById(com.torraro.meat_deli_pro.R.id.rl_sub_category);
        target.rl_sub_category = Utils.castView(rl_sub_category, com.torraro.meat_deli_pro.R.id.rl_sub_category, "field 'rl_sub_category'", RelativeLayout.class);
        if (rl_sub_category != null) {
            rlSubCategoryView = rl_sub_category;
            rl_sub_category.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.rlSubCategoryClicked();
                }
            });
        }
        target.tv_sub_category = Utils.findOptionalViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_sub_category, "field 'tv_sub_category'", TextView.class);
        target.sp_sub_category = Utils.findOptionalViewAsType(source, com.torraro.meat_deli_pro.R.id.sp_sub_category, "field 'sp_sub_category'", CustomSpinner.class);
        // Looked up again after the parent already attached a listener; setting a new one replaces
        // it, and both listeners call ivInstructionClick on the same fragment object.
        View iv_instruction = source.findViewById(com.torraro.meat_deli_pro.R.id.iv_instruction);
        if (iv_instruction != null) {
            ivInstructionView = iv_instruction;
            iv_instruction.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.ivInstructionClick();
                }
            });
        }
    }

    @Override
    public void unbind() {
        YesNoQuestionTabListProductFragment target = this.target;
        // Checked against this class's own target, so a repeated unbind is rejected here before
        // the parent is reached.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ll_option = null;
        target.rl_category = null;
        target.tv_category = null;
        target.sp_category = null;
        target.rl_sub_category = null;
        target.tv_sub_category = null;
        target.sp_sub_category = null;

        if (rlCategoryView != null) {
            rlCategoryView.setOnClickListener(null);
            rlCategoryView = null;
        }
        if (rlSubCategoryView != null) {
            rlSubCategoryView.setOnClickListener(null);
            rlSubCategoryView = null;
        }
        // Clears the listener this class installed; the parent's unbind later does the same
        // through its own reference to the same view.
        if (ivInstructionView != null) {
            ivInstructionView.setOnClickListener(null);
            ivInstructionView = null;
        }
        super.unbind();

    }
}
