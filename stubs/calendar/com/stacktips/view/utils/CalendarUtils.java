// Stand-in for the stacktips CustomCalendarView (a customised fork, not served by any registry here); it does the library's work.
package com.stacktips.view.utils;

import com.stacktips.view.models.AttendanceRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Day-level date helpers. */
public class CalendarUtils {
    /** Compares the calendar days of two dates (time of day ignored): -1, 0 or 1 as date1 is before, on or after date2. */
    public static int compareDates(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH};
        for (int field : fields) {
            int d = Integer.compare(c1.get(field), c2.get(field));
            if (d != 0) return d;
        }
        return 0;
    }

    /**
     * The first request whose start..end days hold the date (and, for a repeating request, whose
     * weekday is the date's), or null.
     */
    public static AttendanceRequest getAttendantRequest(List<AttendanceRequest> requests, Date date) {
        if (requests == null || date == null) return null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        for (AttendanceRequest request : requests) {
            try {
                if (compareDates(sdf.parse(request.start_date), date) > 0 || compareDates(sdf.parse(request.end_date), date) < 0) {
                    continue;
                }
            } catch (ParseException | NullPointerException e) {
                continue;
            }
            if ("1".equals(request.request_type_repeat) && request.repeat_day != null && !"-1".equals(request.repeat_day)
                    && !String.valueOf(day.get(Calendar.DAY_OF_WEEK) - 1).equals(request.repeat_day)) {
                continue;
            }
            return request;
        }
        return null;
    }
}
