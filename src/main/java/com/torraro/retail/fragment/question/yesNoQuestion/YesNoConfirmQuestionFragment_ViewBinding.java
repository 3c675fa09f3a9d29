/*
 * Binds the confirm fragment's list, question text, confirm label and survey image after the
 * parent binding has run. It wires tv_complete to onCompleteClicked, and unbind clears all of
 * these before calling the parent's unbind.
 */
package com.torraro.retail.fragment.question.yesNoQuestion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.meat_deli_pro.R;

public class YesNoConfirmQuestionFragment_ViewBinding extends YesNoQuestionTabFragment_ViewBinding {
    private YesNoConfirmQuestionFragment target;

    private View tvCompleteView;

    @UiThread
    public YesNoConfirmQuestionFragment_ViewBinding(final YesNoConfirmQuestionFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the view is missing or of the
        // wrong type, so the layout must contain every bound id.
        target.rv_product = Utils.findRequiredViewAsType(source, R.id.rv_product, "field 'rv_product'", RecyclerView.class);
        target.txt_question = Utils.findRequiredViewAsType(source, com.torraro.retail.R.id.txt_question, "field 'txt_question'", TextView.class);
        target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        target.iv_pic_survey = Utils.findRequiredViewAsType(source, R.id.iv_pic_survey, "field 'iv_pic_survey'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onCompleteClicked'");
        tvCompleteView = view;
        // DebouncingOnClickListener ignores repeated taps until the current one has been handled,
        // so one burst of taps submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCompleteClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        YesNoConfirmQuestionFragment target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rv_product = null;
        target.txt_question = null;
        target.tv_confirm = null;
        target.iv_pic_survey = null;

        // Removes the listener so the button no longer refers to the fragment.
        tvCompleteView.setOnClickListener(null);
        tvCompleteView = null;

        super.unbind();
    }
}
