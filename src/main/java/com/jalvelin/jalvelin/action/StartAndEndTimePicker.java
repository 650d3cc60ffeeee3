/*
 * onCreate picks one of three calendars by status and zeroes its seconds. It then seeds the date
 * picker and SportsTimerPicker from that calendar. DatePickerChangeListener, which holds that
 * calendar, and TimeNumberPickerListener, which holds the activity, receive the user's changes.
 * Saving formats whichever calendar currentCalendar returns, and status never changes after
 * onCreate, so one calendar serves the whole screen.
 */
package com.jalvelin.jalvelin.action;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.widget.SportsTimerPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date and time picker. The "status" extra says what is picked: 1030 a start time, 1031 an end
 * time, 1026 a single time. The result code is that status, with the "time" extra formatted
 * "yyyy-MM-dd HH:mm:ss".
 */
@SuppressLint("SimpleDateFormat")
public class StartAndEndTimePicker extends NoticeSettingActivity {

	/**
	 * All three start at the moment the activity is created; only the one matching status is ever
	 * shown or returned.
	 */
	Calendar startTime = Calendar.getInstance();
	Calendar endTime = Calendar.getInstance();
	Calendar time = Calendar.getInstance();
	/**
	 * -1 when the "status" extra is missing, which leads currentCalendar to the plain time
	 * calendar.
	 */
	private int status;

	/**
	 * The calendar this screen edits, chosen by status.
	 */
	private Calendar currentCalendar() {
		// For example, 1031 gives endTime, while any other value, including -1, gives time.
		if (status == 1030) {
			return startTime;
		} else if (status == 1031) {
			return endTime;
		}
		return time;
	}

	private void saveResult() {
		Intent intent = new Intent();
		// The seconds show as 00 because onCreate zeroes them. A pick of 9:05 ends in "09:05:00".
		intent.putExtra("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentCalendar().getTime()));
		// The code is the status itself, so a caller tells a start time from an end time by the
		// result code.
		setResult(status, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_start_end_time_layout);
		status = getIntent().getIntExtra("status", -1);
		setActionBarTitle(status == 1030 ? "开始时间" : status == 1031 ? "结束时间" : "选择时间");
		Calendar calendar = currentCalendar();
		// The wheels pick hours and minutes only.
		calendar.set(Calendar.SECOND, 0);
		DatePicker datePicker = (DatePicker) findViewById(R.id.start_end_datepicker);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), new DatePickerChangeListener(this, calendar));
		// Keeps the date picker's inner fields from taking focus, so dates are changed by
		// scrolling rather than typing.
		datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		SportsTimerPicker timerPicker = (SportsTimerPicker) findViewById(R.id.start_end_timepicker);
		// The wheels open on the calendar's hour and minute, which is the time the screen was
		// created.
		timerPicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timerPicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timerPicker.setOnTimeChangedListener(new TimeNumberPickerListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			saveResult();
			break;
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}
}
