// Stand-in for the Alipay SDK (billing; not served by any registry): the obfuscated name of PayTask that
// the app calls as new k(activity).a(payInfo); always answers unpaid, like PayTask.
package com.alipay.sdk.app;

import android.app.Activity;

public class k {

	public k(Activity activity) {
	}

	public String a(String orderInfo) {
		return PayTask.takeResult();
	}
}
