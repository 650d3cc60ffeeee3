/*
 * Copies each date the picker reports into a shared Calendar, leaving the time-of-day fields
 * untouched.
 */
package com.jalvelin.jalvelin.action;

import android.widget.DatePicker;

import java.util.Calendar;

//日期改变
class DatePickerChangeListener implements DatePicker.OnDateChangedListener {
    final StartAndEndTimePicker picker;
    final Calendar calendar;

    DatePickerChangeListener(final StartAndEndTimePicker picker, final Calendar calendar) {
        this.picker = picker;
        this.calendar = calendar;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
        // adjustment.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }
}
