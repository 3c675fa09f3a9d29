/*
 * Binds the views of the not-found-store dialog layout into the target's fields and wires the yes
 * and no buttons to its click methods. ButterKnife.bind in showDialog creates this binding, and
 * unbind releases the fields and listeners.
 */
package com.torraro.retail.utils;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomButton;

public class SendNotFoundStoreNotificationDialog_ViewBinding implements Unbinder {
    private SendNotFoundStoreNotificationDialog target;

    private View btnYesView;
    private View btnNoView;

    /**
     * Each required lookup throws if the id is missing from the layout, and the quoted text names
     * the field or method affected.
     */
    @UiThread
    public SendNotFoundStoreNotificationDialog_ViewBinding(SendNotFoundStoreNotificationDialog target, View source) {
        this.target = target;

        target.etStoreName = Utils.findRequiredViewAsType(source, R.id.etStoreName, "field 'etStoreName'", EditText.class);
        View view = Utils.findRequiredView(source, R.id.btn_yes, "field 'btn_yes' and method 'btnYesClick'");
        target.btn_yes = Utils.castView(view, R.id.btn_yes, "field 'btn_yes'", CustomButton.class);
        btnYesView = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
        // dispatched, which limits double submits.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btnYesClick();
            }
        });
        target.rv_images = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rv_images'", RecyclerView.class);
        // btn_no is looked up only to attach its click handler; no field receives it.
        View view2 = Utils.findRequiredView(source, R.id.btn_no, "method 'btnNoClick'");
        btnNoView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.btnNoClick();
            }
        });
    }

    /**
     * A second call throws, because target is already null. Otherwise it clears the three view
     * fields and detaches both listeners.
     */
    @Override
    public void unbind() {
        SendNotFoundStoreNotificationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etStoreName = null;
        target.btn_yes = null;
        target.rv_images = null;

        btnYesView.setOnClickListener(null);
        btnYesView = null;
        btnNoView.setOnClickListener(null);
        btnNoView = null;
    }
}
