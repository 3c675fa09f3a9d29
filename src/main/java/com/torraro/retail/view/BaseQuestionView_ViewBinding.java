/*
 * Puts the ll_content view from an inflated question layout into
 * BaseQuestionView.linearQuestionAnswer. That class's constructor calls addView on it right after
 * binding. unbind clears the field again.
 */
package com.torraro.retail.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomLinearLayout;

public class BaseQuestionView_ViewBinding implements Unbinder {

    private BaseQuestionView target;


    public BaseQuestionView_ViewBinding(BaseQuestionView target) {
        this(target, target);
    }


    public BaseQuestionView_ViewBinding(BaseQuestionView target, View source) {
        this.target = target;
        target.linearQuestionAnswer = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'linearQuestionAnswer'", CustomLinearLayout.class);
    }

    @Override
    public void unbind() {
        BaseQuestionView target = this.target;
        // The first unbind sets target to null, so a second call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.linearQuestionAnswer = null;
    }
}
