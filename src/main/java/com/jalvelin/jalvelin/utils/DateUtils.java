/*
 * Compares date-time strings, parsed in the device's default time zone, with the current time.
 * Each method builds its own SimpleDateFormat, since that class is not thread-safe, and returns
 * false when the text fails to parse.
 */
package com.jalvelin.jalvelin.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

	static String datePattern = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * True when date is at or before now; isNotAfterNowPrecise computes the same comparison.
	 */
	public static boolean isNotAfterNow(String date){

		boolean res = false;
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		try {
			Date d1 = sdf.parse(date);
			long d2 = new Date().getTime();

			long diff = d1.getTime() - d2;
			res = (diff <= 0);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * True only when now lies strictly between date1 and date2; if date1 is not earlier than
	 * date2, the result is always false.
	 */
	public static boolean isBetweenNow(String date1, String date2){
		boolean res = false;
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		Date d1;
		try {
			d1 = new Date();
			Date d2 = sdf.parse(date1);
			Date d3 = sdf.parse(date2);
			
			long dt1 = d2.getTime();
			long dt2 = d3.getTime();
			long dt3 = d1.getTime();
			
			long diff1 = dt3 - dt1;
			long diff2 = dt2 - dt3;
			res = (diff1 > 0) && (diff2 > 0); 
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public static boolean isNotAfterNowPrecise(String date){
		boolean res = false;
		
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		try {
			Date d1 = sdf.parse(date);
			Date d2 = new Date();
			
			long diff = d1.getTime() - d2.getTime();
			res = diff <= 0;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * The cutoff keeps the current seconds and milliseconds, so at 10:15:42 it is 23:59:42 today;
	 * only later dates return true.
	 */
	public static boolean isAfterEndOfToday(String date){

		boolean res = false;
		SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
		try {
			Date d1 = sdf.parse(date);
			Date d2 = new Date();
			Calendar c = Calendar.getInstance(); 
			c.setTime(d2);
			c.set(Calendar.HOUR_OF_DAY, 23);
			c.set(Calendar.MINUTE, 59);
			
			long diff = d1.getTime() - c.getTime().getTime();
			res = (diff > 0);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return res;
	}
}
