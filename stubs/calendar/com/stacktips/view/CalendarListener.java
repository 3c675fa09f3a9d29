// Stand-in for the stacktips CustomCalendarView (a customised fork, not served by any registry here); it does the library's work.
package com.stacktips.view;

import java.util.Date;

/** Told when a day is tapped and when the shown month changes. */
public interface CalendarListener {
    void onDateSelected(Date date);

    void onMonthChanged(Date date);
}
