// Stand-in for the Baidu push SDK (push; not served by any registry): starting push does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
