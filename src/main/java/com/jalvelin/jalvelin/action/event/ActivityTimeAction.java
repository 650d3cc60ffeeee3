/*
 * Lets the user pick a date and time and hands it back to the caller as a yyyy-MM-dd HH:mm:ss
 * string. initViews seeds a shared Calendar from the "time" extra, run through
 * UtcTimeUtils.formatUtcToLocal, or from the current moment, and loads it into the date picker and
 * the 24-hour time picker. The two picker listeners write each change back into that Calendar. The
 * Save menu item formats the Calendar and sets it as the result, using the "action" extra as the
 * result code.
 */
package com.jalvelin.jalvelin.action.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class ActivityTimeAction extends NoticeSettingActivity implements OnDateChangedListener, OnTimeChangedListener {

	private DatePicker datePicker = null;
	private TimePicker timePicker = null;
	//当前选择日期和时间
	private Calendar calendar = null;
	/**
	 * Copied from the "action" extra (default 0) and passed to setResult in saveResult as the
	 * result code, in place of RESULT_OK.
	 */
	private int actionType = 0;
	
	private void initViews() {
		
		actionType = getIntent().getIntExtra("action", 0);
		datePicker = (DatePicker) findViewById(R.id.activity_time_datepicker);
		timePicker = (TimePicker) findViewById(R.id.activity_time_timepicker);
		timePicker.setIs24HourView(true);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		calendar = Calendar.getInstance();
		
		String time = getIntent().getStringExtra("time");
		Date date = null;
		// Missing or blank input leaves the Calendar at the current moment. If parsing fails, the
		// exception is only printed and the Calendar also keeps the current moment.
		if(time == null || time.trim().equals("")) {
			date = new Date();
		} else {
			try {
				time = UtcTimeUtils.formatUtcToLocal(time);
				date = dateFormat.parse(time);
				calendar.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Passing this as the listener here is how date edits reach onDateChanged. Calendar.MONTH
		// and the picker month are both zero-based, so March is 2 in both.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 
				calendar.get(Calendar.DAY_OF_MONTH), this);
		// Blocking descendant focus keeps the picker's inner text fields from taking focus.
		datePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

		timePicker.setOnTimeChangedListener(this);
	}

	private void saveResult() {
		// The Calendar is formatted as it is, with no conversion back through UtcTimeUtils, so the
		// string carries the local time shown in the pickers. The seconds come from the parsed
		// input or from the moment the screen opened.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = calendar.getTime();
		Intent intent = new Intent();
		intent.putExtra("time", dateFormat.format(date));
		setResult(actionType, intent);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the value onOptionsItemSelected checks before saving and closing.
		MenuItem item = menu.add(0, 1, 0, "保存");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else if (id == 1) {
			saveResult();
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Only the hour and minute change here, so the seconds set in initViews stay in the saved
		// string.
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
	}
}
