/*
 * Connects the layout's pager, tab strip and check-in container to the fields of RecordFragment
 * when ButterKnife binds, and sets them back to null on unbind.
 */
package com.torraro.retail.fragment.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RecordFragment_ViewBinding implements Unbinder {
    private RecordFragment target;

    @UiThread
    public RecordFragment_ViewBinding(RecordFragment target, View source) {
        this.target = target;

        // Each lookup is required: a view missing from the layout, or of another type, fails here
        // with the quoted field name in the message.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.rlCheckInOut = Utils.findRequiredViewAsType(source, R.id.rlCheckInOut, "field 'rlCheckInOut'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordFragment target = this.target;
        // Bindings can be cleared only once, because target is set to null right after this check
        // and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.rlCheckInOut = null;
    }
}
