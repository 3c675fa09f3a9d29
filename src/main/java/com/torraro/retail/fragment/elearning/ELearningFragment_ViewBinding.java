/*
 * Connects ELearningFragment's view fields to the views of its inflated layout, and routes clicks
 * on btn_pre, btn_next, iv_full_image and iv_close_pager to the fragment's matching methods. The
 * constructor runs from ButterKnife.bind with the fragment and its root view. Each lookup fails
 * with the given description if the id is missing or the view has another type. unbind reverses
 * this by clearing the fragment's fields and the four click listeners, and it may only be called
 * once.
 */
package com.torraro.retail.fragment.elearning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.CustomViewPager;
import com.torraro.retail.view.TouchImageView;

public class ELearningFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to detect a second call.
     */
    private ELearningFragment target;

    /**
     * The four clickable views are kept only so unbind can remove their listeners.
     */
    private View view2131296377;
    private View view2131296771;
    private View view2131296373;
    private View view2131296757;

    @UiThread
    public ELearningFragment_ViewBinding(final ELearningFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btn_pre' and method 'btnPreClick'");
        target.btn_pre = Utils.castView(view, R.id.btn_pre, "field 'btn_pre'", Button.class);
        view2131296377 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click has been
        // handled, so a fast double tap moves only one slide.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnPreClick();
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, com.torraro.meat_deli_pro.R.id.tv_title, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_full_image, "field 'iv_full_image' and method 'ivFullImageClicked'");
        target.iv_full_image = Utils.castView(view, R.id.iv_full_image, "field 'iv_full_image'", TouchImageView.class);
        view2131296771 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivFullImageClicked();
            }
        });
        target.rl_container = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rl_container'", RelativeLayout.class);
        target.iv_slide = Utils.findRequiredViewAsType(source, R.id.iv_slide, "field 'iv_slide'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'btnNextClick'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
        view2131296373 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnNextClick();
            }
        });
        target.tv_slide_order = Utils.findRequiredViewAsType(source, R.id.tv_slide_order, "field 'tv_slide_order'", TextView.class);
        target.tv_pager_slide_order = Utils.findRequiredViewAsType(source, R.id.tv_pager_slide_order, "field 'tv_pager_slide_order'", TextView.class);
        target.rl_pager = Utils.findRequiredViewAsType(source, R.id.rl_pager, "field 'rl_pager'", RelativeLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", CustomViewPager.class);
        // iv_close_pager has no field in the fragment; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.iv_close_pager, "method 'ivClosePagerClicked'");
        view2131296757 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ivClosePagerClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ELearningFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_pre = null;
        target.tv_title = null;
        target.iv_full_image = null;
        target.rl_container = null;
        target.iv_slide = null;
        target.btn_next = null;
        target.tv_slide_order = null;
        target.tv_pager_slide_order = null;
        target.rl_pager = null;
        target.pager = null;
        // Removing the listeners drops the anonymous handlers that hold the fragment, so these
        // views no longer reference it.
        view2131296377.setOnClickListener(null);
        view2131296377 = null;
        view2131296771.setOnClickListener(null);
        view2131296771 = null;
        view2131296373.setOnClickListener(null);
        view2131296373 = null;
        view2131296757.setOnClickListener(null);
        view2131296757 = null;

    }
}
