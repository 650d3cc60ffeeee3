// Stand-in for the Sina Weibo SDK (sign-in; not served by any registry): a token built only from the
// values the app passes in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String token;
	private long expiresTime;

	private Oauth2AccessToken() {
	}

	/** Reads access_token and expires_in (seconds) from the bundle; null for a null bundle. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return null;
		}
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.token = values.getString("access_token", "");
		try {
			long seconds = Long.parseLong(values.getString("expires_in"));
			accessToken.expiresTime = System.currentTimeMillis() + seconds * 1000L;
		} catch (NumberFormatException e) {
			accessToken.expiresTime = 0L;
		}
		return accessToken;
	}

	/** True only for a non-empty token that has not expired. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
