// Stand-in for the Baidu mobstat SDK (analytics; not served by any registry): every call does nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	private StatService() {
	}

	public static void setOn(Context context, int exceptionType) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int timeInterval, boolean onlyWifi) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setDebugOn(boolean debugOn) {
	}

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
	}
}
