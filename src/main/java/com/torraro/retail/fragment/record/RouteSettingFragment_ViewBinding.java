/*
 * Connects the list, count and distance views of RouteSettingFragment to the layout and sends
 * clicks on the back image to backScreen. Unbind sets those fields to null and detaches the click
 * listener.
 */
package com.torraro.retail.fragment.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class RouteSettingFragment_ViewBinding implements Unbinder {
    private RouteSettingFragment target;

    /**
     * Kept so that unbind can remove the click listener it was given.
     */
    private View backButton;

    @UiThread
    public RouteSettingFragment_ViewBinding(final RouteSettingFragment target, View source) {
        this.target = target;

        View view;
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
        target.tv_location_number = Utils.findRequiredViewAsType(source, R.id.tv_location_number, "field 'tv_location_number'", TextView.class);
        target.tv_distance_number = Utils.findRequiredViewAsType(source, R.id.tv_distance_number, "field 'tv_distance_number'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_back_btn, "method 'backScreen'");
        backButton = view;
        // DebouncingOnClickListener ignores clicks that follow each other too closely, so one
        // quick double tap does not call backScreen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backScreen();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RouteSettingFragment target = this.target;
        // Bindings can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler_view = null;
        target.tv_location_number = null;
        target.tv_distance_number = null;

        // Removing the listener drops the reference to the fragment that the listener captured as
        // the final target.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
