/*
 * Listener interface with one method for a click on a calendar icon.
 */
package com.torraro.retail.interfaces;

public interface CalendarIconListener {
    void onCalendarIconClick();
}
