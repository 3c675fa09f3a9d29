/*
 * Assigns the four public view fields of CustomPerformanceItem from its inflated row and clears
 * them on unbind. Each required lookup throws if its id is absent. The three typed lookups also
 * throw if the view has the wrong class.
 */
package com.torraro.retail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class CustomPerformanceItem_ViewBinding implements Unbinder {

    private CustomPerformanceItem target;


    public CustomPerformanceItem_ViewBinding(CustomPerformanceItem target) {
        this(target, target);
    }


    public CustomPerformanceItem_ViewBinding(CustomPerformanceItem target, View source) {
        this.target = target;
        target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
        // Only this id is read from the meat_deli_pro R class, so it must resolve in the bound
        // layout under that class.
        target.tv_title = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_performance_number = Utils.findRequiredViewAsType(source, R.id.tv_performance_number, "field 'tv_performance_number'", TextView.class);
        // rl_item is a plain View, so the lookup only checks that the view exists, not its type.
        target.rl_item = Utils.findRequiredView(source, R.id.rl_item, "field 'rl_item'");
    }

    @Override
    public void unbind() {
        CustomPerformanceItem target = this.target;
        // The first unbind sets target to null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.iv_icon = null;
        target.tv_title = null;
        target.tv_performance_number = null;
        target.rl_item = null;
    }
}
