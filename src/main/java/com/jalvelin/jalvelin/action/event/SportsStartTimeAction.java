/*
 * Date and time picker screen. The caller passes "time", "needConvert" and an "action" code that
 * is used as the result code. The calendar starts from the parsed time or the current time, and
 * each picker change updates its fields. Save (menu id 1) returns the calendar as "yyyy-MM-dd
 * HH:mm:ss" under "time". Home closes the screen without setting a result.
 */
package com.jalvelin.jalvelin.action.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class SportsStartTimeAction extends NoticeSettingActivity implements
		DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	private DatePicker datePicker = null;
	private TimePicker timePicker = null;
	private Calendar calendar = null;
	/**
	 * Taken from the "action" extra, defaulting to 0, and passed to setResult as is.
	 */
	private int resultCode = 0;

	private void initViews() {
		this.resultCode = getIntent().getIntExtra("action", 0);
		this.datePicker = (DatePicker) findViewById(R.id.activity_time_datepicker);
		this.timePicker = (TimePicker) findViewById(R.id.activity_time_timepicker);
		this.timePicker.setIs24HourView(true);
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Starts at the current time, which stays in use when "time" is blank or fails to parse.
		calendar = Calendar.getInstance();
		String dateString = getIntent().getStringExtra("time");
		// needConvert defaults to true, which passes the input through UtcTimeUtils.formatUtcToLocal
		// before parsing.
		Boolean needToConvert = getIntent().getBooleanExtra("needConvert", true);

		if (dateString != null && !dateString.trim().equals("")) {
			try {
				// On a parse failure the catch leaves the calendar at the current time.
				Date date = sdf.parse(needToConvert?UtcTimeUtils.formatUtcToLocal(dateString):dateString);
				calendar.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			new Date();
		}
		

		// 初始化日期对话框
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), this);
		// Blocking descendant focus keeps the keyboard from editing the picker fields.
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

		// 初始化时间视图
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// The date listener was set by init above; the time listener has to be set separately.
		timePicker.setOnTimeChangedListener(this);
	}

	private void returnTime() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// The pickers never change seconds or milliseconds, so these keep the parsed value or the
		// value from when the screen opened.
		Date date = calendar.getTime();
		// Formatted in local time, with no conversion back to UTC even when the input was
		// converted.
		String dateString = sdf.format(date);
		Intent data = new Intent();
		data.putExtra("time", dateString);
		// Uses the caller's code instead of a standard result code.
		setResult(resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_activity_time_layout);
		setActionBarTitle("选择时间");
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu paramMenu) {
		// Id 1 is the value onOptionsItemSelected checks for saving.
		paramMenu.add(Menu.NONE, 1, 0, "保存").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(paramMenu);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is 0-based, as Calendar.MONTH expects.
		this.calendar.set(Calendar.YEAR, year);
		this.calendar.set(Calendar.MONTH, monthOfYear);
		this.calendar.set(Calendar.DATE, dayOfMonth);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		// 返回到上一个activity
		if (paramMenuItem.getItemId() == android.R.id.home) {
			finish();
		} else if (paramMenuItem.getItemId() == 1) {
			// The result must be set before finish() for the caller to receive it.
			returnTime();
			finish();
		}
		return super.onOptionsItemSelected(paramMenuItem);

	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		this.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		this.calendar.set(Calendar.MINUTE, minute);
	}
}
