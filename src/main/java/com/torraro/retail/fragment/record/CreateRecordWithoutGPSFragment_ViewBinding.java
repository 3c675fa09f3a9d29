/*
 * Binds two auto-complete text fields, a calendar EditText and a next view onto a
 * CreateRecordWithoutGPSFragment, and routes clicks on the calendar field and the next view to
 * their handlers. All four lookups are required, so a missing or mistyped view makes construction
 * throw. unbind clears the fields and listeners, once only.
 */
package com.torraro.retail.fragment.record;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;

public class CreateRecordWithoutGPSFragment_ViewBinding implements Unbinder {
    private CreateRecordWithoutGPSFragment target;

    private View etCalendarView;
    private View tvNextView;

    public CreateRecordWithoutGPSFragment_ViewBinding(final CreateRecordWithoutGPSFragment target, View source) {
        this.target = target;

        target.et_store_group = Utils.findRequiredViewAsType(source, R.id.et_store_group, "field 'et_store_group'", AutoCompleteTextView.class);
        target.et_store_name = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'et_store_name'", AutoCompleteTextView.class);
        View et_calendar;
        target.et_calendar = Utils.castView(et_calendar = Utils.findRequiredView(source, R.id.et_calendar, "field 'et_calendar' and method 'etCalendarClicked'"), R.id.et_calendar, "field 'et_calendar'", EditText.class);
        etCalendarView = et_calendar;
        // A click on the calendar EditText calls etCalendarClicked through a debouncing listener,
        // so a quick double tap reaches it once.
        et_calendar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.etCalendarClicked();
            }
        });
        View tv_next;
        target.tv_next = Utils.castView(tv_next = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'tvNextClicked'"), R.id.tv_next, "field 'tv_next'", TextView.class);
        tvNextView = tv_next;
        tv_next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.tvNextClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CreateRecordWithoutGPSFragment target = this.target;
        // Rejects a second unbind, since the first one set this.target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.et_store_group = null;
        target.et_store_name = null;
        target.et_calendar = null;
        target.tv_next = null;

        // Both references are non-null here because the constructor's required lookups either
        // succeeded or threw; removing the listeners releases their hold on the fragment.
        etCalendarView.setOnClickListener(null);
        etCalendarView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
