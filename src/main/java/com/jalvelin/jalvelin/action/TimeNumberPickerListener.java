/*
 * Writes a picked time into one of StartAndEndTimePicker's calendars, chosen by the launching
 * intent's status extra: 1030 sets startTime, 1031 sets endTime and 1026 sets time.
 */
package com.jalvelin.jalvelin.action;

import android.widget.NumberPicker;

import com.jalvelin.jalvelin.widget.NumberPickedListener;

import java.util.Calendar;

//时间事件选着
class TimeNumberPickerListener implements NumberPickedListener {
    final StartAndEndTimePicker picker;

    TimeNumberPickerListener(final StartAndEndTimePicker picker) {
        this.picker = picker;

    }

    @Override
    public void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
        // The two values are used as hour and minute, not as old and new values; for oldVal 7 and
        // newVal 30 the calendar gets 07:30. Any other status, or a missing one read as -1,
        // changes nothing.
        if (this.picker.getIntent().getIntExtra("status", -1) == 1030) {
            this.picker.startTime.set(Calendar.HOUR_OF_DAY, oldVal);
            this.picker.startTime.set(Calendar.MINUTE, newVal);
        } else if (this.picker.getIntent().getIntExtra("status", -1) == 1031) {
            this.picker.endTime.set(Calendar.HOUR_OF_DAY, oldVal);
            this.picker.endTime.set(Calendar.MINUTE, newVal);
        } else if (this.picker.getIntent().getIntExtra("status", -1) == 1026) {
            this.picker.time.set(Calendar.HOUR_OF_DAY, oldVal);
            this.picker.time.set(Calendar.MINUTE, newVal);
        }
    }
}
