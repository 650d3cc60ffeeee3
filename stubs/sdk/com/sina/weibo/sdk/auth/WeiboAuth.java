// Stand-in for the Sina Weibo SDK (sign-in; not served by any registry): holds the app's auth settings.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}
}
