// Stand-in for the stacktips CustomCalendarView (a customised fork, not served by any registry here); it does the library's work.
package com.stacktips.view.models;

import java.io.Serializable;

/**
 * A leave/attendance request as the server sends it. Dates are yyyy-MM-dd; repeat_day is a
 * weekday index 0-6 from Sunday, or "-1" for a request by date; change holds a pending edit.
 */
public class AttendanceRequest implements Serializable {
    public String id;
    public String start_date;
    public String end_date;
    public String status;
    public String status2;
    public AttendanceRequest change;
    public String comment;
    public String repeat_day;
    public String request_type_id;
    public String request_type_name;
    public String request_type_repeat;
}
