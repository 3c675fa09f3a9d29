/*
 * Binds the minor fragment's rv_content from its root view, failing if it is absent. unbind clears
 * it, and a second call throws IllegalStateException.
 */
package com.torraro.retail.fragment.question.yesNoQuestion;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class YesNoQuestionMinorFragment_ViewBinding implements Unbinder {
    private YesNoQuestionMinorFragment target;

    @UiThread
    public YesNoQuestionMinorFragment_ViewBinding(YesNoQuestionMinorFragment target, View source) {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        YesNoQuestionMinorFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rv_content = null;
    }
}
