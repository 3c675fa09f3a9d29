/*
 * Shows one member's attendance and leave requests on a month calendar, and lets the signed-in
 * user create, edit, cancel or delete their own requests. onCreateView binds the views, announces
 * itself with a broadcast, starts loading the request types and the current month's requests, and
 * wires the listeners in initData. A calendar tap runs selectDate, which looks the date up in the
 * loaded month and shows its status. From there, tvRequestLeaveClicked opens a blank form and
 * llRequestStatusClicked opens a form filled from the existing request. The shared date-picker
 * listener checks the chosen dates against the pass-day setting and the loaded requests before
 * storing them. Submit, edit and delete post to the server and reload the month on success, so
 * they depend on the type and month responses having arrived.
 */
package com.torraro.retail.fragment.statisticChart;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.CustomSpinnerIconAdapter;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.attendanceControl.AttendanceRequestByMonthParser;
import com.torraro.retail.models.attendanceControl.AttendanceType;
import com.torraro.retail.models.attendanceControl.AttendanceTypeParser;
import com.torraro.retail.models.attendanceControl.GetWorkingDayParser;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.view.CustomSpinner;
import com.google.gson.Gson;
import com.stacktips.view.CalendarListener;
import com.stacktips.view.CustomCalendarView;
import com.stacktips.view.models.AttendanceRequest;
import com.stacktips.view.utils.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields annotated with BindView are filled by ButterKnife.bind in onCreateView, so no view
 * below may be touched before that call.
 */
public class AttendantControlFragment extends Fragment {

	@BindView(R.id.tv_close)
	TextView tv_close;
	@BindView(R.id.tv_submit)
	TextView tv_submit;
	@BindView(R.id.tv_edit)
	TextView tv_edit;
	@BindView(R.id.tv_delete)
	TextView tv_delete;
	@BindView(R.id.tv_cancel)
	TextView tv_cancel;
	@BindView(R.id.tv_from_date)
	TextView tv_from_date;
	@BindView(R.id.tv_to_date)
	TextView tv_to_date;
	@BindView(R.id.tv_request_leave_indicator)
	TextView tv_request_leave_indicator;
	@BindView(R.id.et_attendance_type)
	TextView et_attendance_type;
	@BindView(R.id.tv_requesting_time)
	TextView tv_requesting_time;
	@BindView(R.id.tv_request_leave)
	TextView tv_request_leave;
	@BindView(R.id.tv_request_status)
	TextView tv_request_status;
	@BindView(R.id.et_comment)
	EditText et_comment;
	@BindView(R.id.et_repeat)
	TextView et_repeat;
	@BindView(R.id.ll_calendar_view)
	LinearLayout ll_calendar_view;
	@BindView(R.id.ll_dayoff_request)
	LinearLayout ll_dayoff_request;
	@BindView(R.id.ll_request_status)
	LinearLayout ll_request_status;
	@BindView(R.id.ll_from_date)
	LinearLayout ll_from_date;
	@BindView(R.id.ll_to_date)
	LinearLayout ll_to_date;
	@BindView(R.id.rb_by_date)
	RadioButton rb_by_date;
	@BindView(R.id.rb_repeat)
	RadioButton rb_repeat;
	@BindView(R.id.sp_attendance_type)
	CustomSpinner sp_attendance_type;
	@BindView(R.id.sp_repeat)
	CustomSpinner sp_repeat;
	@BindView(R.id.ln_choose_date)
	LinearLayout ln_choose_date;
	@BindView(R.id.rl_select_repeat)
	RelativeLayout rl_select_repeat;
	@BindView(R.id.radio_group)
	RadioGroup radioGroup;
	@BindView(R.id.calendar_view)
	CustomCalendarView calendar_view;

	/**
	 * Written by sendBroadCast just before its broadcast goes out; it is public and static so code
	 * outside this class can read the open or closed state.
	 */
	public static boolean isOpeningAttendControl;
	/**
	 * Reset to false on every onCreateView; onDestroyView sends the closing broadcast only while
	 * this is still false.
	 */
	public static boolean isBackClicked;
	/**
	 * True while the request form replaces the calendar; the close button and the back-click
	 * receiver set it back to false.
	 */
	public static boolean isNotShowingCalendar;//for handle back pressed
	/**
	 * df formats the dd/MM/yyyy labels and server_df the yyyy-MM-dd values sent as start_date and
	 * end_date; both use Locale.US so the digits stay ASCII whatever the UI language is.
	 */
	private SimpleDateFormat df, server_df;
	/**
	 * Created once in initData at the current time and not moved afterwards; the date pickers open
	 * on it when start_date or end_date is still null.
	 */
	private Calendar calendar;
	/**
	 * start_date and end_date hold the form's range as Date objects for the order and overlap
	 * checks, while fromDate and toDate hold the same range as server strings.
	 */
	private Date start_date;
	private Date end_date;
	/**
	 * Tells the single shared myDateListener whether the dialog it answers was opened from the
	 * from-date row (true) or the to-date row (false).
	 */
	private boolean isFromDate;
	private Date selectedDate;//for calendar
	/**
	 * Full type list from GetAttendanceTypes; it stays null until response runs, and the submit,
	 * edit and delete checks read it.
	 */
	private AttendanceTypeParser attendanceTypeParser;
	/**
	 * The subset of types whose repeat equals "1", built in response and used as the spinner list
	 * while repeat mode is on.
	 */
	private ArrayList<AttendanceType> attendanceTypes;
	/**
	 * Replaced on each successful GetRequestByMonth reply and read by selectDate and both
	 * notRequestedDate overloads.
	 */
	private AttendanceRequestByMonthParser attendanceRequestByMonthParser; //all request info for each month
	/**
	 * selectDate only reassigns this when the month data exists, so until the first month reply it
	 * keeps whatever value it had before.
	 */
	private AttendanceRequest selectedRequest;// request info for selected date
	private MainActivity activity;
	/**
	 * Comes from the "memberid" argument. When it is absent, the month query falls back to the
	 * stored userid. The request and edit controls appear only when it equals that stored userid.
	 */
	private String memberid;
	/**
	 * fromDate and toDate are yyyy-MM-dd strings sent to CreateAttendance and AttendanceEdit; the
	 * request button, a status tap or an accepted date pick sets them.
	 */
	private String fromDate;             // for request attendance & edit request
	private String toDate;               // for request attendance & edit request
	/**
	 * Sent as the "month" parameter. It starts at 0 for the first load, and onMonthChanged
	 * recomputes it with AppUtils.calculateMonthDistance from the shown month and today.
	 */
	private int monthIndex;
	/**
	 * Set by the radio listener and chooseRepeat. The submit and delete checks and response read
	 * this field, while isRepeat() reads the radio group itself.
	 */
	private boolean isRepeat;
	/**
	 * Flipped on every calendar tap; together with selectedDate it decides whether a tap shows or
	 * hides the status views.
	 */
	private boolean isToggled;
	/**
	 * Seven weekday labels, Sunday first; a label's position is the repeat_day value, so 0 is
	 * Sunday and 6 is Saturday.
	 */
	private ArrayList<String> arrRepeat = new ArrayList<>();

	/**
	 * The receiver and filter are built in onCreateView, registered in onResume and unregistered
	 * in onPause; isRegisterReceiver keeps the register and unregister calls paired.
	 */
	private BroadcastReceiver backButtonClickReceiver;
	private IntentFilter backButtonClickFilter;
	private boolean isRegisterReceiver;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflation and binding must come first, because sendBroadCast, initData and the request
		// callbacks all use the bound views.
		View rootView = inflater.inflate(R.layout.fragment_attendant_control, container, false);
		ButterKnife.bind(this, rootView);
		isBackClicked = false;

		// Uses activity, which onAttach has already set, since attachment comes before
		// onCreateView.
		sendBroadCast(true);

		Bundle bundle = getArguments();
		if (bundle != null) {
			memberid = bundle.getString("memberid");
		}

		// The fixed formats are created here, before initData or any request callback can format a
		// date.
		df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		server_df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		monthIndex = 0;
		//request API to get attendance_request_type
		getAttendanceRequestType();
		// Only built here; nothing is registered until onResume, which follows view creation.
		backButtonClickFilter = new IntentFilter("attendantControlBackClicked");
		backButtonClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A back click while the form is open brings the calendar back, the same steps as
				// tvCloseClicked.
				ll_calendar_view.setVisibility(View.VISIBLE);
				ll_dayoff_request.setVisibility(View.GONE);
				isNotShowingCalendar = false;
			}
		};

		// initData wires the calendar listener before the first month request goes out, and
		// monthIndex is already 0 for that request.
		initData();
		getAttendanceRequestByMonth();

		return rootView;
	}

	/**
	 * Stores the flag in the static field and broadcasts "userOrStoreFragmentChange". The intent
	 * carries only isFromAttendantControl=true, so receivers must read the open or closed state
	 * from isOpeningAttendControl.
	 */
	private void sendBroadCast(boolean isOpeningAttendControl) {
		AttendantControlFragment.isOpeningAttendControl = isOpeningAttendControl;
		Intent intentStoreFilter = new Intent("userOrStoreFragmentChange");
		intentStoreFilter.putExtra("isFromAttendantControl", true);
		activity.sendBroadcast(intentStoreFilter);
	}

	/**
	 * Puts the screen into calendar mode with by-date checked, and wires the radio group, the
	 * repeat spinner and the calendar listener.
	 */
	private void initData() {
		ll_calendar_view.setVisibility(View.VISIBLE);
		ll_dayoff_request.setVisibility(View.GONE);
		rl_select_repeat.setVisibility(View.GONE);
		ln_choose_date.setVisibility(View.VISIBLE);
		rb_by_date.setText(activity.getResources().getString(R.string.key_by_date));
		rb_repeat.setText(activity.getResources().getString(R.string.key_by_repeat));
		// This check happens before the listener below is attached, so it does not run the switch.
		rb_by_date.setChecked(true);
		// Switching mode swaps the type spinner between the full list and the repeat-only list,
		// then preselects the selected request's type in the new list.
		radioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
			String id = "";
			switch (i) {
				case R.id.rb_by_date:
					isRepeat = false;
					rl_select_repeat.setVisibility(View.GONE);
					ln_choose_date.setVisibility(View.VISIBLE);
					// If the types have not arrived yet, only the visibility changes and the
					// spinner keeps its current adapter.
					if (attendanceTypeParser == null || attendanceTypeParser.data == null)
						break;
					// The type label is cleared so a name from the other list does not stay
					// visible after the adapter changes.
					et_attendance_type.setText("");
					CustomSpinnerIconAdapter adapter = new CustomSpinnerIconAdapter<>(activity,
							android.R.layout.simple_spinner_item, attendanceTypeParser.data);
					sp_attendance_type.setAdapter(adapter);
					adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
					if (attendanceTypeParser != null && attendanceTypeParser.data != null) {
						// When status2 is "3" the request has a pending change, and the changed
						// type id is matched instead of the original one.
						if (selectedRequest != null) {
							id = selectedRequest.request_type_id;
							if (Objects.equals(selectedRequest.status2, "3")) {
								id = selectedRequest.change.request_type_id;
							}
						}
						for (int index = 0; index < attendanceTypeParser.data.size(); index++) {
							if (id.equals(attendanceTypeParser.data.get(index).id)) {
								// The index comes from the parser list, so it is checked against
								// the spinner's adapter count before it is selected.
								if (index < sp_attendance_type.getAdapter().getCount()) {
									sp_attendance_type.setSelection(index);
								}
							}
						}
					}
					break;
				case R.id.rb_repeat:
					isRepeat = true;
					rl_select_repeat.setVisibility(View.VISIBLE);
					ln_choose_date.setVisibility(View.GONE);
					// The repeat-only list exists only after response has run; before that, only
					// the visibility switches.
					if (attendanceTypes == null)
						break;
					et_attendance_type.setText("");
					CustomSpinnerIconAdapter repeatTypesAdapter = new CustomSpinnerIconAdapter<>(activity,
							android.R.layout.simple_spinner_item, attendanceTypes);
					sp_attendance_type.setAdapter(repeatTypesAdapter);
					repeatTypesAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
					if (selectedRequest != null) {
						// Defaults to position 0, Sunday. repeat_day must hold a numeric string
						// when request_type_repeat is "1", because Integer.valueOf parses it.
						int saved_repeat_day = 0;
						String repeat_day = "";
						id = selectedRequest.request_type_id;
						if (selectedRequest.status2 != null && selectedRequest.status2.equals("3")) {
							id = selectedRequest.change.request_type_id;
						}
						if (selectedRequest.request_type_repeat != null) {
							if (selectedRequest.request_type_repeat.equals("1")) {
								repeat_day = selectedRequest.repeat_day;
								saved_repeat_day = (int) Integer.valueOf(repeat_day);
							}
							// A pending change's repeat_day overrides the original one. For
							// example, an original "2" with a changed "4" selects Thursday.
							if (selectedRequest.status2 != null && selectedRequest.status2.equals("3")
									&& selectedRequest.change.repeat_day != null) {
								saved_repeat_day = Integer.parseInt(selectedRequest.change.repeat_day);
							}

							// Only 0 to 6 match the seven entries of arrRepeat; a by-date value
							// such as -1 leaves sp_repeat unchanged.
							if (saved_repeat_day >= 0 && saved_repeat_day <= 6) {//selectedRepeatDay
								sp_repeat.setSelection(saved_repeat_day);
							}
						}
					}
					// Runs even when no request is selected; id then stays empty and only a type
					// with an empty id would match.
					for (int index = 0; index < attendanceTypes.size(); index++) {
						if (id.equals(attendanceTypes.get(index).id)) {
							if (index < sp_attendance_type.getAdapter().getCount()) {
								sp_attendance_type.setSelection(index);
							}
						}
					}
					break;
			}
		});

		// The list is rebuilt on each initData. Submit later sends sp_repeat's selected item id as
		// repeat_day, which lines up with these positions as long as the adapter reports positions
		// as ids.
		arrRepeat = new ArrayList<>();
		arrRepeat.add(activity.getResources().getString(R.string.key_every_sunday));
		arrRepeat.add(activity.getResources().getString(R.string.key_every_monday));
		arrRepeat.add(activity.getResources().getString(R.string.key_every_tuesday));
		arrRepeat.add(activity.getResources().getString(R.string.key_every_wednesday));
		arrRepeat.add(activity.getResources().getString(R.string.key_every_thursday));
		arrRepeat.add(activity.getResources().getString(R.string.key_every_friday));
		arrRepeat.add(activity.getResources().getString(R.string.key_every_saturday));

		CustomSpinnerIconAdapter adapter = new CustomSpinnerIconAdapter<>(activity, android.R.layout.simple_spinner_item, arrRepeat);

		sp_repeat.setAdapter(adapter);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);

		sp_repeat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Copies the chosen weekday label into et_repeat, which stands in for the spinner
				// on screen.
				if (et_repeat != null) {
					if (arrRepeat.get(i) != null) {
						et_repeat.setText(arrRepeat.get(i));
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		// No date is selected yet, so the status, requesting-time and request-button views start
		// hidden.
		hideDateStatus();
		calendar = Calendar.getInstance();

		calendar_view.setCalendarListener(new CalendarListener() {
			@Override
			public void onDateSelected(Date date) {
				// Worked trace: tap A (isToggled false) selects A and sets it true; tap A again
				// hides the status and sets it false; a third tap on A selects again. Tap B after
				// one tap on A selects B, because the dates differ.
				if (isToggled && selectedDate != null && CalendarUtils.compareDates(selectedDate, date) == 0) {//for hide for select toggle
					hideRequestStatus();
				} else {
					selectDate(date);
				}
				isToggled = !isToggled;
			}

			@Override
			public void onMonthChanged(Date date) {
				// The new month's distance from today becomes monthIndex, and the requests for
				// that month are fetched again.
				Date currentDate = Calendar.getInstance().getTime();
				monthIndex = AppUtils.calculateMonthDistance(date, currentDate);
				getAttendanceRequestByMonth();
			}
		});
	}

	/**
	 * hideRequestStatus and hideDateStatus hide the same three views; selectDate and
	 * tvRequestLeaveClicked show them again as needed.
	 */
	private void hideRequestStatus() {
		tv_requesting_time.setVisibility(View.GONE);
		ll_request_status.setVisibility(View.GONE);
		tv_request_leave.setVisibility(View.GONE);
	}

	private void hideDateStatus() {
		tv_request_leave.setVisibility(View.GONE);
		tv_requesting_time.setVisibility(View.GONE);
		ll_request_status.setVisibility(View.GONE);
	}

	/**
	 * Shows the tapped date, finds the request covering it, and either labels and colours that
	 * request's status or offers "no data" and the request button.
	 */
	private void selectDate(Date date) {
		SimpleDateFormat sdf;
		selectedDate = date;

		// The label follows the UI language, for example "Mar 05, Tuesday" in English. On API 24
		// and later it uses the first configured locale, before that the legacy locale field.
		Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) :
				getResources().getConfiguration().locale;
		sdf = new SimpleDateFormat("MMM dd, EEEE", locale);
		String date_value = sdf.format(date);
		tv_requesting_time.setText(date_value);
		tv_requesting_time.setVisibility(View.VISIBLE);

		if (attendanceRequestByMonthParser != null) {
			if (attendanceRequestByMonthParser.data != null) {
				// The month's list is searched for the request that covers this date, and the
				// result is kept for the form, edit and delete.
				selectedRequest = CalendarUtils.getAttendantRequest(attendanceRequestByMonthParser.data.list, date);
			} else {
				selectedRequest = null;
			}
		}

		if (selectedRequest != null) {
			ll_request_status.setVisibility(View.VISIBLE);
			tv_request_leave.setVisibility(View.GONE);
			// status must be a numeric string. This first switch sets both the text and the dot
			// colour.
			int status = Integer.valueOf(selectedRequest.status);
			switch (status) {
				case 0:
					tv_request_status.setText(selectedRequest.request_type_name + " (" + getString(R.string.key_pending) + ")");//미처리
					tv_request_leave_indicator.setBackground(getResources().getDrawable(R.drawable.bg_no_border_light_red_filled_oval));
					break;
				case 1:
					tv_request_status.setText(selectedRequest.request_type_name + " (" + getString(R.string.key_approved) + ")");//승인됨
					tv_request_leave_indicator.setBackground(getResources().getDrawable(R.drawable.bg_no_border_green_filled_oval));
					break;
				case 2:
					tv_request_status.setText(selectedRequest.request_type_name + " (" + getString(R.string.key_rejected) + ")");//거절됨
					tv_request_leave_indicator.setBackground(getResources().getDrawable(R.drawable.bg_no_border_red_filled_oval));
					break;
				default:
					tv_request_leave_indicator.setBackground(getResources().getDrawable(R.drawable.bg_no_border_blue_filled_oval));
					break;
			}
			// A non-null status2 overrides the text; for 0 to 2 the dot keeps the colour chosen
			// from status. Example: status "1" with status2 "3" shows the name with "edited -
			// waiting for approve" and a black dot.
			if (selectedRequest.status2 != null) {
				int status2 = Integer.valueOf(selectedRequest.status2);
				switch (status2) {
					case 0:
						tv_request_status.setText(selectedRequest.request_type_name + " (" + getString(R.string.key_pending) + ")");
						break;
					case 1:
						tv_request_status.setText(selectedRequest.request_type_name + " (" + getString(R.string.key_approved) + ")");
						break;
					case 2:
						tv_request_status.setText(selectedRequest.request_type_name + " (" + getString(R.string.key_rejected) + ")");
						break;
					case 3:
						tv_request_status.setText(selectedRequest.request_type_name + " (" + getString(R.string.key_edited) + " - " + getString(R.string.key_waiting_for_approve) + ")");
						tv_request_leave_indicator.setBackground(getResources().getDrawable(R.drawable.bg_no_border_black_filled_oval));
						break;
					case 4:
						tv_request_status.setText(selectedRequest.request_type_name + " (" + getString(R.string.key_deleted) + " - " + getString(R.string.key_waiting_for_approve) + ")");
						tv_request_leave_indicator.setBackground(getResources().getDrawable(R.drawable.bg_no_border_black_filled_oval));
						break;
					default:
						tv_request_leave_indicator.setBackground(getResources().getDrawable(R.drawable.bg_no_border_blue_filled_oval));
						break;
				}
			}
		} else {
			// No request on a past date: the label shows "no data" and the working-day lookup is
			// sent, and its reply may later replace the label with check-in and check-out times.
			if (CalendarUtils.compareDates(date, Calendar.getInstance().getTime()) < 0) {
				getWorkingDays();
				tv_request_status.setText(getString(R.string.key_no_data));
				tv_request_leave_indicator.setBackground(getResources().getDrawable(R.drawable.bg_no_border_blue_filled_oval));
				ll_request_status.setVisibility(View.VISIBLE);
				// The allowed number of days back comes from "attendance_passday"; a missing value
				// gives "0", and a non-numeric value also leaves 0.
				int passDay = 0;
				try {
					passDay = Integer.valueOf(AppHelper.sp.getString("attendance_passday", "0"));
				} catch (Exception ignored) {
				}

				// A past date can be requested only when passDay is non-zero, the date is no older
				// than today minus passDay, and the member is the signed-in user. Example: with
				// passDay 3 on the 10th, the 7th qualifies but the 6th does not.
				if (passDay != 0 && !isOverPassDayLimitation(passDay, date)) {
					if (memberid != null && memberid.equals(AppHelper.sp.getString("userid", ""))) {
						tv_request_leave.setVisibility(View.VISIBLE);
					} else {
						tv_request_leave.setVisibility(View.GONE);
					}
				} else {
					tv_request_leave.setVisibility(View.GONE);
				}
			} else {
				// On today or a later date there is no status to show; the request button appears
				// only for the signed-in user's own calendar.
				ll_request_status.setVisibility(View.GONE);
				if (memberid != null && memberid.equals(AppHelper.sp.getString("userid", ""))) {
					tv_request_leave.setVisibility(View.VISIBLE);
				} else {
					tv_request_leave.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * This button is made visible only by selectDate, so selectedDate is set here. It opens an
	 * empty, unlocked one-day form for that date.
	 */
	@OnClick(R.id.tv_request_leave)
	public void tvRequestLeaveClicked() {
		enableScreen(true);
		// Checking by-date runs the radio listener when the mode changes, which puts the full type
		// list back in the spinner.
		rb_by_date.setChecked(true);

		ll_calendar_view.setVisibility(View.GONE);
		// A new request starts as a single day, so both ends and both Date fields take the
		// selected date.
		fromDate = server_df.format(selectedDate);
		toDate = server_df.format(selectedDate);
		start_date = selectedDate;
		end_date = start_date;

		// A new request can only be submitted or closed; edit, delete and cancel apply to existing
		// requests.
		tv_edit.setVisibility(View.GONE);
		tv_submit.setVisibility(View.VISIBLE);
		tv_close.setVisibility(View.VISIBLE);
		tv_delete.setVisibility(View.GONE);
		tv_cancel.setVisibility(View.GONE);

		tv_from_date.setText(df.format(selectedDate));
		tv_to_date.setText(df.format(selectedDate));

		ll_dayoff_request.setVisibility(View.VISIBLE);
		isNotShowingCalendar = true;
		et_comment.setText("");
	}

	/**
	 * Opens the form filled from selectedRequest. The buttons depend on the effective status and
	 * on whether the form is editable; for statuses 0 to 4 nothing opens unless the member is the
	 * signed-in user.
	 */
	@OnClick(R.id.ll_request_status)
	public void llRequestStatusClicked() {
		if (selectedDate != null) {
			// Parses the yyyy-MM-dd dates that the server sends.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

			boolean editable = false;
			int status = -1;

			if (selectedRequest != null) {
				// The effective status is status2 when present, otherwise status. Example: status
				// "1" with status2 "3" gives 3, so the range is read from change.
				try {
					if (selectedRequest.status2 == null) {
						status = Integer.valueOf(selectedRequest.status);
					} else {
						status = Integer.valueOf(selectedRequest.status2);
					}
					if (status == 3) {
						start_date = sdf.parse(selectedRequest.change.start_date);
						end_date = sdf.parse(selectedRequest.change.end_date);
					} else {
						start_date = sdf.parse(selectedRequest.start_date);
						end_date = sdf.parse(selectedRequest.end_date);
					}
					// Editable means the start date is no earlier than today minus passDay. With
					// passDay 0, a request that started yesterday opens locked.
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.DATE, -Integer.parseInt(AppHelper.sp.getString("attendance_passday", "0")));
					Date passDay = cal.getTime();
					editable = CalendarUtils.compareDates(start_date, passDay) >= 0;
					fromDate = server_df.format(start_date);
					toDate = server_df.format(end_date);
				} catch (Exception e) {
					fromDate = server_df.format(selectedDate);
					toDate = server_df.format(selectedDate);
				}
			}
			if (!editable) {
				enableScreen(false);//editable false = disable screen
			} else {
				enableScreen(true);//editable true = enable
			}

			// By-date is checked first; the branches below may then call chooseRepeat, so the
			// radio listener ends in repeat mode for repeat requests.
			if (status != -1) {
				rb_by_date.setChecked(true);
			}
			// With no request the range falls back to the selected day, and only the submit and
			// cancel visibility change below.
			if (status == -1) {
				fromDate = server_df.format(selectedDate);
				toDate = server_df.format(selectedDate);
			}

			if (status == -1) {
				tv_submit.setVisibility(View.VISIBLE);
				tv_cancel.setVisibility(View.GONE);
			} else if (status == 0) {//pending status
				if (memberid != null && memberid.equals(AppHelper.sp.getString("userid", ""))) {
					// A request counts as repeating when request_type_repeat is "1" and repeat_day
					// is not "-1"; repeat mode is switched on before the type and dates are filled
					// in.
					if (selectedRequest.request_type_repeat != null && selectedRequest.repeat_day != null) {
						if (selectedRequest.request_type_repeat.equals("1") && !selectedRequest.repeat_day.equals("-1")) {
							chooseRepeat();
						}
					}
					tv_from_date.setText(df.format(start_date));
					tv_to_date.setText(df.format(end_date));
					ll_calendar_view.setVisibility(View.GONE);
					ll_dayoff_request.setVisibility(View.VISIBLE);
					isNotShowingCalendar = true;
					tv_submit.setVisibility(View.GONE);
					tv_close.setVisibility(View.GONE);
					if (editable) {
						tv_edit.setVisibility(View.VISIBLE);
						tv_edit.setText(getString(R.string.key_edit) + " (" + getString(R.string.key_pending) + ")");//미처리
						tv_cancel.setVisibility(View.VISIBLE);
					} else {
						tv_edit.setVisibility(View.GONE);
						tv_cancel.setVisibility(View.GONE);
					}
					tv_delete.setVisibility(View.GONE);
					if (attendanceTypeParser != null && attendanceTypeParser.data != null) {
						// In repeat mode the spinner holds the repeat-only list, whose positions
						// do not match the full list, so the radio listener's earlier selection is
						// kept.
						if (!isRepeat()) {
							String id = selectedRequest.request_type_id;
							if (selectedRequest.status2 != null && selectedRequest.status2.equals("3")) {
								id = selectedRequest.change.request_type_id;
							}
							for (int index = 0; index < attendanceTypeParser.data.size(); index++) {
								if (id.equals(attendanceTypeParser.data.get(index).id)) {
									if (index < sp_attendance_type.getAdapter().getCount()) {
										sp_attendance_type.setSelection(index);
									}
								}
							}
						}
					}
					et_comment.setText(selectedRequest.comment);
				}
			} else if (status == 1) {//approved status
				if (memberid != null && memberid.equals(AppHelper.sp.getString("userid", ""))) {
					if (selectedRequest.request_type_repeat != null && selectedRequest.repeat_day != null) {
						if (selectedRequest.request_type_repeat.equals("1") && !selectedRequest.repeat_day.equals("-1")) {
							chooseRepeat();
						}
					}
					tv_from_date.setText(df.format(start_date));
					tv_to_date.setText(df.format(end_date));
					ll_calendar_view.setVisibility(View.GONE);
					ll_dayoff_request.setVisibility(View.VISIBLE);
					isNotShowingCalendar = true;
					tv_submit.setVisibility(View.GONE);
					tv_close.setVisibility(View.GONE);
					if (editable) {
						tv_edit.setVisibility(View.VISIBLE);
						tv_edit.setText(getString(R.string.key_edit) + " (" + getString(R.string.key_approved) + ")");//승인
						tv_delete.setVisibility(View.VISIBLE);
					} else {
						tv_edit.setVisibility(View.GONE);
						tv_delete.setVisibility(View.GONE);
					}
					tv_cancel.setVisibility(View.GONE);
					if (attendanceTypeParser != null && attendanceTypeParser.data != null) {
						String id = selectedRequest.request_type_id;
						if (selectedRequest.status2 != null && selectedRequest.status2.equals("3")) {
							id = selectedRequest.change.request_type_id;
						}
						for (int index = 0; index < attendanceTypeParser.data.size(); index++) {
							if (id.equals(attendanceTypeParser.data.get(index).id)) {
								if (index < sp_attendance_type.getAdapter().getCount()) {
									sp_attendance_type.setSelection(index);
								}
							}
						}
					}
					et_comment.setText(selectedRequest.comment);
				}
			} else if (status == 2) {//reject status
				if (memberid != null && memberid.equals(AppHelper.sp.getString("userid", ""))) {
					if (selectedRequest.request_type_repeat != null && selectedRequest.repeat_day != null) {
						if (selectedRequest.request_type_repeat.equals("1") && !selectedRequest.repeat_day.equals("-1")) {
							chooseRepeat();
						}
					}
					tv_from_date.setText(df.format(start_date));
					tv_to_date.setText(df.format(end_date));
					ll_calendar_view.setVisibility(View.GONE);
					ll_dayoff_request.setVisibility(View.VISIBLE);
					isNotShowingCalendar = true;
					tv_submit.setVisibility(View.GONE);
					tv_close.setVisibility(View.GONE);
					if (editable) {
						tv_edit.setVisibility(View.VISIBLE);
						tv_edit.setText(getString(R.string.key_edit) + " (" + getString(R.string.key_rejected) + ")");//거절
						tv_delete.setVisibility(View.VISIBLE);
					} else {
						tv_edit.setVisibility(View.GONE);
						tv_delete.setVisibility(View.GONE);
					}
					tv_cancel.setVisibility(View.GONE);
					if (attendanceTypeParser != null && attendanceTypeParser.data != null) {
						String id = selectedRequest.request_type_id;
						if (selectedRequest.status2 != null && selectedRequest.status2.equals("3")) {
							id = selectedRequest.change.request_type_id;
						}
						for (int index = 0; index < attendanceTypeParser.data.size(); index++) {
							if (id.equals(attendanceTypeParser.data.get(index).id)) {
								if (index < sp_attendance_type.getAdapter().getCount()) {
									sp_attendance_type.setSelection(index);
								}
							}
						}
					}
					et_comment.setText(selectedRequest.comment);
				}
			} else if (status == 3) {//edited status
				if (memberid != null && memberid.equals(AppHelper.sp.getString("userid", ""))) {
					if (selectedRequest.change != null && selectedRequest.change.request_type_repeat != null) {
						if (selectedRequest.change.request_type_repeat.equals("1") && selectedRequest.change.repeat_day != null) {
							if (!selectedRequest.change.repeat_day.equals("-1")) {
								chooseRepeat();
							}
						}
					}
					tv_from_date.setText(df.format(start_date));
					tv_to_date.setText(df.format(end_date));
					ll_calendar_view.setVisibility(View.GONE);
					ll_dayoff_request.setVisibility(View.VISIBLE);
					isNotShowingCalendar = true;
					tv_submit.setVisibility(View.GONE);
					tv_close.setVisibility(View.GONE);
					if (editable) {
						tv_edit.setVisibility(View.VISIBLE);
						tv_edit.setText(getString(R.string.key_edit) + " (" + getString(R.string.key_pending) + ")");//미처리
						tv_delete.setVisibility(View.VISIBLE);
					} else {
						tv_edit.setVisibility(View.GONE);
						tv_delete.setVisibility(View.GONE);
					}
					tv_cancel.setVisibility(View.GONE);
					if (attendanceTypeParser != null && attendanceTypeParser.data != null) {
						String id = selectedRequest.request_type_id;
						if (selectedRequest.status2 != null && selectedRequest.status2.equals("3")) {
							id = selectedRequest.change.request_type_id;
						}
						for (int index = 0; index < attendanceTypeParser.data.size(); index++) {
							if (id.equals(attendanceTypeParser.data.get(index).id)) {
								if (index < sp_attendance_type.getAdapter().getCount()) {
									sp_attendance_type.setSelection(index);
								}
							}
						}
					}
					if (selectedRequest.change == null) {
						et_comment.setText(selectedRequest.comment);
					} else {
						et_comment.setText(selectedRequest.change.comment);
					}
				}
			} else if (status == 4) {//deleted status
				if (memberid != null && memberid.equals(AppHelper.sp.getString("userid", ""))) {
					if (selectedRequest.request_type_repeat != null && selectedRequest.repeat_day != null) {
						if (selectedRequest.request_type_repeat.equals("1") && !selectedRequest.repeat_day.equals("-1")) {
							chooseRepeat();
						}
					}
					tv_from_date.setText(df.format(start_date));
					tv_to_date.setText(df.format(end_date));
					ll_calendar_view.setVisibility(View.GONE);
					ll_dayoff_request.setVisibility(View.VISIBLE);
					isNotShowingCalendar = true;
					tv_submit.setVisibility(View.GONE);
					if (editable) {
						tv_close.setVisibility(View.VISIBLE);
						tv_edit.setVisibility(View.VISIBLE);
						tv_edit.setText(getString(R.string.key_edit));
					} else {
						tv_close.setVisibility(View.GONE);
						tv_edit.setVisibility(View.GONE);
					}
					tv_delete.setVisibility(View.GONE);
					tv_cancel.setVisibility(View.GONE);
					if (attendanceTypeParser != null && attendanceTypeParser.data != null) {
						String id = selectedRequest.request_type_id;
						if (selectedRequest.status2 != null && selectedRequest.status2.equals("3")) {
							id = selectedRequest.change.request_type_id;
						}
						for (int index = 0; index < attendanceTypeParser.data.size(); index++) {
							if (id.equals(attendanceTypeParser.data.get(index).id)) {
								if (index < sp_attendance_type.getAdapter().getCount()) {
									sp_attendance_type.setSelection(index);
								}
							}
						}
					}
					et_comment.setText(selectedRequest.comment);
				}
			}
		}
	}

	/**
	 * Reads the checked radio button directly rather than the isRepeat field.
	 */
	private boolean isRepeat() {
		return rb_repeat.getId() == radioGroup.getCheckedRadioButtonId();
	}

	/**
	 * Checking the repeat button runs the radio listener, which swaps the type spinner to the
	 * repeat-only list and selects the request's weekday.
	 */
	private void chooseRepeat() {
		rb_repeat.setChecked(true);
		isRepeat = true;
	}

	/**
	 * Locks or unlocks every input of the form; the action buttons are shown or hidden separately
	 * by the callers.
	 */
	private void enableScreen(boolean show) {
		ll_to_date.setEnabled(show);
		ll_from_date.setEnabled(show);
		rb_by_date.setEnabled(show);
		rb_repeat.setEnabled(show);
		et_repeat.setEnabled(show);
		sp_repeat.setEnabled(show);

		sp_attendance_type.setEnabled(show);
		et_attendance_type.setEnabled(show);
		et_comment.setEnabled(show);
	}

	/**
	 * Both attach overloads cast the host to MainActivity, so the fragment throws
	 * ClassCastException in any other activity.
	 */
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		activity = (MainActivity) context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity) activity;
	}

	/**
	 * Fetches the type list with no parameters. A failure is ignored, so both type lists stay null
	 * and the submit, edit and delete checks will not pass.
	 */
	private void getAttendanceRequestType() {
		HashMap<String, String> data = new HashMap<>();
		HttpRetrofitClientBase.getInstance().executePost("/retail/GetAttendanceTypes", data, new BaseObserver<String>(true) {
			@Override
			public void onSuccess(@NonNull JSONObject jsonObject, String body) {
				if (activity == null) {
					return;
				}
				// response changes the spinner, so it is posted to the UI thread, and nothing runs
				// after the fragment has detached.
				activity.runOnUiThread(() -> response(body));
			}

			@Override
			public void onFailure(Throwable e, String body) {

			}
		});
	}

	/**
	 * Parses the types, builds the repeat-only subset, fills the spinner for the current mode, and
	 * attaches the listener that mirrors the choice into et_attendance_type.
	 */
	private void response(String body) {
		Gson gson = new Gson();
		attendanceTypeParser = gson.fromJson(body, AttendanceTypeParser.class);
		attendanceTypes = new ArrayList<>();
		CustomSpinnerIconAdapter adapter;
		if (attendanceTypeParser != null && attendanceTypeParser.data != null) {
			for (int i = 0; i < attendanceTypeParser.data.size(); i++) {
				// Only types whose repeat is exactly "1" can be used for a weekly repeat.
				if (attendanceTypeParser.data.get(i).repeat != null) {
					if (attendanceTypeParser.data.get(i).repeat.equals("1")) {
						attendanceTypes.add(attendanceTypeParser.data.get(i));
					}
				}
			}
			if (isRepeat)
				adapter = new CustomSpinnerIconAdapter<>(activity,
						android.R.layout.simple_spinner_item, attendanceTypes);
			else
				adapter = new CustomSpinnerIconAdapter<>(activity,
						android.R.layout.simple_spinner_item, attendanceTypeParser.data);
		} else {
			// With no parsed data, the spinner gets the empty repeat list, so getSelectedItem is
			// null and submit refuses.
			adapter = new CustomSpinnerIconAdapter<>(activity,
					android.R.layout.simple_spinner_item, attendanceTypes);
		}
		sp_attendance_type.setAdapter(adapter);
		adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		// The listener greys the repeat radio to half opacity when the chosen type cannot repeat;
		// this only changes how the button looks, not whether it can be checked.
		sp_attendance_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				et_attendance_type.setText(((AttendanceType) sp_attendance_type.getSelectedItem()).name);
				if (((AttendanceType) sp_attendance_type.getSelectedItem()).repeat != null
						&& ((AttendanceType) sp_attendance_type.getSelectedItem()).repeat.equals("1")) {
					rb_repeat.setAlpha(1.0f);
				} else {
					rb_repeat.setAlpha(0.5f);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * Loads the requests of the month at monthIndex for memberid, or for the stored userid when
	 * memberid is null. The waiting indicator is hidden in both callbacks.
	 */
	private void getAttendanceRequestByMonth() {
		Map<String, String> data = new HashMap<>();
		if (memberid == null) {
			data.put("memberid", AppHelper.sp.getString("userid", ""));
		} else {
			data.put("memberid", memberid);
		}
		data.put("month", String.valueOf(monthIndex));
		activity.showWaiting();

		HttpRetrofitClientBase.getInstance().executePost("/retail/GetRequestByMonth", data, new BaseObserver<String>(true) {
			@Override
			public void onFailure(Throwable e, String body) {
				if (activity == null) {
					return;
				}
				activity.hideWaiting();
			}

			@Override
			public void onSuccess(@NonNull JSONObject jsonObject, String body) {
				if (activity == null) {
					return;
				}
				activity.hideWaiting();
				Gson gson = new Gson();
				// The reply is parsed in the callback, and only the calendar update is posted to
				// the UI thread.
				attendanceRequestByMonthParser = gson.fromJson(body, AttendanceRequestByMonthParser.class);

				activity.runOnUiThread(() -> {
					try {
						// A reply without data clears the calendar marks instead of leaving the
						// previous month's marks.
						if (attendanceRequestByMonthParser.data == null) {
							calendar_view.setAttendanceRequests(null);
						} else {
							calendar_view.setAttendanceRequests(attendanceRequestByMonthParser.data.list);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				});
			}
		});
	}

	/**
	 * Fetches the selected past day's recorded check-in and check-out and shows them as the status
	 * text in place of "no data".
	 */
	private void getWorkingDays() {
		Map<String, String> data = new HashMap<>();
		data.put("memberid", memberid);
		data.put("working_day", (new SimpleDateFormat("yyyy-MM-dd", Locale.US)).format(selectedDate));
		activity.showWaiting();

		HttpRetrofitClientBase.getInstance().executePost("/retail/GetWorkingDay", data, new BaseObserver<String>(true) {
			@Override
			public void onFailure(Throwable e, String body) {
				if (activity != null) {
					activity.hideWaiting();
				}
			}

			@Override
			public void onSuccess(@NonNull JSONObject jsonObject, String body) {
				if (activity == null) {
					return;
				}
				activity.hideWaiting();
			}

			@Override
			public void onNext(@NonNull String s) {
				super.onNext(s);
				Gson gson = new Gson();
				try {
					// Any body that is not valid JSON raises JSONException here, which is caught,
					// so the label stays "no data".
					GetWorkingDayParser parser = gson.fromJson(new JSONObject(s).toString(), GetWorkingDayParser.class);
					if (parser != null) {
						if (parser.result != null && parser.result.equals("1")) {
							try {
								// Keeps the part after the first space. For example, "<date>
								// 09:00:00" gives "09:00:00", and the label reads "09:00:00 -
								// 18:00:00".
								String time1 = parser.data.checkin_time.split(" ")[1];
								String time2 = parser.data.checkout_time.split(" ")[1];
								tv_request_status.setText(time1 + " - " + time2);
							} catch (Exception ignored) {
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Tells the host the screen closed, unless isBackClicked is true, in which case this broadcast
	 * is skipped.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (!isBackClicked) {
			sendBroadCast(false);
		}
	}

	/**
	 * Opens a picker on the current start date, or on today when no start is set, and marks that
	 * the reply belongs to the from side.
	 */
	@OnClick(R.id.ll_from_date)
	public void llFromDate() {
		isFromDate = true;

		Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
		// Changing the process default locale makes the picker dialog render in the UI language;
		// this lasts for the whole app process.
		Locale.setDefault(locale);
		if (getActivity() != null) {
			DatePickerDialog datePickerDialog;
			if (start_date != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(start_date);
				datePickerDialog = new DatePickerDialog(getActivity(), myDateListener,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
			} else {
				datePickerDialog = new DatePickerDialog(getActivity(), myDateListener,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
			}
			datePickerDialog.show();
		}
	}

	/**
	 * Opens a picker on the current end date, or on today when no end is set, and marks that the
	 * reply belongs to the to side.
	 */
	@OnClick(R.id.ll_to_date)
	public void llToDate() {
		isFromDate = false;

		Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) :
				getResources().getConfiguration().locale;
		Locale.setDefault(locale);
		if (activity != null) {
			DatePickerDialog datePickerDialog;
			if (end_date != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(end_date);
				datePickerDialog = new DatePickerDialog(activity, myDateListener,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
			} else {
				datePickerDialog = new DatePickerDialog(activity, myDateListener,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
			}
			datePickerDialog.show();
		}
	}

	/**
	 * Validates a picked day and stores it into the side chosen by isFromDate; every rejection
	 * shows a toast and leaves the label and server string unchanged.
	 */
	private final DatePickerDialog.OnDateSetListener myDateListener = new
			DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker arg0,
									  int year, int month, int date) {

					int passDay = 0;
					try {
						passDay = Integer.valueOf(AppHelper.sp.getString("attendance_passday", "0"));
					} catch (Exception ignored) {
					}

					// Today's year, 0-based month and day feed the not-before-today test below.
					Calendar cal0 = Calendar.getInstance();
					int current_year = cal0.get(Calendar.YEAR);
					int current_month = cal0.get(Calendar.MONTH);
					int current_date = cal0.get(Calendar.DATE);
					// selected date must not be before today unless past days are allowed
					if ((year >= current_year && (year != current_year || current_month <= month)
							&& (year != current_year || current_month != month || current_date <= date)) || passDay != 0) {
						// Example with passDay 2 on the 10th: the 7th is refused here and the 8th
						// passes. With passDay 0 this only repeats the not-before-today rule.
						if (isOverPassDayLimitation(passDay, year, month, date)) {
							Toast.makeText(activity, getString(R.string.key_invalid_date), Toast.LENGTH_SHORT).show();
						} else if (notRequestedDate(year, month, date)) {
							Toast.makeText(activity, getString(R.string.key_invalid_requested_date), Toast.LENGTH_SHORT).show();
						} else {
							if (isFromDate) {
								// cal0 still holds the current time of day, so only the date
								// fields change before it becomes start_date.
								cal0.set(year, month, date);
								start_date = cal0.getTime();
								// The new start is compared with the existing end; the range check
								// that follows refuses a range that fully covers another request.
								if (isEndLaterStart(start_date, end_date)) {
									Toast.makeText(activity, getString(R.string.key_start_date_prior_to_end_date), Toast.LENGTH_SHORT).show();
								} else if (notRequestedDate(start_date, end_date)) {
									Toast.makeText(activity, getString(R.string.key_invalid_requested_date), Toast.LENGTH_SHORT).show();
								} else {
									// DatePicker months are 0-based, hence month + 1. Picking year
									// Y, month 2, day 5 gives the label "05/03/Y" and the value
									// "Y-03-05".
									tv_from_date.setText(String.format("%02d", date) + "/" + String.format("%02d", month + 1) + "/" + year);
									fromDate = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", date);
								}
							} else {
								cal0.set(year, month, date);
								end_date = cal0.getTime();
								if (isEndLaterStart(start_date, end_date)) {
									Toast.makeText(activity, getString(R.string.key_start_date_prior_to_end_date), Toast.LENGTH_SHORT).show();
								} else if (notRequestedDate(start_date, end_date)) {
									Toast.makeText(activity, getString(R.string.key_invalid_requested_date), Toast.LENGTH_SHORT).show();
								} else {
									tv_to_date.setText(String.format("%02d", date) + "/" + String.format("%02d", month + 1) + "/" + year);
									toDate = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", date);
								}
							}
						}
					} else {
						// Reached only when passDay is 0 and the picked day is before today.
						Toast.makeText(activity, getString(R.string.key_selected_date_later_current), Toast.LENGTH_SHORT).show();
					}
				}
			};

	/**
	 * Returns to the calendar without sending anything; the form values stay in the fields until
	 * the next open.
	 */
	@OnClick(R.id.tv_close)
	public void tvCloseClicked() {
		ll_calendar_view.setVisibility(View.VISIBLE);
		ll_dayoff_request.setVisibility(View.GONE);
		isNotShowingCalendar = false;
	}

	/**
	 * Requires a selected type in a non-empty list for the current mode, then posts
	 * CreateAttendance. On success it returns to the calendar and reloads the month.
	 */
	@OnClick(R.id.tv_submit)
	public void tvSubmitClicked() {
		try {
			// If the type lists have not loaded, the exception raised here is caught and logged,
			// and nothing is sent.
			if (sp_attendance_type.getSelectedItem() == null ||
					(attendanceTypes.size() == 0 && isRepeat) || (attendanceTypeParser.data.size() == 0 && !isRepeat)) {
				Toast.makeText(activity, activity.getResources().getString(R.string.key_msg_select_request_type), Toast.LENGTH_LONG).show();
				return;
			}
		} catch (Exception e) {
			Log.e("MANDB", "some thing err:" + e.getMessage());
			return;
		}
		activity.showWaiting();
		Map<String, String> args = new HashMap<>();
		// Repeat mode sends the weekday position (0 for Sunday through 6 for Saturday); by-date
		// sends "-1".
		if (isRepeat()) {
			args.put("repeat_day", "" + sp_repeat.getSelectedItemId());
		} else {
			args.put("repeat_day", "-1");
		}
		args.put("start_date", fromDate);
		args.put("end_date", toDate);
		args.put("request_type", ((AttendanceType) sp_attendance_type.getSelectedItem()).id);
		args.put("comment", et_comment.getText().toString());

		HttpRetrofitClientBase.getInstance().executePost("/retail/CreateAttendance", args, new BaseObserver<String>(true) {
			@Override
			public void onFailure(Throwable e, String body) {
				if (activity != null) {
					activity.hideWaiting();
				}
			}

			@Override
			public void onSuccess(@NonNull JSONObject jsonObject, String body) {
				if (activity == null) {
					return;
				}
				activity.hideWaiting();
				activity.runOnUiThread(() -> {
					// Create counts as successful through the boolean "success" field, while edit
					// and delete check "status" equal to "1".
					if (jsonObject.optBoolean("success")) {
						Toast.makeText(activity, activity.getResources().getText(R.string.key_request_sent), Toast.LENGTH_SHORT).show();

						ll_calendar_view.setVisibility(View.VISIBLE);
						ll_dayoff_request.setVisibility(View.GONE);
						tv_request_leave.setVisibility(View.GONE);
						tv_requesting_time.setVisibility(View.GONE);
						getAttendanceRequestByMonth();
					}
				});
			}
		});
	}

	/**
	 * Posts AttendanceEdit for selectedRequest with the form's range, type, repeat day and
	 * comment, then reloads the month on success.
	 */
	@OnClick(R.id.tv_edit)
	public void tvEditClicked() {
		try {
			// If this check throws because the type lists are not loaded, the edit is dropped.
			if ((attendanceTypes.size() == 0 && isRepeat()) || (attendanceTypeParser.data.size() == 0 && !isRepeat())) {
				Toast.makeText(activity, activity.getResources().getString(R.string.key_msg_select_request_type), Toast.LENGTH_LONG).show();
				return;
			}
		} catch (Exception ignored) {
			return;
		}
		activity.showWaiting();
		Map<String, String> data = new HashMap<>();
		if (isRepeat()) {
			data.put("repeat_day", "" + sp_repeat.getSelectedItemId());
		} else {
			data.put("repeat_day", "-1");
		}
		// The edit button is shown only from llRequestStatusClicked for an existing request, so
		// selectedRequest is set here.
		data.put("attendance_id", selectedRequest.id);
		data.put("start_date", fromDate);
		data.put("end_date", toDate);
		data.put("request_type", ((AttendanceType) sp_attendance_type.getSelectedItem()).id);
		data.put("comment", et_comment.getText().toString());

		HttpRetrofitClientBase.getInstance().executePost("/retail/AttendanceEdit", data, new BaseObserver<String>(true) {
			@Override
			public void onFailure(Throwable e, String body) {
				activity.hideWaiting();
			}

			@Override
			public void onSuccess(@NonNull JSONObject jsonObject, String body) {
				if (activity == null) {
					return;
				}
				activity.hideWaiting();
				activity.runOnUiThread(() -> {
					// Only a "status" of "1" closes the form and refreshes; any other reply leaves
					// the form open with no message.
					if (jsonObject.optString("status").equals("1")) {
						Toast.makeText(activity, activity.getResources().getText(R.string.key_request_sent), Toast.LENGTH_SHORT).show();

						ll_calendar_view.setVisibility(View.VISIBLE);
						ll_dayoff_request.setVisibility(View.GONE);
						tv_request_leave.setVisibility(View.GONE);
						tv_requesting_time.setVisibility(View.GONE);
						getAttendanceRequestByMonth();
					}
				});
			}
		});
	}

	/**
	 * Cancelling a pending request uses the same AttendanceDelete call as deleting.
	 */
	@OnClick(R.id.tv_cancel)
	public void tvCancelClicked() {
		tvDeleteClicked();
	}

	/**
	 * Posts AttendanceDelete with the request id and the current comment; the server receives only
	 * these two fields.
	 */
	@OnClick(R.id.tv_delete)
	public void tvDeleteClicked() {
		// This check reads both type lists outside a try block, so it expects the
		// GetAttendanceTypes reply to have arrived.
		if ((attendanceTypes.size() == 0 && isRepeat) || (attendanceTypeParser.data.size() == 0 && !isRepeat)) {
			Toast.makeText(activity, activity.getResources().getString(R.string.key_msg_select_request_type), Toast.LENGTH_LONG).show();
			return;
		}
		activity.showWaiting();
		Map<String, String> data = new HashMap<>();
		data.put("attendance_id", selectedRequest.id);
		data.put("comment", et_comment.getText().toString());

		HttpRetrofitClientBase.getInstance().executePost("/retail/AttendanceDelete", data, new BaseObserver<String>(true) {
			@Override
			public void onFailure(Throwable e, String body) {
				activity.hideWaiting();
			}

			@Override
			public void onSuccess(@NonNull JSONObject jsonObject, String body) {
				if (activity == null) {
					return;
				}
				activity.hideWaiting();
				activity.runOnUiThread(() -> {
					if (jsonObject.optString("status").equals("1")) {
						Toast.makeText(activity, activity.getResources().getText(R.string.key_request_sent), Toast.LENGTH_SHORT).show();

						ll_calendar_view.setVisibility(View.VISIBLE);
						ll_dayoff_request.setVisibility(View.GONE);
						tv_request_leave.setVisibility(View.GONE);
						tv_requesting_time.setVisibility(View.GONE);
						getAttendanceRequestByMonth();
					}
				});
			}
		});
	}

	/**
	 * True when the picked day is earlier than today minus passDay, as judged by
	 * CalendarUtils.compareDates. Example with passDay 2 on the 10th: the 7th gives true and the
	 * 8th gives false.
	 */
	private boolean isOverPassDayLimitation(int passDay, int year, int month, int date) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -passDay);
		Date passDate = calendar.getTime();
		calendar.set(year, month, date);
		return CalendarUtils.compareDates(calendar.getTime(), passDate) < 0;
	}

	/**
	 * The same rule as the overload above, for a Date that is already built; selectDate uses it
	 * for tapped past dates.
	 */
	private boolean isOverPassDayLimitation(int passDay, Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -passDay);
		Date passDate = calendar.getTime();
		return CalendarUtils.compareDates(date, passDate) < 0;
	}

	/**
	 * True only when both ends exist and the start comes after the end; while one side is unset
	 * the order is not checked.
	 */
	private boolean isEndLaterStart(Date start_date, Date end_date) {
		if (start_date != null && end_date != null) {
			return CalendarUtils.compareDates(start_date, end_date) > 0;
		}
		return false;
	}

	/**
	 * True when the range fully contains another loaded request's range. Example: against an
	 * existing 5th to 7th, a 4th to 8th range gives true and a 6th to 9th range gives false.
	 */
	private boolean notRequestedDate(Date startDate, Date endDate) {
		if (startDate != null && endDate != null) {
			Date approvedFromDate;
			Date approvedEndDate;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

			// The month data may be null, which means no conflicts are found. An entry that fails
			// to parse is skipped by the catch.
			if (attendanceRequestByMonthParser.data != null) {
				for (int i = 0; i < attendanceRequestByMonthParser.data.list.size(); i++) {
					try {
						// While a request is open, that request itself is skipped so an edit does
						// not clash with itself; repeating entries are still compared.
						if (selectedRequest != null) {
							if (!attendanceRequestByMonthParser.data.list.get(i).id.equals(selectedRequest.id)) {
								if ("3".equals(attendanceRequestByMonthParser.data.list.get(i).status2)) {
									approvedFromDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).change.start_date);
									approvedEndDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).change.end_date);
								} else {
									approvedFromDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).start_date);
									approvedEndDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).end_date);
								}
								int status_1 = CalendarUtils.compareDates(startDate, approvedFromDate);
								int status_2 = CalendarUtils.compareDates(endDate, approvedEndDate);
								if (status_1 <= 0 && status_2 >= 0) {
									return true;
								}
							}
						} else {
							// For a new request, repeating entries are skipped, and an entry with
							// a pending change is compared using its changed dates.
							if ("3".equals(attendanceRequestByMonthParser.data.list.get(i).status2)) {
								if (attendanceRequestByMonthParser.data.list.get(i).change.request_type_repeat != null) {
									if (attendanceRequestByMonthParser.data.list.get(i).change.request_type_repeat.equals("1")) {
										continue;
									}
								}
								approvedFromDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).change.start_date);
								approvedEndDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).change.end_date);
							} else {
								if (attendanceRequestByMonthParser.data.list.get(i).request_type_repeat!=null){
									if (attendanceRequestByMonthParser.data.list.get(i).request_type_repeat.equals("1")) {
										continue;
									}
								}
								approvedFromDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).start_date);
								approvedEndDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).end_date);
							}
							int status_1 = CalendarUtils.compareDates(startDate, approvedFromDate);
							int status_2 = CalendarUtils.compareDates(endDate, approvedEndDate);
							if (status_1 <= 0 && status_2 >= 0) {
								return true;
							}
						}
					} catch (Exception ignored) {
					}
				}
			}
		}
		return false;
	}

	/**
	 * True when the picked day lies inside another loaded request's range, both ends included.
	 * Example: against the 5th to 7th, the 5th, 6th and 7th give true and the 8th gives false.
	 */
	private boolean notRequestedDate(int year, int month, int date) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, date);

		Date approvedFromDate;
		Date approvedEndDate;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

		if (attendanceRequestByMonthParser.data != null) {
			for (int i = 0; i < attendanceRequestByMonthParser.data.list.size(); i++) {
				try {
					if (selectedRequest != null) {
						if (!attendanceRequestByMonthParser.data.list.get(i).id.equals(selectedRequest.id)) {
							// Here status2 is read with equals, so an entry whose status2 is null
							// throws and is skipped by the catch.
							if (attendanceRequestByMonthParser.data.list.get(i).status2.equals("3")) {
								approvedFromDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).change.start_date);
								approvedEndDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).change.end_date);
							} else {
								approvedFromDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).start_date);
								approvedEndDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).end_date);
							}
							int status_1 = CalendarUtils.compareDates(approvedFromDate, calendar.getTime());
							int status_2 = CalendarUtils.compareDates(calendar.getTime(), approvedEndDate);
							if (status_1 <= 0 && status_2 <= 0) {
								return true;
							}
						}
					} else {
						if (attendanceRequestByMonthParser.data.list.get(i).status2.equals("3")) {
							if (attendanceRequestByMonthParser.data.list.get(i).change.request_type_repeat != null) {
								if (attendanceRequestByMonthParser.data.list.get(i).change.request_type_repeat.equals("1")) {
									continue;
								}
							}
							approvedFromDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).change.start_date);
							approvedEndDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).change.end_date);
						} else {
							if (attendanceRequestByMonthParser.data.list.get(i).request_type_repeat != null) {
								if (attendanceRequestByMonthParser.data.list.get(i).request_type_repeat.equals("1")) {
									continue;
								}
							}
							approvedFromDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).start_date);
							approvedEndDate = sdf.parse(attendanceRequestByMonthParser.data.list.get(i).end_date);
						}
						int status_1 = CalendarUtils.compareDates(approvedFromDate, calendar.getTime());
						int status_2 = CalendarUtils.compareDates(calendar.getTime(), approvedEndDate);
						if (status_1 <= 0 && status_2 <= 0) {
							return true;
						}
					}
				} catch (Exception ignored) {
				}
			}
		}
		return false;
	}

	/**
	 * Each resume puts the form back into by-date mode and starts listening for back clicks.
	 */
	@Override
	public void onResume() {
		super.onResume();
		rb_by_date.setChecked(true);
		registerReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver();
	}

	/**
	 * The flag keeps registration single, which matters because unregistering a receiver that is
	 * not registered throws IllegalArgumentException.
	 */
	private void registerReceiver() {
		if (!isRegisterReceiver) {
			isRegisterReceiver = true;
			activity.registerReceiver(backButtonClickReceiver, backButtonClickFilter);
		}
	}

	private void unregisterReceiver() {
		if (isRegisterReceiver) {
			isRegisterReceiver = false;
			activity.unregisterReceiver(backButtonClickReceiver);
		}
	}

	/**
	 * The text field stands in for the hidden spinner; tapping it opens the type dropdown.
	 */
	@OnClick(R.id.et_attendance_type)
	public void etAttendanceTypeClicked() {
		sp_attendance_type.performClick();
	}

	/**
	 * Likewise, tapping et_repeat opens the weekday dropdown of sp_repeat.
	 */
	@OnClick(R.id.et_repeat)
	public void etRepeatTypeClicked() {
		sp_repeat.performClick();
	}
}
