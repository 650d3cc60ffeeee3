/*
 * Each method forwards to exactly one android.util.Log priority, and several names share a
 * priority, so picking a method only chooses the level while the tag passes through unchanged.
 */
package com.jalvelin.jalvelin.utils;

import android.util.Log;

/**
 * 日志工具：每个方法按 tag 写一条 android.util.Log 日志；msg 为 null 时写 "null"。
 */
public class LogUtils {

	/**
	 * String.valueOf means a null msg never reaches Log, whose methods need a non-null message.
	 */
	private static String text(String msg) {
		return String.valueOf(msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, text(msg));
	}

	/**
	 * a is the only method that logs at verbose priority.
	 */
	public static void a(String tag, String msg) {
		Log.v(tag, text(msg));
	}

	public static void b(String tag, String msg) {
		Log.i(tag, text(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, text(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, text(msg));
	}

	public static void logError(String tag, String msg) {
		Log.e(tag, text(msg));
	}

	public static void print(String tag, String msg) {
		Log.i(tag, text(msg));
	}
}
