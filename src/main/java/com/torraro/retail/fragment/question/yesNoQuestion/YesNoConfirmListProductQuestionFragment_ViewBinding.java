/*
 * Binds the fragment's list, question text, confirm text and survey image fields to views in the
 * inflated layout after the parent binding has run. It also routes clicks on tv_complete to
 * onCompleteClicked. unbind clears the fields and the click listener, then calls the parent
 * unbind.
 */
package com.torraro.retail.fragment.question.yesNoQuestion;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class YesNoConfirmListProductQuestionFragment_ViewBinding extends YesNoQuestionTabListProductFragment_ViewBinding {
    private YesNoConfirmListProductQuestionFragment target;

    private View tvCompleteView;

    public YesNoConfirmListProductQuestionFragment_ViewBinding(final YesNoConfirmListProductQuestionFragment target, View source) {
        super(target, source);

        this.target = target;

        target.rv_product = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rv_product'", RecyclerView.class);
        target.txt_question = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.txt_question, "field 'txt_question'", TextView.class);
        target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        target.iv_pic_survey = Utils.findRequiredViewAsType(source, R.id.iv_pic_survey, "field 'iv_pic_survey'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onCompleteClicked'");
        tvCompleteView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a burst of
        // taps triggers onCompleteClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCompleteClicked();
            }
        });
    }

    @Override
    public void unbind() {
        YesNoConfirmListProductQuestionFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_product = null;
        target.txt_question = null;
        target.tv_confirm = null;
        target.iv_pic_survey = null;

        tvCompleteView.setOnClickListener(null);
        tvCompleteView = null;

        super.unbind();
    }
}
