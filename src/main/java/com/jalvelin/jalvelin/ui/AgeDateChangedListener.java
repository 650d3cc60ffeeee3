/*
 * Recomputes the age label each time the birth-date picker changes, using the fragment's date
 * format, age format, label and calculateAge.
 */
package com.jalvelin.jalvelin.ui;

import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Date;

class AgeDateChangedListener implements DatePicker.OnDateChangedListener {
	final AgeEditFragment fragment;
	AgeDateChangedListener(AgeEditFragment theParent){
		this.fragment = theParent;
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months are 0-based, so 1 is added. The parts are not zero-padded, which the
		// dash-separated pattern still parses.
		String dateFormat = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		try {
			Date birth = fragment.dateFormat.parse(dateFormat);
			String age = fragment.calculateAge(birth);
			fragment.ageText.setText(String.format(fragment.ageFormat, age));
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
