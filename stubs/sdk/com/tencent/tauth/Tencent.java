// Stand-in for the Tencent QQ SDK (sign-in and share; not served by any registry): login answers cancel,
// shares are not sent.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** No QQ service: the listener's onCancel() runs later on the main looper. */
	public void login(Activity activity, String scope, final IUiListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	/** Nothing of the SDK's is pending, so no result is handled. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** Returns without sending and without calling the listener. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
	}
}
