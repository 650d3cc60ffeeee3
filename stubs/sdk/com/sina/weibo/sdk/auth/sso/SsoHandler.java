// Stand-in for the Sina Weibo SDK (sign-in; not served by any registry): authorize answers cancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	/** No Weibo service: the listener's onCancel() runs later on the main looper. */
	public void authorize(final WeiboAuthListener listener) {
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

	/** No SSO activity was started, so there is no result to handle. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
