/*
 * Finds AttendantControlFragment's calendar, date, status, comment, spinner and radio views inside
 * a given root view and assigns them to the fragment's fields. It then attaches debounced click
 * listeners that call the fragment's handlers for status, submit, cancel, close, edit, delete,
 * leave request, attendance type, repeat type, and the from-date and to-date rows. Each of these
 * eleven clickable views is also kept in a private field so unbind can detach its listener. unbind
 * reverses the constructor: it nulls every bound field, removes all eleven listeners, and may be
 * called only once.
 */
package com.torraro.retail.fragment.statisticChart;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torraro.retail.R;
import com.torraro.retail.view.CustomSpinner;
import com.stacktips.view.CustomCalendarView;

public class AttendantControlFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value to detect a repeated call.
   */
  private AttendantControlFragment target;

  /**
   * Each of these eleven View fields holds one clickable view, in the order the constructor binds
   * them, so unbind can clear its listener; this first one holds ll_request_status.
   */
  private View view2131296930;

  private View view2131297633;

  private View view2131297439;

  private View view2131297449;

  private View view2131297484;

  private View view2131297470;

  private View view2131297596;

  private View view2131296558;

  private View view2131296584;

  private View view2131296948;

  private View view2131296889;

  /**
   * source must contain every id below. A missing or mistyped view throws at once, and the fields
   * assigned before that point stay set, leaving the fragment partly bound.
   */
  public AttendantControlFragment_ViewBinding(final AttendantControlFragment target,
      View source) {
    this.target = target;

    View view;
    // Views with no handler use the single call that finds and type-checks in one step.
    target.calendar_view = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendar_view'", CustomCalendarView.class);
    target.ll_dayoff_request = Utils.findRequiredViewAsType(source, R.id.ll_dayoff_request, "field 'll_dayoff_request'", LinearLayout.class);
    // Views that also get a handler are found once, cast for the field, remembered in a private
    // field, and then given the listener. The description string names both the field and the
    // method for the error text.
    view = Utils.findRequiredView(source, R.id.ll_request_status, "field 'll_request_status' and method 'llRequestStatusClicked'");
    target.ll_request_status = Utils.castView(view, R.id.ll_request_status, "field 'll_request_status'", LinearLayout.class);
    view2131296930 = view;
    // A tap that arrives before the debouncing listener re-enables itself on the main thread is
    // dropped, so one fast double tap calls llRequestStatusClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llRequestStatusClicked();
      }
    });
    target.ll_calendar_view = Utils.findRequiredViewAsType(source, R.id.ll_calendar_view, "field 'll_calendar_view'", LinearLayout.class);
    target.tv_from_date = Utils.findRequiredViewAsType(source, R.id.tv_from_date, "field 'tv_from_date'", TextView.class);
    target.tv_to_date = Utils.findRequiredViewAsType(source, R.id.tv_to_date, "field 'tv_to_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'tvSubmitClicked'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    view2131297633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvSubmitClicked();
      }
    });
    target.tv_requesting_time = Utils.findRequiredViewAsType(source, R.id.tv_requesting_time, "field 'tv_requesting_time'", TextView.class);
    target.ln_choose_date = Utils.findRequiredViewAsType(source, R.id.ln_choose_date, "field 'ln_choose_date'", LinearLayout.class);
    target.rl_select_repeat = Utils.findRequiredViewAsType(source, R.id.rl_select_repeat, "field 'rl_select_repeat'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'tvCancelClicked'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    view2131297439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tv_close' and method 'tvCloseClicked'");
    target.tv_close = Utils.castView(view, R.id.tv_close, "field 'tv_close'", TextView.class);
    view2131297449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCloseClicked();
      }
    });
    // Unlike the other lookups, this one takes tv_edit's id from the com.torraro.meat_deli_pro R
    // class, so that class must define tv_edit for the matching view in this layout.
    view = Utils.findRequiredView(source, com.torraro.meat_deli_pro.R.id.tv_edit, "field 'tv_edit' and method 'tvEditClicked'");
    target.tv_edit = Utils.castView(view, com.torraro.meat_deli_pro.R.id.tv_edit, "field 'tv_edit'", TextView.class);
    view2131297484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'tvDeleteClicked'");
    target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
    view2131297470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_request_leave, "field 'tv_request_leave' and method 'tvRequestLeaveClicked'");
    target.tv_request_leave = Utils.castView(view, R.id.tv_request_leave, "field 'tv_request_leave'", TextView.class);
    view2131297596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvRequestLeaveClicked();
      }
    });
    target.tv_request_leave_indicator = Utils.findRequiredViewAsType(source, R.id.tv_request_leave_indicator, "field 'tv_request_leave_indicator'", TextView.class);
    target.tv_request_status = Utils.findRequiredViewAsType(source, R.id.tv_request_status, "field 'tv_request_status'", TextView.class);
    // et_attendance_type is found and cast as a TextView and acts as a clickable field, so the
    // fragment's field must accept a TextView.
    view = Utils.findRequiredView(source, R.id.et_attendance_type, "field 'et_attendance_type' and method 'etAttendanceTypeClicked'");
    target.et_attendance_type = Utils.castView(view, R.id.et_attendance_type, "field 'et_attendance_type'", TextView.class);
    view2131296558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.etAttendanceTypeClicked();
      }
    });
    target.et_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'et_comment'", EditText.class);
    target.sp_attendance_type = Utils.findRequiredViewAsType(source, R.id.sp_attendance_type, "field 'sp_attendance_type'", CustomSpinner.class);
    // The radio group and its two buttons are bound as plain fields with no checked-change
    // listener here, so any reaction to rb_by_date or rb_repeat must be wired by the fragment
    // itself.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.rb_by_date = Utils.findRequiredViewAsType(source, R.id.rb_by_date, "field 'rb_by_date'", RadioButton.class);
    target.rb_repeat = Utils.findRequiredViewAsType(source, R.id.rb_repeat, "field 'rb_repeat'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.et_repeat, "field 'et_repeat' and method 'etRepeatTypeClicked'");
    target.et_repeat = Utils.castView(view, R.id.et_repeat, "field 'et_repeat'", TextView.class);
    view2131296584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.etRepeatTypeClicked();
      }
    });
    target.sp_repeat = Utils.findRequiredViewAsType(source, R.id.sp_repeat, "field 'sp_repeat'", CustomSpinner.class);
    // The ll_to_date and ll_from_date layouts, not the tv_to_date and tv_from_date labels bound
    // earlier, carry the listeners that call llToDate and llFromDate.
    view = Utils.findRequiredView(source, R.id.ll_to_date, "field 'll_to_date' and method 'llToDate'");
    target.ll_to_date = Utils.castView(view, R.id.ll_to_date, "field 'll_to_date'", LinearLayout.class);
    view2131296948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llToDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_from_date, "field 'll_from_date' and method 'llFromDate'");
    target.ll_from_date = Utils.castView(view, R.id.ll_from_date, "field 'll_from_date'", LinearLayout.class);
    view2131296889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.llFromDate();
      }
    });
  }

  @Override
  public void unbind() {
    AttendantControlFragment target = this.target;
    // Copying the target to a local before clearing this.target makes a second call throw rather
    // than null fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the fragment from holding its views after unbind; fragment code
    // that touches these fields afterwards sees null.
    target.calendar_view = null;
    target.ll_dayoff_request = null;
    target.ll_request_status = null;
    target.ll_calendar_view = null;
    target.tv_from_date = null;
    target.tv_to_date = null;
    target.tv_submit = null;
    target.tv_requesting_time = null;
    target.ln_choose_date = null;
    target.rl_select_repeat = null;
    target.tv_cancel = null;
    target.tv_close = null;
    target.tv_edit = null;
    target.tv_delete = null;
    target.tv_request_leave = null;
    target.tv_request_leave_indicator = null;
    target.tv_request_status = null;
    target.et_attendance_type = null;
    target.et_comment = null;
    target.sp_attendance_type = null;
    target.radioGroup = null;
    target.rb_by_date = null;
    target.rb_repeat = null;
    target.et_repeat = null;
    target.sp_repeat = null;
    target.ll_to_date = null;
    target.ll_from_date = null;

    // Each listener is removed before its private reference is dropped. The anonymous listeners
    // capture the fragment, so leaving them attached would keep it reachable from the views.
    view2131296930.setOnClickListener(null);
    view2131296930 = null;
    view2131297633.setOnClickListener(null);
    view2131297633 = null;
    view2131297439.setOnClickListener(null);
    view2131297439 = null;
    view2131297449.setOnClickListener(null);
    view2131297449 = null;
    view2131297484.setOnClickListener(null);
    view2131297484 = null;
    view2131297470.setOnClickListener(null);
    view2131297470 = null;
    view2131297596.setOnClickListener(null);
    view2131297596 = null;
    view2131296558.setOnClickListener(null);
    view2131296558 = null;
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296948.setOnClickListener(null);
    view2131296948 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
  }
}
