// Stand-in for the Alipay SDK (billing; not served by any registry): always answers unpaid (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The answer of every pay(): resultStatus 6001 (user cancelled), empty memo and result. */
	static final String UNPAID_RESULT = "resultStatus={6001};memo={};result={}";

	private static String nextResultForTest;

	public PayTask(Activity activity) {
	}

	/** Tests only: makes the next pay() return the given string, once. */
	public static synchronized void setNextResultForTest(String result) {
		nextResultForTest = result;
	}

	public String pay(String orderInfo) {
		synchronized (PayTask.class) {
			String result = nextResultForTest;
			nextResultForTest = null;
			return result != null ? result : UNPAID_RESULT;
		}
	}
}
