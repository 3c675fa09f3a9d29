// Stand-in for the stacktips CustomCalendarView (a customised fork, not served by any registry here); it does the library's work.
package com.stacktips.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stacktips.view.models.AttendanceRequest;
import com.stacktips.view.utils.CalendarUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar: a header with the month and arrows to the previous and next month, a row of
 * weekday names (Sunday first) and the days. Days with a request are coloured by its status
 * (0 pending, 1 approved, 2 rejected); the tapped day is marked. Tapping a day and changing
 * month go to the CalendarListener.
 */
public class CustomCalendarView extends LinearLayout {
    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout days;
    private CalendarListener listener;
    private List<AttendanceRequest> requests;
    private Date selected;

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        header.addView(cell("<", v -> changeMonth(-1)));
        title = cell("", null);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(cell(">", v -> changeMonth(1)));
        addView(header);
        LinearLayout names = new LinearLayout(context);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) names.addView(cell(weekdays[d], null));
        addView(names);
        days = new LinearLayout(context);
        days.setOrientation(VERTICAL);
        addView(days);
        refresh();
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public void setAttendanceRequests(List<AttendanceRequest> requests) {
        this.requests = requests;
        refresh();
    }

    private void changeMonth(int by) {
        month.add(Calendar.MONTH, by);
        refresh();
        if (listener != null) listener.onMonthChanged(month.getTime());
    }

    private void refresh() {
        title.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        days.removeAllViews();
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH) || day.before(month)) {
            LinearLayout week = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                final Date date = day.getTime();
                if (day.get(Calendar.MONTH) != month.get(Calendar.MONTH)) {
                    week.addView(cell("", null));
                } else {
                    TextView cell = cell(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), v -> {
                        selected = date;
                        refresh();
                        if (listener != null) listener.onDateSelected(date);
                    });
                    AttendanceRequest request = CalendarUtils.getAttendantRequest(requests, date);
                    if (request != null) cell.setBackgroundColor(statusColor(request.status));
                    if (selected != null && CalendarUtils.compareDates(selected, date) == 0) {
                        cell.setTextColor(Color.WHITE);
                        cell.setBackgroundColor(Color.DKGRAY);
                    }
                    week.addView(cell);
                }
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            days.addView(week);
        }
    }

    private static int statusColor(String status) {
        if ("0".equals(status)) return 0xFFFFCDD2;
        if ("1".equals(status)) return 0xFFA5D6A7;
        if ("2".equals(status)) return 0xFFEF5350;
        return 0xFF90CAF9;
    }

    private TextView cell(String text, OnClickListener click) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setPadding(0, 16, 0, 16);
        view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (click != null) view.setOnClickListener(click);
        return view;
    }
}
