/*
 * Lets the user pick a birth date, shows the resulting age, and returns the date as a zero-padded
 * yyyy-MM-dd string. onCreateView inflates the layout, then initViews reads the incoming "birth"
 * extra. updateAge shows that date's age and primes the picker with the date and an
 * AgeDateChangedListener, which recomputes the label on each change. onConfirm reads the picker,
 * not the label, so the returned value is whatever date is selected.
 */
package com.jalvelin.jalvelin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.EditInfoBaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AgeEditFragment extends EditInfoBaseFragment{
	TextView ageText;
	private DatePicker datePicker;
	private String birth = null;
	/**
	 * Package-visible together with ageFormat, ageText and calculateAge, because
	 * AgeDateChangedListener uses them directly.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	String ageFormat = "%s岁";
	private View rootView;
	
	private void initViews(){
		birth = getIntentData().getStringExtra("birth");
		ageText = (TextView)rootView.findViewById(R.id.tvAge);
		datePicker = (DatePicker)rootView.findViewById(R.id.dpBirth);
		updateAge();
	}
	
	/**
	 * A missing or unparsable birth falls back to today, so the label starts at age 0 and the
	 * picker starts on the current date.
	 */
	private void updateAge(){
		Date date = null;
		if (birth != null){
			try {
				date = dateFormat.parse(birth);
			} catch (ParseException e) {
				e.printStackTrace();
				date = new Date();
			}
		}else{
			date = new Date();
		}
		String age;
		try {
			age = calculateAge(date);
			ageText.setText(String.format(ageFormat, age));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		DatePicker.OnDateChangedListener listener = new AgeDateChangedListener(this);
		cal.setTime(date);
		// Capping the picker at the present moment keeps dates after now from being picked.
		datePicker.setMaxDate(new Date().getTime());
		// init sets the starting date and attaches the listener in one call; the label for this
		// starting date comes from the code above.
		datePicker.init(cal.get(Calendar.YEAR) , cal.get(Calendar.MONTH),
	    cal.get(Calendar.DAY_OF_MONTH), listener);
	}
	
	/**
	 * Returns whole years between birthDay and now as a string. It takes the year difference, then
	 * subtracts one if this year's birthday has not come yet, judged by month and then by day of
	 * month. For example, with a year difference of 30, birth month 5 (June) and current month 2
	 * (March) give 29. The same month with birth day 20 and today 10 also gives 29, and day 10
	 * against today 10 gives 30.
	 */
	public String calculateAge(Date birthDay) {
		// Get Calendar Instance
		Calendar cal = Calendar.getInstance();

		// If current date is before birth date, throw an exception
		if (cal.before(birthDay)) {
			throw new IllegalArgumentException(
				    "The birthDay is before Now.It's unbelievable!");
		}

		// Get current date
		int yearNow = cal.get(Calendar.YEAR);
		int monthNow = cal.get(Calendar.MONTH);
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

		// Set Birth Date
		cal.setTime(birthDay);

		// Get Age
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH);
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		int age = yearNow - yearBirth;

		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {

				if (dayOfMonthNow < dayOfMonthBirth) {
					age--;
				}
			} else {
				age--;
			}
		}
		return age + "";
	}

	@Override
	public void onConfirm() {//finish this activity while sending back result infos.
		int year = datePicker.getYear();
		int month = datePicker.getMonth();
		int day = datePicker.getDayOfMonth();
		// The month is 0-based, so month < 9 means the month still has one digit after adding 1;
		// month 2 becomes "03". Days below 10 get a leading zero, so 7 becomes "07".
		String birth = year + "-" + (month < 9 ? "0" + (month +1): (month+1)) + "-" + (day < 10 ? "0" + day : day);
		Intent res = new Intent();
		res.putExtra("a_result", birth);
		// Sends the date back under the "a_result" key.
		setResultAndFinish(Activity.RESULT_OK, res);
		finishActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sp_edit_user_age, container, false);
		initViews();
		return rootView;
	}
	
}
